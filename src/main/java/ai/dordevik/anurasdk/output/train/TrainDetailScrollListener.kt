/*
 * Turns vertical scrolling into a progress value posted to the view model's progressLiveData;
 * scrolls with dy 0 are ignored.
 */
package ai.dordevik.anurasdk.output.train

import androidx.recyclerview.widget.RecyclerView

import com.velsaren.monitor.exercise.train.fragment.TrainDetailFragment

class TrainDetailScrollListener(
    val fragment: TrainDetailFragment,
) : RecyclerView.OnScrollListener(){
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (dy == 0) return
        with(fragment.viewModel) {
            stepCount += dy
            // Signed dy accumulates, so scrolling back lowers progress; with step 810, a stepCount
            // of 405 posts 0.5, and anything above 810 posts 1.
            if (stepCount > this.step) {
                progressLiveData.postValue(1f)
            } else {
                progressLiveData.postValue(stepCount.toFloat() / this.step)
            }
        }
    }
}

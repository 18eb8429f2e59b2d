/*
 * Shows one exercise area's detail inside the detail activity. It shares that activity's
 * StateViewModel, so it sees the data the activity loads. Once the binding is inflated,
 * onViewCreated wires up the back button and a train-item list with an ItemSpacingDecoration of
 * 16. It also attaches observers to SelfTestLiveData.top and to the model's isLoading,
 * successEvent and errorEvent. Every observer is bound to viewLifecycleOwner, so it stops when the
 * view is destroyed and is registered again when a new view is created.
 */
package com.velsaren.monitor.exercise.area.fragment

import ai.dordevik.anurasdk.output.callbacks.ClickDispatcher

import ai.dordevik.anurasdk.output.callbacks.ExerciseAreaUpdater
import ai.dordevik.anurasdk.output.callbacks.LiveDataObserver
import ai.dordevik.anurasdk.output.callbacks.TrainUpdateDispatcher
import ai.dordevik.anurasdk.output.exercise.StateViewModel
import ai.dordevik.anurasdk.output.insets.SelfTestLiveData
import ai.dordevik.anurasdk.output.spacing.ItemSpacingDecoration
import ai.dordevik.anurasdk.output.train.TrainItemHolder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.velsaren.monitor.databinding.AijkjcyFragmentExerciseAreaDetailBinding

class ExerciseAreaDetailFragment : Fragment() {

    /**
     * Assigned in onCreateView, so any access before the view is inflated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: AijkjcyFragmentExerciseAreaDetailBinding

    // Shared with the hosting activity, which loads the selected area.
    private val viewModel: StateViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        return AijkjcyFragmentExerciseAreaDetailBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SelfTestLiveData.top.observe(viewLifecycleOwner, LiveDataObserver(0, ExerciseAreaUpdater(this, 0)))
        binding.back.setOnClickListener(ClickDispatcher(0, this))

        // A new adapter is made for each view. The errorEvent observer below receives this same
        // instance through TrainUpdateDispatcher, and no other observer does.
        val exerciseActionAdapter = TrainItemHolder().apply {
            this.onTrainSelected = ExerciseAreaUpdater(this@ExerciseAreaDetailFragment, 1)
        }
        binding.exerciseActionList.run {
            adapter = exerciseActionAdapter
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(ItemSpacingDecoration(16))
        }

        viewModel.isLoading.observe(viewLifecycleOwner, LiveDataObserver(0, ExerciseAreaUpdater(this, 2)))

        viewModel.successEvent.observe(viewLifecycleOwner, LiveDataObserver(0, ExerciseAreaUpdater(this, 3)))
        viewModel.errorEvent.observe(
            viewLifecycleOwner,
            LiveDataObserver(0, TrainUpdateDispatcher(0, this, exerciseActionAdapter))
        )
    }
}

/*
 * Builds the training detail screen inside its activity. It binds the layout's views by hand and
 * shows a header and a detail list through one ConcatAdapter in a RecyclerView. Both are redrawn
 * from the activity-scoped ActionListViewModel's LiveData. Both back buttons finish the activity
 * with its exit transition. The start button opens TrainVideoActivity with the view model's
 * position as trainId. Inset and progress updates go to TrainDetailViewUpdater objects, and
 * scrolling goes to a TrainDetailScrollListener, each given this fragment.
 */
package com.velsaren.monitor.exercise.train.fragment

import ai.dordevik.anurasdk.output.binding.FragmentBinding
import ai.dordevik.anurasdk.output.exercise3.ActionListViewModel
import ai.dordevik.anurasdk.output.insets.SelfTestLiveData
import ai.dordevik.anurasdk.output.train.TrainDetailScrollListener
import ai.dordevik.anurasdk.output.train.TrainDetailViewUpdater
import ai.dordevik.anurasdk.output.callbacks.LiveDataObserver
import ai.dordevik.anurasdk.output.trainDetail.HeaderAdapter
import ai.dordevik.anurasdk.output.trainDetail.TrainDetailAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.view.doOnNextLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.velsaren.monitor.R
import com.velsaren.monitor.exercise.train.activity.TrainVideoActivity

class TrainDetailFragment : Fragment() {

    /**
     * When the fragment is hosted by TrainDetailActivity, this is the same instance that the
     * activity filled with position and the detail load.
     */
    internal val viewModel by activityViewModels<ActionListViewModel>()

    /**
     * Assigned only in onCreateView, so any read before the view exists throws.
     */
    lateinit var binding: FragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.aijkjcy_fragment_train_detail, container, false)
        // id always holds the view currently being looked up, so a failed lookup names that view
        // in the exception below.
        var id = R.id.back
        val back = ViewBindings.findChildViewById<ImageView>(root, id)
        if (back != null) {
            id = R.id.start
            val start = ViewBindings.findChildViewById<TextView>(root, id)
            if (start != null) {
                id = R.id.title
                val title = ViewBindings.findChildViewById<TextView>(root, id)
                if (title != null) {
                    id = R.id.title_back
                    val titleBack = ViewBindings.findChildViewById<ImageView>(root, id)
                    if (titleBack != null) {
                        id = R.id.title_container
                        val titleContainer = ViewBindings.findChildViewById<LinearLayout>(root, id)
                        if (titleContainer != null) {
                            id = R.id.train_detail
                            val trainDetail = ViewBindings.findChildViewById<RecyclerView>(root, id)
                            if (trainDetail != null) {
                                // The root is cast only after every required child view has been
                                // found.
                                val layout = root as ConstraintLayout
                                binding = FragmentBinding(
                                    layout,
                                    back,
                                    start,
                                    title,
                                    titleBack,
                                    titleContainer,
                                    trainDetail,
                                    3
                                )
                                return layout
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The header starts with a blank title and image until the first phase update arrives.
        val headerAdapter = HeaderAdapter().apply { title = ""; imageUrl = "" }
        val trainDetailAdapter = TrainDetailAdapter()
        // ConcatAdapter shows the header item first, then the detail rows, in one scrolling list.
        val adapter = ConcatAdapter(headerAdapter, trainDetailAdapter)
        (binding.trainDetail as RecyclerView).adapter = adapter
        with(binding.trainDetail as RecyclerView) {
            layoutManager = LinearLayoutManager(requireContext())
        }

        (binding.back as ImageView).setOnClickListener {
            ActivityCompat.finishAfterTransition(requireActivity())
        }
        (binding.titleBack as ImageView).setOnClickListener {
            ActivityCompat.finishAfterTransition(requireActivity())
        }

        // The top inset pads the title bar.
        SelfTestLiveData.top.observe(viewLifecycleOwner, LiveDataObserver(0, TrainDetailViewUpdater(this, 0)))
        // Each update refills every header field and the title bar text. notifyDataSetChanged then
        // redraws the header.
        viewModel.phaseLiveData.observe(viewLifecycleOwner) { train ->
            headerAdapter.title = train.name
            headerAdapter.imageUrl = train.bigImgUrl
            headerAdapter.durationMinutes = train.duration; headerAdapter.calories = train.calorie
            headerAdapter.notifyDataSetChanged()
            (binding.title as TextView).text = train.name
        }
        // Each update replaces the whole item list rather than diffing it.
        viewModel.durationLiveData.observe(viewLifecycleOwner) { items ->
            trainDetailAdapter.items.run { clear(); addAll(items) }
            trainDetailAdapter.notifyDataSetChanged()
        }
        viewModel.progressLiveData.observe(viewLifecycleOwner, LiveDataObserver(0, TrainDetailViewUpdater(this, 1)))

        val root: View = binding.root as ConstraintLayout
        // If the root already has a current layout, its width is read now. Otherwise the step is
        // set after the next layout pass, when the width is known. Integer math: a width of 1081
        // gives 1081 / 4 = 270, times 3 = 810.
        if (root.isLaidOut && !root.isLayoutRequested) {
            viewModel.step = (binding.root as ConstraintLayout).width / 4 * 3
        } else {
            root.doOnNextLayout {
                viewModel.step = (binding.root as ConstraintLayout).width / 4 * 3
            }
        }

        (binding.trainDetail as RecyclerView).addOnScrollListener(TrainDetailScrollListener(this))
        (binding.start as TextView).setOnClickListener {
            // TrainVideoActivity reads this trainId back from the intent and uses it to find the
            // training's actions.
            startActivity(
                Intent(requireContext(), TrainVideoActivity::class.java)
                    .putExtra("trainId", viewModel.position)
            )
        }
        // The bottom inset lifts the start button above the navigation bar.
        SelfTestLiveData.bottom.observe(viewLifecycleOwner, LiveDataObserver(0, TrainDetailViewUpdater(this, 2)))
    }

}

/*
 * Lists exercise areas in one vertical RecyclerView built from two adapters joined by a
 * ConcatAdapter. Loading starts in onCreate on the IO dispatcher, once per fragment instance. The
 * partModule and actionModule observers attach each time a view is created. Because LiveData hands
 * its latest value to a newly active observer, results that arrive before the view exists still
 * reach them.
 */
package com.velsaren.monitor.exercise.list.fragment

import ai.dordevik.anurasdk.output.callbacks.LiveDataObserver
import ai.dordevik.anurasdk.output.callbacks2.SwitchAction
import ai.dordevik.anurasdk.output.callbacks2.SwitchSupplier
import ai.dordevik.anurasdk.output.exercise2.ExerciseListAdapter
import ai.dordevik.anurasdk.output.exercise2.FeedbackStore
import ai.dordevik.anurasdk.output.exerciselist.ExerciseListViewModel
import ai.dordevik.anurasdk.output.insets.SelfTestLiveData
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.velsaren.monitor.databinding.AijkjcyFragmentExerciseListBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExerciseListFragment : Fragment() {

    lateinit var binding: AijkjcyFragmentExerciseListBinding

    private val viewModel by viewModels<ExerciseListViewModel>()

    /**
     * Both adapters are lazy fragment properties, so they outlive a destroyed view and are reused
     * when the view is recreated.
     */
    val listAdapter by lazy {
        FeedbackStore()
    }

    /**
     * Built on first access from the SwitchSupplier given this fragment. The cast when building
     * the ConcatAdapter throws ClassCastException unless the supplied value is an
     * ExerciseListAdapter.
     */
    val headerAdapter by lazy(SwitchSupplier(0, this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // IO keeps loadAll off the main thread. It is not repeated when only the view is
        // recreated, but a new fragment instance after a configuration change reuses the retained
        // view model and calls it again.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.loadAll()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return AijkjcyFragmentExerciseListBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SelfTestLiveData.top.observe(viewLifecycleOwner, LiveDataObserver(2, SwitchAction(this, 0)))
        // Set again on every new view, replacing the listener from the previous one.
        listAdapter.itemDelegate.areaClickListener = SwitchAction(this, 1)

        binding.exerciseAreasList.run {
            // ConcatAdapter shows all of listAdapter's items before headerAdapter's.
            adapter = ConcatAdapter(listAdapter, headerAdapter as ExerciseListAdapter)
            layoutManager = LinearLayoutManager(requireContext())
        }
        viewModel.partModule.observe(viewLifecycleOwner, LiveDataObserver(2, SwitchAction(this, 2)))
        viewModel.actionModule.observe(viewLifecycleOwner, LiveDataObserver(2, SwitchAction(this, 3)))
    }
}

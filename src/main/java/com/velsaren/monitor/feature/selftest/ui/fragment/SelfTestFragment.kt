package com.velsaren.monitor.feature.selftest.ui.fragment

import ai.dordevik.anurasdk.output.selftest.SelfTestStage
import ai.dordevik.anurasdk.output.selftest3.SelfTestStageDispatcher
import ai.dordevik.anurasdk.output.selftest4.SelfTestViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import com.velsaren.monitor.R

/**
 * A fragment that serves as a container for the self-test questionnaire flow.
 *
 * It observes the activity-scoped view model and shows the screens of the flow
 * inside its container view.
 */
class SelfTestFragment : Fragment() {

    var _binding: ai.dordevik.anurasdk.output.i7.SelfTestBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    val viewModel: SelfTestViewModel by activityViewModels()

    /**
     * The current stage of the questionnaire flow.
     */
    var step: SelfTestStage? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.aijkjcy_fragment_self_test, container, false)
        val selfTestContainer = R.id.selfTestContainer
        val containerLayout = ViewBindings.findChildViewById<FrameLayout>(view, selfTestContainer)
        // Fails at inflation with the resource name of the missing container rather than later at
        // first use.
        if (containerLayout == null) {
            val resourceName = view.resources.getResourceName(selfTestContainer)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        // Assumes the layout root is a FrameLayout; any other root type throws ClassCastException.
        val root = view as FrameLayout
        _binding = ai.dordevik.anurasdk.output.i7.SelfTestBinding(root, containerLayout, 16, false)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped to stop holding the
        // destroyed view tree.
        _binding = null
    }

    /**
     * Called when the fragment's view has been created. Sets up the observer for the view model's
     * LiveData, which shows the matching screen in the container.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val containerId = (binding.c as FrameLayout).id
        val dispatcher = SelfTestStageDispatcher(containerId, 0, this)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so no
        // update reaches a cleared binding and a recreated view does not add a second observer.
        viewModel.uiState.observe(viewLifecycleOwner) { dispatcher(it) }
    }
}

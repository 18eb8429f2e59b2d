/*
 * Hides its layout whenever the shared activity-scoped view model emits true and shows it for any
 * other value. The lazily inflated binding supplies the view, and the observer set up in
 * onViewCreated keeps visibility in step with full-screen state for as long as the view lives.
 */
package ai.dordevik.anurasdk.output.backpress

import ai.dordevik.anurasdk.output.binding.LinearRootBinding
import ai.dordevik.anurasdk.output.viewmodels.SharedStateViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData

class ReportFragment : Fragment() {

    private val viewModel: SharedStateViewModel by activityViewModels()
    /**
     * There is a single lazy instance, so a recreated view reuses the root inflated the first
     * time.
     */
    private val binding: LinearRootBinding by lazy { LinearRootBinding.inflate(layoutInflater) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observing with viewLifecycleOwner ends the subscription with the view. A null emission
        // is treated like false and keeps the layout visible.
        super.onViewCreated(view, savedInstanceState)

        (viewModel.liveData as MutableLiveData<Boolean?>).observe(viewLifecycleOwner
        ) { isFullScreen: Boolean? -> if (isFullScreen == true) binding.root.visibility = View.GONE else binding.root.visibility = View.VISIBLE }
    }
}

/*
 * Shows the outcome of a self-test. It reads its state from a view model scoped to the hosting
 * activity, so it sees the same state the activity holds. onCreateView inflates the layout and
 * builds the binding, failing fast if any required view is absent. onViewCreated logs a page-show
 * event, then observes the status bar height, the bottom inset and the UI state, all bound to the
 * view lifecycle. onDestroyView nulls the binding, so the observers and click listeners that read
 * binding!! must only run while the view exists.
 */
package ai.dordevik.anurasdk.output.selftest3

import ai.dordevik.anurasdk.output.binding.BloodOxygenMeasureBinding
import ai.dordevik.anurasdk.output.callbacks.LiveDataObserver
import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import ai.dordevik.anurasdk.output.insets.SelfTestLiveData
import ai.dordevik.anurasdk.output.selftest4.SelfTestViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.viewbinding.ViewBindings
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.selftest.model.SelfTestType
import com.google.android.material.card.MaterialCardView
import java.text.SimpleDateFormat
import java.util.Locale

class SelfTestResultFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; null outside that window.
     */
    @JvmField
    var binding: BloodOxygenMeasureBinding? = null

    // View model shared with the hosting activity
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val viewModelLazy: Lazy<SelfTestViewModel> = createViewModelLazy(
        SelfTestViewModel::class,
        ViewModelStoreProvider(this, 0) as () -> ViewModelStore,
        ViewModelStoreProvider(this, 1) as () -> CreationExtras,
        DefaultFactoryProvider(this)
    )

    /**
     * Used by the result observer to format result times in the device's default locale;
     * SimpleDateFormat is not thread-safe.
     */
    @JvmField
    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    /**
     * Each lookup reassigns id before searching, so a missing view leaves id naming that view for
     * the error below. The label, title, toolbar and card views are only checked for presence and
     * are not kept in the binding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.aijkjcy_fragment_self_test_result, container, false)
        var id = R.id.goToMeasure
        val goToMeasure = ViewBindings.findChildViewById<TextView>(view, id)
        if (goToMeasure != null) {
            id = R.id.reportBack
            val reportBack = ViewBindings.findChildViewById<ImageView>(view, id)
            if (reportBack != null) {
                id = R.id.reportLevel
                val reportLevel = ViewBindings.findChildViewById<TextView>(view, id)
                if (reportLevel != null) {
                    id = R.id.reportLevelLabel
                    if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                        id = R.id.reportScore
                        val reportScore = ViewBindings.findChildViewById<TextView>(view, id)
                        if (reportScore != null) {
                            id = R.id.reportScoreLabel
                            if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                id = R.id.reportStatusBar
                                val reportStatusBar = ViewBindings.findChildViewById<View>(view, id)
                                if (reportStatusBar != null) {
                                    id = R.id.reportSuggestion
                                    val reportSuggestion = ViewBindings.findChildViewById<TextView>(view, id)
                                    if (reportSuggestion != null) {
                                        id = R.id.reportTestName
                                        val reportTestName = ViewBindings.findChildViewById<TextView>(view, id)
                                        if (reportTestName != null) {
                                            id = R.id.reportTime
                                            val reportTime = ViewBindings.findChildViewById<TextView>(view, id)
                                            if (reportTime != null) {
                                                id = R.id.reportTitle
                                                if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                                    id = R.id.reportToolbar
                                                    if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
                                                        id = R.id.resultCard
                                                        if (ViewBindings.findChildViewById<MaterialCardView>(view, id) != null) {
                                                            // The layout's root must be a NestedScrollView, or
                                                            // this cast throws ClassCastException.
                                                            val root = view as NestedScrollView
                                                            // 7 selects this screen's layout variant of the shared binding
                                                            binding = BloodOxygenMeasureBinding(
                                                                root, goToMeasure, reportBack, reportLevel,
                                                                reportScore, reportStatusBar, reportSuggestion,
                                                                reportTestName, reportTime, 7
                                                            )
                                                            return root
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some required view was not found; the message names it by its resource
        // name.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be collected while the fragment
        // instance may live on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModelLazy = this.viewModelLazy
        // Reading value creates or fetches the activity-scoped view model on first access; the
        // test type's name is sent with the page-show event.
        val type: SelfTestType = viewModelLazy.value.type
        AnalyticsEvents.logEvent("event_high_risk_testing_result_page_show", mapOf(Pair("type", type.name)))

        // Status bar height changes resize the top status bar view through the kind 0 observer.
        val statusBarHeight = SelfTestLiveData.top
        val viewLifecycleOwner = viewLifecycleOwner
        val statusBarObserver = ReportObserver(this, 0)
        statusBarHeight.observe(viewLifecycleOwner, LiveDataObserver(10, statusBarObserver))

        val binding = this.binding!!
        // The button's bottom margin is captured once from the inflated layout, before any inset
        // update. It is handed to the bottom inset observer together with this fragment.
        val layoutParams = (binding.goToMeasure as TextView).layoutParams
        val bottomMargin = (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
        val bottomInset = SelfTestLiveData.bottom
        val viewLifecycleOwner1 = getViewLifecycleOwner()
        val bottomMarginObserver = SelfTestStageDispatcher(bottomMargin, 3, this)
        bottomInset.observe(viewLifecycleOwner1, LiveDataObserver(10, bottomMarginObserver))

        (this.binding!!.reportBack as ImageView).setOnClickListener(ResultClickListener(this, 0))
        (this.binding!!.goToMeasure as TextView).setOnClickListener(ResultClickListener(this, 1))

        // UI state changes render the report once a result is available, through the kind 1
        // observer.
        val uiState = viewModelLazy.value.uiState
        val viewLifecycleOwner2 = getViewLifecycleOwner()
        val resultObserver = ReportObserver(this, 1)
        uiState.observe(viewLifecycleOwner2, LiveDataObserver(10, resultObserver))
    }
}

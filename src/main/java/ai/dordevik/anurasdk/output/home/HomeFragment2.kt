/*
 * Builds the home screen: inflates its layout, checks that each required child view exists, and
 * wraps them in a HomeAnalysisBinding, or throws naming the first missing ID. Once the view
 * exists, onViewCreated logs a page-show event, sets the login-tip visibility, and subscribes to
 * several LiveData sources and the user flow, all scoped to the view lifecycle. It then attaches
 * click handlers whose integer kinds pick each action. updateVipView and every listener read
 * binding, so they rely on onCreateView having assigned it first. selectPulseReportTab switches
 * the host activity's bottom navigation.
 */
package ai.dordevik.anurasdk.output.home

import ai.dordevik.anurasdk.output.adapter.HealthIndexAdapter
import ai.dordevik.anurasdk.output.i8.AppBootstrap
import ai.dordevik.anurasdk.output.binding.HomeAnalysisBinding
import ai.dordevik.anurasdk.output.binding.LoginDialogBinding
import ai.dordevik.anurasdk.output.binding.PulseReportButtonBinding
import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import kotlinx.coroutines.launch
import ai.dordevik.anurasdk.output.binding.BloodOxygenMeasureBinding
import ai.dordevik.anurasdk.output.callbacks.LiveDataObserver
import ai.dordevik.anurasdk.output.click.CallbackClickListener
import ai.dordevik.anurasdk.output.payment2.UserSession
import ai.dordevik.anurasdk.output.insets.SelfTestLiveData

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Space
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.velsaren.monitor.MainActivity
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.home.ui.view.HealthAnalysisScoreView
import com.velsaren.monitor.feature.home.ui.view.HomePulseNewIndexProgress
import com.lihang.ShadowLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tools.pay.PaySdk

/**
 * Listeners and observers take this fragment as an argument, so HomeStateConsumer and
 * HomeClickListener2 can reach the fragment's members, such as binding, from their callbacks.
 */
class HomeFragment2 : Fragment() {

    /**
     * Set once onCreateView has found every required view. Reading it before then throws.
     */
    lateinit var binding: HomeAnalysisBinding
    @JvmField
    var viewModel: HealthIndexAdapter? = null
    @JvmField
    val lazyHelper = lazy { HomeDecorationFactory(this, 0)() as RecyclerView.ItemDecoration }

    /**
     * Called once from onViewCreated and again on each userFlow emission. It reads toggleState's
     * current value instead of observing it. For example, VIP true, logged in false and toggle
     * true gives VISIBLE, while a toggle of false or null gives GONE.
     */
    fun updateVipView() {
        UserSession.userFlow
        // Shown only for a VIP who is not logged in while the login tip is enabled. A null
        // toggleState value counts as disabled.
        val showSummary = PaySdk.isVip() && !UserSession.isLoggedIn() &&
            AppBootstrap.getConfigStore().toggleState.value == true

        // GONE, unlike INVISIBLE, also frees the section's layout space.
        binding!!.summarySection.rootLayout.visibility = if (showSummary) View.VISIBLE else View.GONE
    }

    /**
     * Does nothing when the fragment is detached (activity is null) or when the host is any other
     * activity.
     */
    fun selectPulseReportTab() {
        val menuItem = R.id.navigation_pulse_report
        val activity = activity
        // Setting selectedItemId goes through the same selection path as a tap, so the bottom
        // navigation's listener handles the switch.
        if (activity is MainActivity) {
            (activity.binding.fourth as BottomNavigationView).selectedItemId = menuItem
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view. The
        // container only supplies layout params.
        val viewInflate = inflater.inflate(R.layout.aijkjcy_fragment_home_new, container, false)
        // id always holds the ID currently being looked up, so on failure it names the view that
        // was missing.
        var id = R.id.ai_detail
        // Each required view is looked up in turn; a missing one leaves the block and is reported below.
        run {
            // The ?: return@run exits the block on the first null, skipping every later lookup and
            // the binding assignment.
            val aiDetail = ViewBindings.findChildViewById<TextView>(viewInflate, id) ?: return@run
            id = R.id.ai_detail_next
            val aiDetailNext = ViewBindings.findChildViewById<ImageView>(viewInflate, id) ?: return@run
            id = R.id.ai_title
            // A result that is discarded is still required. This lookup acts only as a presence
            // check, so a layout without that view fails here.
            ViewBindings.findChildViewById<TextView>(viewInflate, id) ?: return@run
            id = R.id.app_icon
            ViewBindings.findChildViewById<CardView>(viewInflate, id) ?: return@run
            id = R.id.content_container
            val contentContainer = ViewBindings.findChildViewById<LinearLayout>(viewInflate, id) ?: return@run
            id = R.id.diabetes_container
            val diabetesContainer = ViewBindings.findChildViewById<ConstraintLayout>(viewInflate, id) ?: return@run
            id = R.id.diabetes_img
            ViewBindings.findChildViewById<ImageView>(viewInflate, id) ?: return@run
            id = R.id.diabetes_shadow
            ViewBindings.findChildViewById<ShadowLayout>(viewInflate, id) ?: return@run
            id = R.id.diabetes_subtitle
            ViewBindings.findChildViewById<TextView>(viewInflate, id) ?: return@run
            id = R.id.diabetes_title
            ViewBindings.findChildViewById<TextView>(viewInflate, id) ?: return@run
            id = R.id.exception_container
            ViewBindings.findChildViewById<LinearLayout>(viewInflate, id) ?: return@run
            id = R.id.exception_count
            val exceptionCount = ViewBindings.findChildViewById<HomePulseNewIndexProgress>(viewInflate, id) ?: return@run
            id = R.id.get_pulse_report_container
            ViewBindings.findChildViewById<LinearLayout>(viewInflate, id) ?: return@run
            id = R.id.get_pulse_report_layout
            val getPulseReportLayout = ViewBindings.findChildViewById<View>(viewInflate, id) ?: return@run
            // The included layout's root is passed to its own binding class, which resolves that
            // include's inner views.
            val getPulseReportLayoutBinding = PulseReportButtonBinding.bind(getPulseReportLayout)
            id = R.id.health_manage
            val healthManage = ViewBindings.findChildViewById<View>(viewInflate, id) ?: return@run
            val healthManageBinding = BloodOxygenMeasureBinding.bind(healthManage)
            id = R.id.health_manage_container
            ViewBindings.findChildViewById<LinearLayout>(viewInflate, id) ?: return@run
            id = R.id.health_score
            val healthScore = ViewBindings.findChildViewById<HealthAnalysisScoreView>(viewInflate, id) ?: return@run
            id = R.id.heart_disease_container
            val heartDiseaseContainer = ViewBindings.findChildViewById<ConstraintLayout>(viewInflate, id) ?: return@run
            id = R.id.heart_disease_img
            ViewBindings.findChildViewById<ImageView>(viewInflate, id) ?: return@run
            id = R.id.heart_disease_shadow
            ViewBindings.findChildViewById<ShadowLayout>(viewInflate, id) ?: return@run
            id = R.id.heart_disease_subtitle
            ViewBindings.findChildViewById<TextView>(viewInflate, id) ?: return@run
            id = R.id.heart_disease_title
            ViewBindings.findChildViewById<TextView>(viewInflate, id) ?: return@run
            id = R.id.home_diet
            val homeDiet = ViewBindings.findChildViewById<ImageView>(viewInflate, id) ?: return@run
            id = R.id.home_float_login_view
            val homeFloatLoginView = ViewBindings.findChildViewById<View>(viewInflate, id) ?: return@run
            val homeFloatLoginViewBinding = LoginDialogBinding.bind(homeFloatLoginView)
            id = R.id.last_measure_time
            val lastMeasureTime = ViewBindings.findChildViewById<TextView>(viewInflate, id) ?: return@run
            id = R.id.mine_detail
            val mineDetail = ViewBindings.findChildViewById<TextView>(viewInflate, id) ?: return@run
            id = R.id.mine_detail_next
            val mineDetailNext = ViewBindings.findChildViewById<ImageView>(viewInflate, id) ?: return@run
            id = R.id.mine_title
            ViewBindings.findChildViewById<TextView>(viewInflate, id) ?: return@run
            id = R.id.normal_container
            ViewBindings.findChildViewById<LinearLayout>(viewInflate, id) ?: return@run
            id = R.id.normal_count
            val normalCount = ViewBindings.findChildViewById<HomePulseNewIndexProgress>(viewInflate, id) ?: return@run
            id = R.id.popular_features_title
            ViewBindings.findChildViewById<TextView>(viewInflate, id) ?: return@run
            id = R.id.recyclerView
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(viewInflate, id) ?: return@run
            id = R.id.risk_container
            ViewBindings.findChildViewById<LinearLayout>(viewInflate, id) ?: return@run
            id = R.id.risk_count
            val riskCount = ViewBindings.findChildViewById<HomePulseNewIndexProgress>(viewInflate, id) ?: return@run
            id = R.id.scroll_view
            ViewBindings.findChildViewById<ScrollView>(viewInflate, id) ?: return@run
            id = R.id.space
            val space = ViewBindings.findChildViewById<Space>(viewInflate, id) ?: return@run
            id = R.id.stroke_container
            val strokeContainer = ViewBindings.findChildViewById<ConstraintLayout>(viewInflate, id) ?: return@run
            id = R.id.stroke_img
            ViewBindings.findChildViewById<ImageView>(viewInflate, id) ?: return@run
            id = R.id.stroke_shadow
            ViewBindings.findChildViewById<ShadowLayout>(viewInflate, id) ?: return@run
            id = R.id.stroke_subtitle
            ViewBindings.findChildViewById<TextView>(viewInflate, id) ?: return@run
            id = R.id.stroke_title
            ViewBindings.findChildViewById<TextView>(viewInflate, id) ?: return@run
            id = R.id.title
            ViewBindings.findChildViewById<TextView>(viewInflate, id) ?: return@run
            id = R.id.title_container
            ViewBindings.findChildViewById<ConstraintLayout>(viewInflate, id) ?: return@run
            // Arguments are positional and must follow the HomeAnalysisBinding constructor's
            // parameter order. The cast throws ClassCastException unless the layout's root element
            // is a ConstraintLayout.
            binding = HomeAnalysisBinding(
                viewInflate as ConstraintLayout,
                aiDetail,
                aiDetailNext,
                contentContainer,
                diabetesContainer,
                exceptionCount,
                getPulseReportLayoutBinding,
                healthManageBinding,
                healthScore,
                heartDiseaseContainer,
                homeDiet,
                homeFloatLoginViewBinding,
                lastMeasureTime,
                mineDetail,
                mineDetailNext,
                normalCount,
                recyclerView,
                riskCount,
                space,
                strokeContainer
            )

            // Reached only when every lookup above succeeded.
            return binding!!.root
        }
        // Reports the first missing view by its resource name, for example
        // "com.velsaren.monitor:id/ai_detail".
        val resourceName = viewInflate.resources.getResourceName(id)
        // Thrown from onCreateView, so the fragment never gets a view and onViewCreated does not
        // run.
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Runs after onCreateView has returned, so binding is already assigned here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // isMeasured is always sent as the string "true", whatever the measurement state.
        AnalyticsEvents.logEvent("event_home_page_show", mapOf("isMeasured" to true.toString()))
        // Sets visibility right away, before userFlow has emitted anything.
        updateVipView()
        // Each source hands its value to HomeStateConsumer, whose kind tells them apart: the status bar
        // and bottom bar insets (0, 1), the login tip flag (2), the last face measurement (3), the
        // blood oxygen (4) and pulse (5) records.
        SelfTestLiveData.top.observe(viewLifecycleOwner, LiveDataObserver(4, HomeStateConsumer(this, 0)))
        SelfTestLiveData.bottomBarHeight.observe(viewLifecycleOwner, LiveDataObserver(4, HomeStateConsumer(this, 1)))
        // The coroutine is cancelled with the view lifecycle. collect suspends for as long as the
        // view lives, so nothing after it inside this block would run.
        viewLifecycleOwner.lifecycleScope.launch {
            // The emitted value is ignored. Each emission only triggers a fresh check of PaySdk,
            // the login state and toggleState.
            UserSession.userFlow.collect { updateVipView() }
        }
        // LiveData hands an observer the current value once the view is started, if a value is
        // set. Each consumer therefore gets a first callback without waiting for a change.
        AppBootstrap.getConfigStore().toggleState.observe(viewLifecycleOwner, LiveDataObserver(4, HomeStateConsumer(this, 2)))
        AppBootstrap.getConfigStore().latestPulse.observe(viewLifecycleOwner, LiveDataObserver(4, HomeStateConsumer(this, 3)))
        AppBootstrap.getConfigStore().primaryList.observe(viewLifecycleOwner, LiveDataObserver(4, HomeStateConsumer(this, 4)))
        AppBootstrap.getConfigStore().secondaryList.observe(viewLifecycleOwner, LiveDataObserver(4, HomeStateConsumer(this, 5)))
        // HomeClickListener2's kind picks the action: the detail links open the pulse report tab
        // (0, 9, 6, 7), the cards start the heart, diabetes and stroke self-tests (1, 2, 3) and the
        // diet diary (4), the report button the measurement (5), the float's login (8), the
        // health-manage entrances blood oxygen (10) and heart rate (11).
        binding.valueLabel.setOnClickListener(HomeClickListener2(this, 0))
        binding.chevronIcon.setOnClickListener(HomeClickListener2(this, 9))
        binding.footerLayout.setOnClickListener(HomeClickListener2(this, 1))
        binding.contentLayout.setOnClickListener(HomeClickListener2(this, 2))
        binding.bottomLayout.setOnClickListener(HomeClickListener2(this, 3))
        binding.arrowIcon.setOnClickListener(HomeClickListener2(this, 4))
        binding.reportSection.reportButton.setOnClickListener(HomeClickListener2(this, 5))
        binding.titleLabel.setOnClickListener(HomeClickListener2(this, 6))
        binding.iconView.setOnClickListener(HomeClickListener2(this, 7))
        binding.summarySection.loginText.setOnClickListener(HomeClickListener2(this, 8))
        // Unlike the other handlers, the close button gets a CallbackClickListener built without a
        // reference to this fragment.
        binding.summarySection.closeButton.setOnClickListener(CallbackClickListener(2))
        // indexProgress and summarySection are nested bindings, so these buttons live inside
        // included layouts rather than the root layout.
        binding.indexProgress.measureButton.setOnClickListener(HomeClickListener2(this, 10))
        binding.indexProgress.measureCard.setOnClickListener(HomeClickListener2(this, 11))
    }
}

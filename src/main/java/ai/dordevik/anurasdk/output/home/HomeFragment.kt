/*
 * The fragment inflates the home layout, checks that every required child view exists, and wraps a
 * subset of them in an InitConfig2 held in binding from onCreateView until onDestroyView.
 * onViewCreated then logs a page-show event, loads the scan-face drawable with Glide, and ties
 * observers for several LiveData sources and a user flow to the view lifecycle. It also sets click
 * listeners on the bound views, giving each HomeClickListener and HomeDataObserver this fragment
 * and a distinct index. updateVisibility decides whether the floating login layout is shown.
 * Because binding is read with !!, these steps only work while the view exists.
 */
package ai.dordevik.anurasdk.output.home

import ai.dordevik.anurasdk.output.binding.BloodOxygenMeasureBinding
import ai.dordevik.anurasdk.output.callbacks.LiveDataObserver
import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import ai.dordevik.anurasdk.output.click.CallbackClickListener
import ai.dordevik.anurasdk.output.report.InitConfig2
import ai.dordevik.anurasdk.output.payment2.UserSession
import ai.dordevik.anurasdk.output.i8.AppBootstrap
import ai.dordevik.anurasdk.output.insets.SelfTestLiveData
import ai.dordevik.anurasdk.output.binding.LoginDialogBinding
import ai.dordevik.anurasdk.output.binding.PulseReportButtonBinding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Space
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBindings

import com.velsaren.monitor.PulseApplication
import com.velsaren.monitor.R
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.lihang.ShadowLayout
import com.tools.pay.PaySdk

import kotlinx.coroutines.launch

class HomeFragment : Fragment() {

    /**
     * Set only when onCreateView finds every required child. It is null before that and again
     * after onDestroyView, so each binding!! elsewhere throws NullPointerException outside that
     * window.
     */
    var binding: InitConfig2? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here as well would add it twice.
        val view: View = inflater.inflate(
            R.layout.aijkjcy_fragment_home_empty,
            container,
            false
        )
        // Every required child must exist; the id of the first missing one is reported
        var id = R.id.app_icon
        // Each step assigns id before its lookup, so a null result leaves id naming the view that
        // failed when return@run jumps to the throw below. For example, if heart_disease_img is
        // absent, the checks for diabetes and the report, health and heart containers pass, id
        // holds R.id.heart_disease_img, and the exception names that resource.
        run {
            // Some children, like this one, are only checked for presence and not kept; only the
            // ones assigned to vals go into the binding.
            if (ViewBindings.findChildViewById<CardView>(view, id) == null) return@run
            id = R.id.diabetes_container
            val diabetesContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.diabetes_img
            if (ViewBindings.findChildViewById<ImageView>(view, id) == null) return@run
            id = R.id.diabetes_shadow
            if (ViewBindings.findChildViewById<ShadowLayout>(view, id) == null) return@run
            id = R.id.diabetes_subtitle
            if (ViewBindings.findChildViewById<TextView>(view, id) == null) return@run
            id = R.id.diabetes_title
            if (ViewBindings.findChildViewById<TextView>(view, id) == null) return@run
            id = R.id.get_pulse_report_container
            if (ViewBindings.findChildViewById<LinearLayout>(view, id) == null) return@run
            id = R.id.get_pulse_report_layout
            val pulseReportView = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            // The found include root is passed to the nested binding's bind, which does its own
            // lookups inside that subtree.
            val pulseReport = PulseReportButtonBinding.bind(pulseReportView)
            id = R.id.health_manage
            val healthManageView = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            val healthManage = BloodOxygenMeasureBinding.bind(healthManageView)
            id = R.id.health_manage_container
            if (ViewBindings.findChildViewById<LinearLayout>(view, id) == null) return@run
            id = R.id.heart_disease_container
            val heartDiseaseContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.heart_disease_img
            if (ViewBindings.findChildViewById<ImageView>(view, id) == null) return@run
            id = R.id.heart_disease_shadow
            if (ViewBindings.findChildViewById<ShadowLayout>(view, id) == null) return@run
            id = R.id.heart_disease_subtitle
            if (ViewBindings.findChildViewById<TextView>(view, id) == null) return@run
            id = R.id.heart_disease_title
            if (ViewBindings.findChildViewById<TextView>(view, id) == null) return@run
            id = R.id.home_diet
            val homeDiet = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.home_float_login_view
            val floatLoginView = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            val floatLogin = LoginDialogBinding.bind(floatLoginView)
            id = R.id.patent
            val patent = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.patent_icon
            if (ViewBindings.findChildViewById<ImageView>(view, id) == null) return@run
            id = R.id.patent_text
            if (ViewBindings.findChildViewById<TextView>(view, id) == null) return@run
            id = R.id.popular_features_title
            if (ViewBindings.findChildViewById<TextView>(view, id) == null) return@run
            id = R.id.scan_face
            val scanFace = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.scan_face_lottie
            if (ViewBindings.findChildViewById<LottieAnimationView>(view, id) == null) return@run
            id = R.id.scroll_view
            if (ViewBindings.findChildViewById<ScrollView>(view, id) == null) return@run
            id = R.id.space
            val space = ViewBindings.findChildViewById<Space>(view, id) ?: return@run
            id = R.id.space_bottom
            val spaceBottom = ViewBindings.findChildViewById<Space>(view, id) ?: return@run
            id = R.id.stroke_container
            val strokeContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.stroke_img
            if (ViewBindings.findChildViewById<ImageView>(view, id) == null) return@run
            id = R.id.stroke_shadow
            if (ViewBindings.findChildViewById<ShadowLayout>(view, id) == null) return@run
            id = R.id.stroke_subtitle
            if (ViewBindings.findChildViewById<TextView>(view, id) == null) return@run
            id = R.id.stroke_title
            if (ViewBindings.findChildViewById<TextView>(view, id) == null) return@run
            id = R.id.title
            if (ViewBindings.findChildViewById<TextView>(view, id) == null) return@run
            id = R.id.title_container
            if (ViewBindings.findChildViewById<ConstraintLayout>(view, id) == null) return@run
            // The cast throws ClassCastException, not the NullPointerException below, if the
            // layout root is not a ConstraintLayout.
            val root = view as ConstraintLayout
            binding = InitConfig2(
                root, diabetesContainer, pulseReport, healthManage, heartDiseaseContainer, homeDiet,
                floatLogin, patent, scanFace, space, spaceBottom, strokeContainer, 3
            )
            // This returns from onCreateView directly out of the run block, so the throw below is
            // reached only when a lookup fails.
            return root
        }
        // getResourceName turns the numeric id into its package:type/name string, so the message
        // is readable.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // A fragment can outlive its view, for example on the back stack, so the reference is
        // cleared here to stop holding the destroyed views.
        binding = null
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The isMeasured value is always sent as the string "false" from this screen.
        AnalyticsEvents.logEvent("event_home_page_show", mapOf("isMeasured" to false.toString()))

        // Glide.with(this) ties the load to the fragment's lifecycle, so the request is managed as
        // the fragment starts, stops and is destroyed.
        Glide.with(this).load(R.drawable.aijkjcy_ic_home_scan_face).into(binding!!.adAName as ImageView)
        // This first call sets the login layout's visibility at once, before any observer or flow
        // emits.
        updateVisibility()
        // Observing with viewLifecycleOwner removes the observer once the view lifecycle is
        // destroyed, which matches the window in which binding is non-null.
        SelfTestLiveData.top.observe(
            viewLifecycleOwner,
            LiveDataObserver(
                4, HomeDataObserver(this, 0)
            )
        )
        SelfTestLiveData.bottomBarHeight.observe(
            viewLifecycleOwner,
            LiveDataObserver(
                4, HomeDataObserver(this, 1)
            )
        )

        // repeatOnLifecycle starts collection each time the view reaches RESUMED and cancels it
        // when it drops below that, so a new collection starts after every resume.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // The emitted user value is not used; each emission just re-runs updateVisibility,
                // which reads the session state itself.
                UserSession.userFlow.collect { user ->
                    // Update UI based on user state
                    updateVisibility()
                }
            }
        }
        // toggleState is observed here and also read directly by updateVisibility.
        AppBootstrap.getConfigStore().toggleState.observe(
            viewLifecycleOwner, LiveDataObserver(
                4, HomeDataObserver(this, 2)
            )
        )
        AppBootstrap.getConfigStore().primaryList.observe(
            viewLifecycleOwner, LiveDataObserver(
                4, HomeDataObserver(this, 3)
            )
        )
        AppBootstrap.getConfigStore().secondaryList.observe(
            viewLifecycleOwner, LiveDataObserver(
                4, HomeDataObserver(this, 4)
            )
        )

        (binding!!.adAName as ImageView).setOnClickListener(HomeClickListener(this, 0))
        (binding!!.cid as ConstraintLayout).setOnClickListener(HomeClickListener(this, 3))
        (binding!!.channel as ConstraintLayout).setOnClickListener(HomeClickListener(this, 4))
        (binding!!.jappKey as ConstraintLayout).setOnClickListener(HomeClickListener(this, 5))
        (binding!!.promotionName as ImageView).setOnClickListener(HomeClickListener(this, 6))
        (binding!!.adCpName as LinearLayout).setOnClickListener(HomeClickListener(this, 7))
        (binding!!.cpid as PulseReportButtonBinding).reportButton.setOnClickListener(HomeClickListener(this, 8))
        (binding!!.projectName as LoginDialogBinding).loginText.setOnClickListener(HomeClickListener(this, 9))
        (binding!!.projectName as LoginDialogBinding).closeButton.setOnClickListener(CallbackClickListener(2))
        ((binding!!.aid as BloodOxygenMeasureBinding).measureButton as ConstraintLayout)
            .setOnClickListener(HomeClickListener(this, 1))
        ((binding!!.aid as BloodOxygenMeasureBinding).measureCard as ConstraintLayout)
            .setOnClickListener(HomeClickListener(this, 2))
    }

    /**
     * The login layout is VISIBLE only when PaySdk.isVip() is true, the user is not logged in and
     * toggleState holds true; any other case gives GONE. For example, a VIP who is not logged in
     * with toggleState still unset gets GONE, and a logged-in VIP always gets GONE.
     */
    fun updateVisibility() {
        var visible = false
        if (PaySdk.isVip()) {
            if (!UserSession.isLoggedIn()) {
                // Comparing with == true turns a null toggleState value into false instead of
                // failing.
                visible = AppBootstrap.getConfigStore().toggleState.value == true
            }
        }
        (binding!!.projectName as LoginDialogBinding).rootLayout.visibility =
            if (visible) View.VISIBLE else View.GONE
    }
}

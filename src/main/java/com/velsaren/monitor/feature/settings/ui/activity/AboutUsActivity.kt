/*
 * Builds the About Us screen by inflating its layout, checking that each required child view
 * exists, and binding the ones it uses into a TenViewBinding before showing the layout. One run
 * block does the lookups. missingId always holds the ID of the most recent lookup, so an early
 * exit leaves it naming the missing view for the exception at the end. After the content is set,
 * the activity observes the top and bottom values of SelfTestLiveData and attaches one
 * AboutUsClickListener per clickable view, each with its own integer argument.
 */
package com.velsaren.monitor.feature.settings.ui.activity

import ai.dordevik.anurasdk.output.callbacks.LiveDataObserver
import ai.dordevik.anurasdk.output.F8.TenViewBinding
import ai.dordevik.anurasdk.output.insets.SelfTestLiveData
import ai.dordevik.anurasdk.output.listener.AboutUsCallback
import ai.dordevik.anurasdk.output.listener.AboutUsClickListener
import ai.dordevik.anurasdk.output.base.EdgeToEdgeActivity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.velsaren.monitor.R

/**
 * Displays the "About Us" page, which contains general information about the app and links
 * to various policies (e.g., privacy agreement, user agreement).
 */
class AboutUsActivity : EdgeToEdgeActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Stays null until every lookup in onCreate succeeds, and is assigned just before
     * setContentView, so the !! dereferences below never find it null.
     */
    var binding: TenViewBinding? = null

    var pageIndex = DEFAULT_VALUE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent and without attaching, so the view reaches the window only later
        // through setContentView, after all lookups have passed.
        val root = layoutInflater.inflate(R.layout.aijkjcy_activity_about_us, null, false)
        // Looks up every required child view; the first missing one ends in the exception below.
        var missingId = R.id.about_us_app_img
        // Each failed lookup leaves the block through return@run. For example, if about_us_icp is
        // absent, missingId is already R.id.about_us_icp when control reaches the throw. Title
        // views are only checked for presence and are not passed to the binding.
        run {
            if (ViewBindings.findChildViewById<CardView>(root, missingId) == null) return@run
            missingId = R.id.about_us_app_name
            if (ViewBindings.findChildViewById<TextView>(root, missingId) == null) return@run
            missingId = R.id.about_us_app_version_name
            val versionName = ViewBindings.findChildViewById<TextView>(root, missingId) ?: return@run
            missingId = R.id.about_us_back
            val backButton = ViewBindings.findChildViewById<ImageView>(root, missingId) ?: return@run
            missingId = R.id.about_us_disclaimers_container
            val disclaimersContainer =
                ViewBindings.findChildViewById<ConstraintLayout>(root, missingId) ?: return@run
            missingId = R.id.about_us_disclaimers_title
            if (ViewBindings.findChildViewById<TextView>(root, missingId) == null) return@run
            missingId = R.id.about_us_experience_plan_container
            val experiencePlanContainer =
                ViewBindings.findChildViewById<ConstraintLayout>(root, missingId) ?: return@run
            missingId = R.id.about_us_experience_plan_title
            if (ViewBindings.findChildViewById<TextView>(root, missingId) == null) return@run
            missingId = R.id.about_us_icp
            val icpText = ViewBindings.findChildViewById<TextView>(root, missingId) ?: return@run
            missingId = R.id.about_us_personal_info_list_container
            val personalInfoListContainer =
                ViewBindings.findChildViewById<ConstraintLayout>(root, missingId) ?: return@run
            missingId = R.id.about_us_personal_info_list_title
            if (ViewBindings.findChildViewById<TextView>(root, missingId) == null) return@run
            missingId = R.id.about_us_privacy_agreement_container
            val privacyAgreementContainer =
                ViewBindings.findChildViewById<ConstraintLayout>(root, missingId) ?: return@run
            missingId = R.id.about_us_privacy_agreement_title
            if (ViewBindings.findChildViewById<TextView>(root, missingId) == null) return@run
            missingId = R.id.about_us_third_part_shared_info_list_container
            val thirdPartySharedInfoListContainer =
                ViewBindings.findChildViewById<ConstraintLayout>(root, missingId) ?: return@run
            missingId = R.id.about_us_third_part_shared_info_list_title
            if (ViewBindings.findChildViewById<TextView>(root, missingId) == null) return@run
            missingId = R.id.about_us_title
            if (ViewBindings.findChildViewById<TextView>(root, missingId) == null) return@run
            missingId = R.id.about_us_user_agreement_container
            val userAgreementContainer =
                ViewBindings.findChildViewById<ConstraintLayout>(root, missingId) ?: return@run
            missingId = R.id.about_us_user_agreement_title
            if (ViewBindings.findChildViewById<TextView>(root, missingId) == null) return@run
            missingId = R.id.v_status_bar
            val statusBar = ViewBindings.findChildViewById<View>(root, missingId) ?: return@run

            // The layout root must be a ConstraintLayout; any other root type fails this cast with
            // a ClassCastException.
            val rootLayout = root as ConstraintLayout
            binding = TenViewBinding(
                rootLayout,
                versionName,
                backButton,
                disclaimersContainer,
                experiencePlanContainer,
                icpText,
                personalInfoListContainer,
                privacyAgreementContainer,
                thirdPartySharedInfoListContainer,
                userAgreementContainer,
                statusBar,
                2
            )
            // The content view is set only after all lookups and the binding succeed, so a missing
            // view throws before anything is shown.
            setContentView(rootLayout)
            (binding!!.c as TextView).text = "1.2.0"

            // Both observers are tied to this activity's lifecycle, so LiveData delivers values
            // only while it is started or resumed and removes the observers when it is destroyed.
            SelfTestLiveData.top.observe(this, LiveDataObserver(15, AboutUsCallback(this, 0)))
            SelfTestLiveData.bottom.observe(this, LiveDataObserver(15, AboutUsCallback(this, 2)))

            // Set up click listeners for the various UI elements.
            (binding!!.d as ImageView).setOnClickListener(AboutUsClickListener(this, 2))
            (binding!!.j as ConstraintLayout).setOnClickListener(AboutUsClickListener(this, 3))
            (binding!!.h as ConstraintLayout).setOnClickListener(AboutUsClickListener(this, 4))
            (binding!!.g as TextView).setOnClickListener(AboutUsClickListener(this, 5))
            (binding!!.c as TextView).setOnClickListener(AboutUsClickListener(this, 6))
            (binding!!.i as ConstraintLayout).setOnClickListener(AboutUsClickListener(this, 7))
            (binding!!.k as ConstraintLayout).setOnClickListener(AboutUsClickListener(this, 8))
            (binding!!.f as ConstraintLayout).setOnClickListener(AboutUsClickListener(this, 0))
            (binding!!.e as ConstraintLayout).setOnClickListener(AboutUsClickListener(this, 1))
            // Returns from onCreate, not just from the run block; without it the success path
            // would fall through to the exception below.
            return
        }
        // Reached only after an early return@run; getResourceName turns the ID into its full
        // resource name for the message.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}

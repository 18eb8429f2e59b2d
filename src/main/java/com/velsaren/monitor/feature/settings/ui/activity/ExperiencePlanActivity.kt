package com.velsaren.monitor.feature.settings.ui.activity

import ai.dordevik.anurasdk.output.cache.BindingHolder
import ai.dordevik.anurasdk.output.base.EdgeToEdgeActivity
import ai.dordevik.anurasdk.output.insets.SelfTestLiveData
import ai.dordevik.anurasdk.output.listener.ExperiencePlanClickListener
import ai.dordevik.anurasdk.output.prefs2.PrefsHelper
import androidx.core.view.updatePadding
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.velsaren.monitor.R

/**
 * Displays information about the experience plan to the user.
 *
 * This activity shows the user their current experience plan state (selected or not)
 * and provides UI to interact with it.
 */
class ExperiencePlanActivity : EdgeToEdgeActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Assigned only when every view is found; otherwise onCreate throws, and reading it before
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var mBinding: BindingHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.aijkjcy_activity_experience_plan, null, false)
        // Looks up every required child view; the first missing one ends in the exception below.
        var missingId = R.id.back
        run {
            val back = ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
            missingId = R.id.iv_experience_plan_state
            val planState = ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
            missingId = R.id.place_holder
            if (ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) == null) return@run
            missingId = R.id.toolbar
            val toolbar = ViewBindings.findChildViewById<ConstraintLayout>(root, missingId) ?: return@run

            // Assumes the layout root is a ConstraintLayout; any other root type throws
            // ClassCastException.
            val rootLayout = root as ConstraintLayout
            mBinding = BindingHolder(13, rootLayout, back, planState, toolbar)
            setContentView(rootLayout)

            // After this observer is registered, the saved plan state is read; with no stored
            // value the default is false, so the state view starts unselected.
            SelfTestLiveData.top.observe(this) { top -> toolbar.updatePadding(top = top) }

            // Retrieve the saved state of the experience plan and update the UI.
            val state = PrefsHelper.getSharedPrefs().getBoolean("experience_plan_state", false)
            (mBinding.third as AppCompatImageView).isSelected = state

            // Set up click listeners for UI elements.
            (mBinding.second as AppCompatImageView).setOnClickListener(ExperiencePlanClickListener(this, 0))
            (mBinding.third as AppCompatImageView).setOnClickListener(ExperiencePlanClickListener(this, 1))
            // Skips the exception, which is reached only when a lookup fails.
            return
        }
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

}

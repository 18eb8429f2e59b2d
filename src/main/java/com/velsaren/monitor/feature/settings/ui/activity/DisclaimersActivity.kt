/*
 * Shows the disclaimer page by inflating the layout, checking the five required child views in
 * order, wrapping the used ones in a BindingHolder and only then setting the content view. The
 * status bar view's height follows SelfTestLiveData.top, and the back and confirm views both close
 * the activity.
 */
package com.velsaren.monitor.feature.settings.ui.activity

import ai.dordevik.anurasdk.output.cache.BindingHolder
import ai.dordevik.anurasdk.output.base.EdgeToEdgeActivity
import ai.dordevik.anurasdk.output.insets.SelfTestLiveData
import androidx.core.view.updateLayoutParams
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.velsaren.monitor.R

/**
 * Displays the disclaimer information to the user.
 *
 * This activity presents a disclaimer text with a back button and a confirm button.
 */
class DisclaimersActivity : EdgeToEdgeActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    var binding: BindingHolder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.aijkjcy_activity_disclaimers, null, false)
        // Looks up every required child view; the first missing one ends in the exception below.
        var missingId = R.id.back
        // missingId names the last view looked up, so an early return@run leaves it on the missing
        // one; content and title are only checked for presence and are not kept.
        run {
            val back = ViewBindings.findChildViewById<ImageView>(root, missingId) ?: return@run
            missingId = R.id.confirm
            val confirm = ViewBindings.findChildViewById<TextView>(root, missingId) ?: return@run
            missingId = R.id.content
            if (ViewBindings.findChildViewById<TextView>(root, missingId) == null) return@run
            missingId = R.id.title
            if (ViewBindings.findChildViewById<TextView>(root, missingId) == null) return@run
            missingId = R.id.v_status_bar
            val statusBar = ViewBindings.findChildViewById<View>(root, missingId) ?: return@run

            val rootLayout = root as ConstraintLayout
            binding = BindingHolder(12, rootLayout, back, confirm, statusBar)
            setContentView(rootLayout)

            // Each new value becomes the status bar view's height in pixels; as a lifecycle-bound
            // observer it also receives the latest value when the activity starts.
            SelfTestLiveData.top.observe(this) { top -> statusBar.updateLayoutParams { height = top } }

            (binding!!.second as ImageView).setOnClickListener { finish() }
            (binding!!.third as TextView).setOnClickListener { finish() }
            // Leaves onCreate so that the throw below runs only when a lookup failed.
            return
        }
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}

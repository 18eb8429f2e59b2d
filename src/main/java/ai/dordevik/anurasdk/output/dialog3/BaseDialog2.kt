/*
 * Gives dialogs a title-less, transparent, centred window, two width presets and guarded
 * show/dismiss. fillWidth docks the window at the bottom with no decor padding. applyPaddedWidth
 * keeps full width but pads the decor by 30 dp, and it needs AppContextHolder2.appContext to be
 * set first. show and dismiss look up the wrapped activity with findActivity and do nothing while
 * that activity is finishing or destroyed.
 */
package ai.dordevik.anurasdk.output.dialog3

import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.codec2.dipToPx

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

/**
 * Base dialog with an untitled, transparent window.
 *
 */
abstract class BaseDialog2(context: Context) : Dialog(context) {
    val layoutParams: WindowManager.LayoutParams?

    init {
        // This must come before any content is set; subclass init blocks call setContentView only
        // after this base init has finished.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val window = window
        val attributes: WindowManager.LayoutParams = window!!.attributes
        layoutParams = attributes
        attributes.alpha = 1.0f
        window.attributes = attributes
        layoutParams!!.height = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams!!.gravity = Gravity.CENTER
    }

    /**
     * This replaces init's centring: the window sits at the bottom edge at full width and content
     * height, and the cleared decor padding lets it touch the screen edges.
     */
    fun fillWidth() {
        val window = window
        window!!.decorView.setPadding(0, 0, 0, 0)
        val attributes = window.attributes
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes.gravity = Gravity.BOTTOM
        window.attributes = attributes
    }

    /**
     * This throws IllegalStateException while appContext is null. The 30 dp goes on all four sides
     * of the decor view.
     */
    fun applyPaddedWidth() {
        val appContext = AppContextHolder2.appContext ?: throw IllegalStateException(
            "call init first"
        )
        val padding = dipToPx(30, appContext)
        val window = window
        window!!.decorView.setPadding(padding, padding, padding, padding)
        val attributes = window.attributes
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = attributes
    }

    /**
     * With no activity in the wrapper chain only the isShowing check applies; a dismiss that is
     * skipped is not retried later.
     */
    override fun dismiss() {
        val activity = context.findActivity()
        if (activity != null) {
            if (activity.isDestroyed || activity.isFinishing) return
        }
        if (isShowing) super.dismiss()
    }

    override fun show() {
        val activity = context.findActivity()
        if (activity != null) {
            if (activity.isDestroyed || activity.isFinishing) return
        }
        super.show()
    }
}

/** The activity a dialog's context wraps (through theme wrappers), or null when there is none. */
internal fun Context.findActivity(): Activity? {
    var c: Context? = this
    // Each pass peels one ContextWrapper layer. Activity is itself a ContextWrapper, so it is
    // caught inside the loop, and reaching a non-wrapper context ends with null.
    while (c is ContextWrapper) {
        if (c is Activity) return c
        c = c.baseContext
    }
    return null
}

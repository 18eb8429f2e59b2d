/*
 * Shows a confirm-or-cancel dialog whose body text embeds the VIP instructions as a tappable span.
 * onCreate inflates the layout, checks that the required child views exist, builds the binding and
 * sets it as content. Only then does it call initView, which fills the text and wires the buttons.
 * Confirm runs the supplied listener and then dismisses, while cancel only dismisses.
 */
package com.base.subscribe.dialog

import ai.dordevik.anurasdk.output.F8.SubAppContext
import ai.dordevik.anurasdk.output.subscribe2.DialogAccBindBinding
import ai.dordevik.anurasdk.output.subscribe2.ProtocolClickListener

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings

import com.base.subscribe.R

class VipBindWarnDialog(val ctx: Context, private val mListener: () -> Unit) :
    Dialog(ctx, R.style.CustomDialog) {

    lateinit var viewBind: DialogAccBindBinding

    /**
     * Runs the caller's action first, then closes the dialog; the view argument is unused.
     */
    private fun onConfirmClick(view: View) {
        mListener.invoke()
        dismiss()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }


    /**
     * Reads viewBind, so it must run after onCreate has built the binding.
     */
    fun initView() {
        val strVipInstructions = context.getString(R.string.string_vip_instruction)
        val bindInfo =
            context.getString(R.string.str_account_bind_info_title, strVipInstructions)
        val spannableString = SpannableString(bindInfo)
        // Finds the first occurrence of the instruction text in the formatted title; e.g. index 10
        // with a 4-character instruction gives a span from 10 to 14.
        val spanIv_start = bindInfo.indexOf(strVipInstructions)
        spannableString.setSpan(
            ProtocolClickListener(this),
            spanIv_start,
            spanIv_start + strVipInstructions.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // A transparent highlight keeps a tapped link from flashing a background colour.
        viewBind.tvBindBody.highlightColor = ContextCompat.getColor(context, R.color.transparent)
        viewBind.tvBindBody.text = spannableString
        // Without LinkMovementMethod the clickable span would not receive taps.
        viewBind.tvBindBody.movementMethod = LinkMovementMethod.getInstance()
        viewBind.tvToBind.setOnClickListener(::onConfirmClick)
        viewBind.tvBindCancel.setOnClickListener(::onCancelClick)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.dialog_acc_bind, null, false)
        val tvBindBody = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_bind_body)
        val tvBindCancel = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_bind_cancel)
        val tvToBind = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_to_bind)
        // The first required view missing from the layout, if any
        val missingId = when {
            ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_bind_top) == null -> R.id.iv_bind_top
            tvBindBody == null -> R.id.tv_bind_body
            tvBindCancel == null -> R.id.tv_bind_cancel
            ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_bind_title) == null -> R.id.tv_bind_title
            tvToBind == null -> R.id.tv_to_bind
            ViewBindings.findChildViewById<View>(view, R.id.view_anchor_top) == null -> R.id.view_anchor_top
            else -> null
        }
        // Fails fast with the full resource name of the first missing view.
        if (missingId != null) {
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // The non-null assertions cannot fail after the check above; the cast requires the layout
        // root to be a FrameLayout.
        viewBind = DialogAccBindBinding(view as FrameLayout, tvBindBody!!, tvBindCancel!!, tvToBind!!)
        setContentView(viewBind.root)
        initView()

        // 处理底部内边距设置
        window?.decorView?.apply {
            // Converts 20dp to pixels, rounding to nearest: at density 2.625, 52.5 + 0.5 gives 53
            // pixels.
            val bottomPadding = (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 20f, SubAppContext.a.resources.displayMetrics
            ) + 0.5f).toInt()
            setPadding(0, 0, 0, bottomPadding)
        }
    }
}

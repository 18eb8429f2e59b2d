/*
 * Shows a customer service popup with a fixed phone number and an online-hours text, and logs a
 * show event tagged with source. onCreate inflates the layout and checks each required child view
 * in turn. It then builds the binding and wires the call button and close icon to
 * DialClickListener in modes 0 and 1; that listener reads phone, ctx and source back from this
 * dialog. show does nothing when the context is a finishing or destroyed Activity, and it swallows
 * the window manager's BadTokenException.
 */
package ai.dordevik.anurasdk.output.dialog4

import ai.dordevik.anurasdk.output.binding.CustomerServiceBinding
import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings
import com.velsaren.monitor.R

class CustomerServiceDialog: Dialog {
    /**
     * Shown in the dial_phone view, and passed to the dialer by DialClickListener in mode 0.
     */
    val phone: String = "4000000000"
    val onlineTime: String
    var binding: CustomerServiceBinding? = null
    val ctx: Context
    /**
     * Sent as the "source" parameter on the show event here and on the click event in
     * DialClickListener.
     */
    val source: String

    /**
     * Takes the online hours from a string resource and uses a fixed source label.
     */
    constructor(context: Context): this(context,
            context.getString(R.string.aijkjcy_online_custom_time), "弹窗"
        ) {}

    constructor(ctx: Context, onlineTime: String, source: String):super(ctx) {
        this.onlineTime = onlineTime
        this.ctx = ctx
        this.source = source
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.aijkjcy_dialog_online_custom_layout, null, false)
        // 依次校验布局中必需的子视图
        var id = R.id.dial_phone
        // id is reassigned before each lookup, so when a lookup fails it still holds the ID of the
        // missing view for the exception message below.
        val dialPhone = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
        if (dialPhone != null) {
            id = R.id.info
            // info and title are only checked for presence and are not passed into the binding.
            if (ViewBindings.findChildViewById<AppCompatTextView>(view, id) != null) {
                id = R.id.iv_close
                val ivClose = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                if (ivClose != null) {
                    id = R.id.title
                    if (ViewBindings.findChildViewById<AppCompatTextView>(view, id) != null) {
                        id = R.id.tv_call
                        val tvCall = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                        if (tvCall != null) {
                            id = R.id.tv_remark_info
                            val tvRemarkInfo = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                            if (tvRemarkInfo != null) {
                                // The cast assumes the layout root is a FrameLayout; any other
                                // root type throws ClassCastException here.
                                val root = view as FrameLayout
                                binding = CustomerServiceBinding(root, dialPhone, ivClose, tvCall, tvRemarkInfo, 6)
                                setContentView(root)
                                // A color value of 0 is fully transparent, so the window's default
                                // background does not show around the layout.
                                window?.setBackgroundDrawable(ColorDrawable(0))
                                binding?.let { (it.dialPhone as AppCompatTextView).text = phone }
                                binding?.let { (it.tvRemarkInfo as AppCompatTextView).text = onlineTime }
                                // 电话设置
                                binding?.let {
                                    (it.tvCall as AppCompatTextView).setOnClickListener(
                                        DialClickListener(this@CustomerServiceDialog, 0)
                                    )
                                }
                                // In mode 1 the listener dismisses this dialog instead of dialing.
                                binding?.let {
                                    (it.ivClose as AppCompatImageView).setOnClickListener(
                                        DialClickListener(this@CustomerServiceDialog, 1)
                                    )
                                }
                                AnalyticsEvents.logEvent("event_online_customer_service_page_show", mapOf(
                                    "source" to source,
                                ))
                                return
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the six lookups returns null, and id names that view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun show() {
        val activity = ctx as? Activity
        // A context that is not an Activity skips this check and goes straight to super.show.
        if (activity != null && (activity.isFinishing || activity.isDestroyed)) {
            return
        }
        try {
            // Dialog.show throws BadTokenException when the window token is no longer valid; it is
            // caught, so the dialog simply does not appear.
            super.show()
        } catch (e: WindowManager.BadTokenException) {
            // 这里其实不需要任何操作
        }
    }
}

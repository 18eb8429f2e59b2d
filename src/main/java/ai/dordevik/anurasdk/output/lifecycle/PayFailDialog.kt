/*
 * Dialog shown when a payment fails, with a retry button and a close button. The back key cancels
 * it, but a touch outside does not. The inflated view must contain six required children. The
 * close and retry buttons are kept in an ActionBundle, where retry calls the listener set by the
 * caller and close dismisses the dialog. binding is set to null in onDestroyView so the views are
 * not held after they are destroyed.
 */
package ai.dordevik.anurasdk.output.lifecycle

import ai.dordevik.anurasdk.output.binding.ActionBundle
import ai.dordevik.anurasdk.output.dialog3.BaseDialogFragment
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.velsaren.monitor.R

/**
 * 支付失败弹窗
 */
class PayFailDialog : BaseDialogFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView, the window in which the !! accesses
     * below are valid.
     */
    private var binding: ActionBundle? = null
    /**
     * A plain field, so a fragment recreated by the system starts with null here, and a retry
     * click then does nothing.
     */
    var listener: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the fragment-level flag, which matches the dialog-level setting applied in
        // onCreateDialog.
        setCancelable(true)
    }

    // 1. onCreateDialog，用于创建 Dialog 实例
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // 获取默认的 Dialog 实例
        val dialog = super.onCreateDialog(savedInstanceState)

        // 2. 在这里应用你的设置
        dialog.setCancelable(true) // 允许通过返回键取消
        dialog.setCanceledOnTouchOutside(false) // 禁止点击外部

        // 返回配置好的 Dialog 实例
        return dialog
    }

    /**
     * Each required id is checked in order, and the exception names the first one that is missing.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.aijkjcy_dialog_sub_pay_fail, container, false)
        var id = R.id.btn_close
        val closeButton = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
        if (closeButton != null) {
            id = R.id.btn_retry_pay
            val retryButton = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
            if (retryButton != null) {
                id = R.id.content_card
                if (ViewBindings.findChildViewById<ConstraintLayout>(view, id) != null) {
                    id = R.id.iv_pay_fail_emoji
                    if (ViewBindings.findChildViewById<ImageView>(view, id) != null) {
                        id = R.id.tv_message
                        if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                            id = R.id.tv_title
                            if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                // Close goes into secondView and retry into thirdView, matching
                                // the casts in onViewCreated.
                                binding = ActionBundle(view as FrameLayout, closeButton, retryButton, 27)
                                return binding!!.root
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding!!.thirdView as AppCompatTextView).setOnClickListener {
            // 重新支付
            listener?.invoke()
        }
        (binding!!.secondView as AppCompatImageView).setOnClickListener {
            // Only close dismisses; retry leaves the dialog open unless the listener closes it.
            dismiss()
        }
    }
}

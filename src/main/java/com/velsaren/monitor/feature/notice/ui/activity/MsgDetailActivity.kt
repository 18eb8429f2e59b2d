/*
 * Shows one push message's time, body and title, taken from the intent extra
 * "msg_detail_push_message" that NoticeCenterActivity puts when a row is tapped. The layout is
 * inflated by hand, each required view is checked, and the found views are passed into a
 * MsgDetailBinding. If the message arrives unread, it is flagged read and MarkReadAction runs with
 * it and the activity's MessageViewModel on an IO coroutine.
 */
package com.velsaren.monitor.feature.notice.ui.activity

import ai.dordevik.anurasdk.output.E5.MsgDetailBinding
import ai.dordevik.anurasdk.output.base.EdgeToEdgeActivity
import ai.dordevik.anurasdk.output.messages.MarkReadAction
import ai.dordevik.anurasdk.output.messages.MessageViewModel
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import com.velsaren.monitor.R
import com.tools.pay.entity.PushMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MsgDetailActivity : EdgeToEdgeActivity() {

    companion object {
        const val defaultCode = 0
    }

    private val viewModel by viewModels<MessageViewModel>()
    private lateinit var mBinding: MsgDetailBinding
    private var isLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.aijkjcy_activity_msg_detail, null, false)

        // Returns Nothing, so it can sit on the right of each elvis and leave every found view
        // non-null. The exception names the missing resource.
        fun missingView(id: Int): Nothing {
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        // Only checked for presence; the result is not kept.
        ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.item_msg_iv_tag)
            ?: missingView(R.id.item_msg_iv_tag)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.msgCentreDetailTopBar)
            ?: missingView(R.id.msgCentreDetailTopBar)
        val back = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.msgDetailBack)
            ?: missingView(R.id.msgDetailBack)
        val root = view as ConstraintLayout
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.msgDetailTitle)
            ?: missingView(R.id.msgDetailTitle)
        val tvMsg = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.msgDetailTvMsg)
            ?: missingView(R.id.msgDetailTvMsg)
        val tvTime = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.msgDetailTvTime)
            ?: missingView(R.id.msgDetailTvTime)
        val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.msgDetailTvTitle)
            ?: missingView(R.id.msgDetailTvTitle)

        mBinding = MsgDetailBinding(root, back, tvMsg, tvTime, tvTitle, 4)
        setContentView(root)

        // Pads the top by the system-bar inset so content clears the status bar in edge-to-edge
        // mode. Returning the insets unconsumed lets child views still receive them.
        val container = mBinding.e as ConstraintLayout?
        if (container != null) {
            ViewCompat.setOnApplyWindowInsetsListener(container) { _, insets ->
                val statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
                container.setPadding(0, statusBarHeight, 0, 0)
                insets
            }
        }

        (mBinding.b as AppCompatImageView).setOnClickListener {
            finish()
        }

        // Null when the extra is absent. In that case the text views keep their layout content and
        // nothing is marked read.
        val msg = intent.extras?.getParcelable<PushMessage>("msg_detail_push_message")

        if (msg != null) {
            (mBinding.d as AppCompatTextView).text = msg.noticeTime
            (mBinding.c as AppCompatTextView).text = msg.msg
            (mBinding.f as AppCompatTextView).text = msg.title

            // The flag is set on this local copy before MarkReadAction runs. The coroutine runs in
            // the ViewModel's scope rather than the activity's lifecycleScope.
            if (!msg.isRead) {
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    msg.isRead = true
                    MarkReadAction(msg, viewModel)()
                }
            }
        }
    }
}

/*
 * Builds a BaseDialog2 from one of two layouts chosen by style. Style 1 uses the normal layout's
 * title, message and action views. Any other style maps the alert layout's message, cancel and
 * confirm views onto those same three fields. Both paths set the content and then apply the 30 dp
 * padded width, so AppContextHolder2 must be initialised before construction. The setters treat an
 * id of 0 or less as no text.
 */
package ai.dordevik.anurasdk.output.dialog3

import ai.dordevik.anurasdk.output.adapters.ClickDispatcher
import ai.dordevik.anurasdk.output.callbacks.ClickDispatcher as DismissDispatcher

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.velsaren.monitor.R

/**
 * Message dialog with three text views, laid out by style.
 *
 */
class MessageDialog(context: Context, private val style: Int) : BaseDialog2(context) {

    val cancelable = true

    companion object {
        /**
         * The text changes only for a positive id, but the click listener is always replaced by a
         * DismissDispatcher with kind 23 on this dialog.
         */
        @JvmStatic
        fun setMessageText(dialog: MessageDialog, i: Int) {
            if (i > 0) dialog.messageView.setText(i)
            dialog.messageView.setOnClickListener(
                DismissDispatcher(
                    23, dialog
                )
            )
        }
    }

    /**
     * For styles other than 1, these fields hold the alert layout's message, cancel and confirm
     * views, in that order.
     */
    val titleView: TextView
    private val messageView: TextView
    private val actionView: TextView

    init {
        when (style) {
            1 -> {
                val view =
                    LayoutInflater.from(this.context).inflate(R.layout.aijkjcy_dp_dialog_normal, null)
                titleView = view.findViewById(R.id.tv_dialog_title)
                messageView = view.findViewById(R.id.tv_dialog_message)
                actionView = view.findViewById(R.id.tv_dialog_action)
                setContentView(view)
                applyPaddedWidth()
            }
            else -> {
                val view = LayoutInflater.from(this.context).inflate(R.layout.aijkjcy_dialog_alert, null)
                titleView = view.findViewById(R.id.tv_dialog_message)
                messageView = view.findViewById(R.id.tv_dialog_cancel)
                actionView = view.findViewById(R.id.tv_dialog_confirm)
                setContentView(view)
                applyPaddedWidth()
            }
        }
    }

    private fun resetTitle(i: Int) {
        // Style 0 ignores titles. For every other style, a positive id shows the text and 0 or
        // less hides the view.
        if (style == 0) return
        if (i > 0) {
            titleView.setText(i)
            titleView.visibility = View.VISIBLE
        } else {
            titleView.visibility = View.GONE
        }
    }

    /**
     * On the alert layout this targets the cancel view, so an id of 0 or less hides that button.
     */
    fun setMessage(i: Int) {
        if (i > 0) {
            messageView.setText(i)
            messageView.visibility = View.VISIBLE
        } else {
            messageView.visibility = View.GONE
        }
    }

    /**
     * An id of 0 or less keeps the layout's text. A null listener is still wrapped in a
     * ClickDispatcher of kind 6, so the view always gets a click listener.
     */
    fun setAction(i: Int, listener: View.OnClickListener?) {
        if (i > 0) actionView.setText(i)
        actionView.setOnClickListener(ClickDispatcher(6, this, listener))
    }

    /**
     * Takes over Dialog's resource-id title setter, so the title goes into the layout's view
     * rather than the window title.
     */
    override fun setTitle(i: Int) {
        resetTitle(i)
    }
}

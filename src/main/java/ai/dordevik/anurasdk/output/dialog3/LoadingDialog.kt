package ai.dordevik.anurasdk.output.dialog3

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView

/** A spinner shown while a request runs; it cannot be dismissed by the user. */
class LoadingDialog(context: Context) : Dialog(context) {
    /** The text under the spinner, when the caller sets its own content. */
    lateinit var promptView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (!::promptView.isInitialized) setContentView(ProgressBar(context))
    }
}

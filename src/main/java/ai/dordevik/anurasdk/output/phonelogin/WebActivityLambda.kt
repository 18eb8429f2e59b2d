/*
 * Supplies, by mode, parts that PhoneLoginWebClientActivity uses. Mode 0 inflates the web-client
 * layout and binds its views into a PhoneLoginBinding. Mode 1 returns the url extra from the
 * launching intent. Any other mode creates a WebView on the activity. The result is typed Any?, so
 * each caller has to cast it to the type its mode returns.
 */
package ai.dordevik.anurasdk.output.phonelogin

import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.callaren.phonelogin.R
import com.callaren.phonelogin.web.PhoneLoginWebClientActivity

class WebActivityLambda(
    private val activity: PhoneLoginWebClientActivity,
    private val mode: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                // With a null parent, the root's XML layout params are not applied and the view is
                // returned unattached.
                val view = activity.layoutInflater.inflate(R.layout.activity_pl_web_client, null, false)
                // id always holds the view being looked up. When a lookup fails, control falls out
                // of the nesting with id still pointing at the missing view for the error message.
                var id = R.id.back
                val back = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                if (back != null) {
                    id = R.id.place_holder
                    // place_holder is only checked for presence and is not kept in the binding.
                    if (ViewBindings.findChildViewById<AppCompatImageView>(view, id) != null) {
                        id = R.id.progress
                        val progress = ViewBindings.findChildViewById<ProgressBar>(view, id)
                        if (progress != null) {
                            id = R.id.toolbar
                            val toolbar = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
                            if (toolbar != null) {
                                id = R.id.tv_web_title
                                val title = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                if (title != null) {
                                    id = R.id.web_content
                                    val webContent = ViewBindings.findChildViewById<FrameLayout>(view, id)
                                    if (webContent != null) {
                                        // The root is cast to ConstraintLayout, so a layout with
                                        // another root type throws ClassCastException here.
                                        return PhoneLoginBinding(
                                            view as ConstraintLayout,
                                            back,
                                            progress,
                                            toolbar,
                                            title,
                                            webContent
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                // For example, if tv_web_title is missing, id is R.id.tv_web_title and the message
                // names that resource.
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
            // getStringExtra returns null when the intent has no url extra.
            1 -> return activity.intent.getStringExtra("url")
            else -> return WebView(activity)
        }
    }
}

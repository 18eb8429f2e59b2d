/*
 * Shows the agreement dialog as a fragment that the user cannot cancel. onCreateView inflates the
 * layout, checks that four child views exist and stores the root with three of them in a
 * BindingHolder. onStart sizes the window. onViewCreated reads the binding back, attaches click
 * listeners and builds the content text, in which the privacy policy title and the user agreement
 * title become colored, underlined AgreementLinkSpan links. onViewCreated depends on onCreateView
 * having set binding first.
 */
package ai.dordevik.anurasdk.output.agreement

import ai.dordevik.anurasdk.output.cache.BindingHolder
import ai.dordevik.anurasdk.output.codec2.dipToPx

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings

import com.velsaren.monitor.R

class UserAgreementDialog : DialogFragment() {
    /**
     * Set only in onCreateView; any read before that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: BindingHolder
    var onAgreeClick: (() -> Unit)? = null
    var onDisagreeClick: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With this off, the back key and taps outside the dialog do not dismiss it, so only code
        // can close it.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.aijkjcy_dialog_user_agreement, container, false)
        // Bind the required child views; fail with the missing view's resource name
        var id = R.id.agree
        val agree = ViewBindings.findChildViewById<TextView>(view, id)
        if (agree != null) {
            id = R.id.content
            val content = ViewBindings.findChildViewById<TextView>(view, id)
            if (content != null) {
                id = R.id.disagree
                val disagree = ViewBindings.findChildViewById<TextView>(view, id)
                if (disagree != null) {
                    id = R.id.title
                    // The title view is checked for presence but is not kept in the binding.
                    if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                        val root = view as CardView
                        // The root, agree, content and disagree views are passed in that order,
                        // and onViewCreated later reads views from the holder by position.
                        binding = BindingHolder(15, root, agree, content, disagree)
                        return root
                    }
                }
            }
        }
        // id still holds the last ID that was looked up, so the message names the first missing
        // view; if content is absent, it names R.id.content.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onStart() {
        super.onStart()
        // The window can be null, and in that case the size and background are skipped silently.
        dialog?.window?.let { window ->
            val width = dipToPx(300, requireContext()) // 对话框宽度为300dp
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)

            // A transparent window background lets the CardView root show its own shape in place
            // of the default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding.second as TextView).setOnClickListener(AgreementClickListener(this,0))
        (binding.fourth as TextView).setOnClickListener(AgreementClickListener(this,1))

        val title = getString(R.string.aijkjcy_dialog_privacy_policy)
        val developTitle = getString(R.string.aijkjcy_dialog_user_agreement)
        val allAgreed = getString(R.string.aijkjcy_user_agreement_content)
        // Built from the same resource as allAgreed, so the indices computed on allAgreed line up
        // with this text.
        val ssb: SpannableString = SpannableString(getString(R.string.aijkjcy_user_agreement_content))
        val style = UnderlineSpan()

        // Only the first occurrence of each title is marked. If a title is missing from the
        // content, indexOf returns -1 and setSpan rejects the negative start. For example, a
        // 6-character title at index 10 gives the span 10 to 16, with the end exclusive.
        val startIndex = allAgreed.indexOf(title)
        val endIndex = startIndex + title.length
        val startIndex1 = allAgreed.indexOf(developTitle)
        val endIndex1 = startIndex1 + developTitle.length

        ssb.setSpan(
            ForegroundColorSpan(
                resources.getColor(
                    R.color.aijkjcy_user_agreement_clickable
                )
            ), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ssb.setSpan(UnderlineSpan(), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Index 0 makes the span open the privacy policy page.
        ssb.setSpan(AgreementLinkSpan(this, 0), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(
            ForegroundColorSpan(
                resources.getColor(
                    R.color.aijkjcy_user_agreement_clickable
                )
            ), startIndex1, endIndex1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // One span object can mark only one range in a Spannable, so the first range was given its
        // own UnderlineSpan.
        ssb.setSpan(style, startIndex1, endIndex1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(
            AgreementLinkSpan(this, 1),
            startIndex1,
            endIndex1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        (binding.third as TextView).setText(ssb)
        (binding.third as TextView).movementMethod = LinkMovementMethod.getInstance()
    }
}

/*
 * Shows a bottom-anchored dialog that the user cannot dismiss with back or an outside tap, with
 * the renewal terms and the protocol link phrases. Callers store the price, the period and a
 * one-time flag through putRenewalArguments before the view is built. onCreateView inflates the
 * layout, checks each required view and fills binding. onViewCreated then reads those arguments to
 * set the main text and to build a spannable whose phrase ranges are colored red and carry
 * AgreementSpan. For one-time products only the VIP phrase is marked; otherwise the text is
 * formatted with the price and period, and both phrases are marked.
 */
package ai.dordevik.anurasdk.output.lifecycle

import android.app.Dialog
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import ai.dordevik.anurasdk.output.binding.ActionBundle
import com.velsaren.monitor.R
import com.base.subscribe.base.SubBaseProtocolDialog

class RenewalProtocolDialog : SubBaseProtocolDialog() {

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Assigned only in onCreateView, so onViewCreated relies on that having run first; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActionBundle

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog?.let {
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
            it.window?.setDimAmount(0.6f)
            it.window?.setGravity(Gravity.BOTTOM)
            // The attributes are edited as a local value and assigned back to the window, so the
            // width, height and animation take effect together.
            val lp = it.window?.attributes
            lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            lp?.windowAnimations = R.style.show_bottom_in_out
            it.window?.attributes = lp
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated without attaching it to container.
        val view = inflater.inflate(R.layout.aijkjcy_dialog_renewal_protocol, container, false)
        // Vérifie la présence de chaque vue requise avant de créer le binding
        var id = R.id.container
        if (ViewBindings.findChildViewById<ConstraintLayout>(view, id) != null) {
            id = R.id.dialog_msg
            val dialogMsg = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
            if (dialogMsg != null) {
                id = R.id.dialog_renewal_msg
                val dialogRenewalMsg = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                if (dialogRenewalMsg != null) {
                    id = R.id.sub_cancel
                    if (ViewBindings.findChildViewById<AppCompatImageView>(view, id) != null) {
                        id = R.id.sub_confirm
                        if (ViewBindings.findChildViewById<AppCompatTextView>(view, id) != null) {
                            id = R.id.title
                            if (ViewBindings.findChildViewById<AppCompatTextView>(view, id) != null) {
                                // Only reached when all six views exist; the root is cast to
                                // ConstraintLayout, so the layout root must be that type.
                                val root = view as ConstraintLayout
                                binding = ActionBundle(root, dialogMsg, dialogRenewalMsg, 26)
                                return root
                            }
                        }
                    }
                }
            }
        }
        // Looked up only for the error message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Configuration des textes principaux
        val isOncePurchase = arguments?.getBoolean("is_once_product") ?: false
        // Missing arguments fall back to false here and to empty strings below, so the dialog
        // still builds without putRenewalArguments.
        if (isOncePurchase) {
            (binding.secondView as AppCompatTextView).text = getString(R.string.aijkjcy_subscribe_dialog_renewal_protocol_once_content)
        } else {
            // Price, period, app name and the two settings labels fill the format string's
            // arguments in this order, so the string resource must expect five arguments in that
            // order.
            val renewalPrice = arguments?.getString("arg_renewal_price") ?: ""
            val period = arguments?.getString("arg_period") ?: ""
            val appName = getString(R.string.app_name)
            val setting = getString(R.string.aijkjcy_settings)
            val manageRenewal = getString(R.string.aijkjcy_setting_manage_renewal)
            (binding.secondView as AppCompatTextView).text = getString(R.string.aijkjcy_subscribe_dialog_renewal_protocol_renewal_content, renewalPrice, period, appName, setting, manageRenewal)
        }

        // Configuration du texte avec liens
        val vipProtocol = getString(R.string.aijkjcy_subscribe_dialog_renewal_content_vip_service_protocol)
        val renewalProtocol = getString(R.string.aijkjcy_subscribe_dialog_renewal_content_renewal_protocol)

        // Changer le texte selon le type d'achat
        val fullText = if (isOncePurchase) {
            getString(R.string.aijkjcy_subscribe_dialog_renewal_protocol_once_title_content)
        } else {
            getString(R.string.aijkjcy_subscribe_dialog_renewal_protocol_content)
        }

        // The text must contain each phrase that gets marked, because indexOf returns -1 when the
        // phrase is absent and that would give a negative span start.
        val spannableString = SpannableString(fullText)

        // Position du premier lien (VIP)
        val startIndexVip = fullText.indexOf(vipProtocol)
        // The span covers the phrase as an end-exclusive range; a 9-character phrase found at
        // index 20 gives start 20 and end 29.
        val endIndexVip = startIndexVip + vipProtocol.length

        // Position du deuxième lien (Renewal)
        val startIndexRenewal = fullText.indexOf(renewalProtocol)
        val endIndexRenewal = startIndexRenewal + renewalProtocol.length

        // Colorier le premier lien (VIP) en rouge
        spannableString.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.aijkjcy_primary_red, null)),
            startIndexVip,
            endIndexVip,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // Index 0 tags this range as the VIP phrase, and index 1 below tags the renewal phrase, so
        // one AgreementSpan type serves both ranges.
        spannableString.setSpan(
            AgreementSpan(this, 0),
            startIndexVip,
            endIndexVip,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // One-time products show only the VIP link, so the renewal range is marked only for
        // recurring products.
        if (!isOncePurchase) {
            // Colorier le deuxième lien (Renewal) en rouge
            spannableString.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.aijkjcy_primary_red, null)),
                startIndexRenewal,
                endIndexRenewal,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // This reuses the same range as the red color span, so the link area and the
            // highlighted text match.
            spannableString.setSpan(
                AgreementSpan(this, 1),
                startIndexRenewal,
                endIndexRenewal,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        // Définir le texte avec liens cliquables
        (binding.thirdView as AppCompatTextView).text = spannableString
        (binding.thirdView as AppCompatTextView).movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * The keys match the ones read in onViewCreated, so this must run before the view is created.
     * An existing arguments bundle is reused, which keeps any other entries in it.
     */
    fun putRenewalArguments(renewalPrice: String, period: String, isOnce: Boolean) {
        val args = arguments ?: Bundle()
        args.putString("arg_renewal_price", renewalPrice)
        args.putString("arg_period", period)
        args.putBoolean("is_once_product", isOnce)
        arguments = args
    }
}

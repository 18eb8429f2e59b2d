/*
 * Shows the exit offer dialog. In onViewCreated it reads the two agreement addresses from the SDK
 * theme, shows the exit product, and builds the agreement line, whose two bracketed titles carry
 * ExitDialogClickListener spans of kind 0 and 1. The confirm button hands exitProduct to
 * ClickAction kind 2, and showMemberNoticeDialog is the path that asks for agreement through
 * MemberNoticeDialog. Some state has to be in place before it is read: adCallback before the view
 * is created, memberNoticeDialogTheme before the notice is shown, and the protocol addresses
 * filled in onViewCreated before either open method runs.
 */
package com.base.subscribe.module.product.dialog

import ai.dordevik.anurasdk.output.phonelogin.ClickAction
import ai.dordevik.anurasdk.output.phonelogin.MultiActionLambda
import ai.dordevik.anurasdk.output.subscribe2.DismissDialogLambda
import ai.dordevik.anurasdk.output.subscribe2.ExitDialogClickListener
import ai.dordevik.anurasdk.output.subscribe2.VipExitDetainmentBinding
import ai.dordevik.anurasdk.output.subscribe2.VipExitDetainmentClickHandler
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.base.subscribe.PaySdkManager
import com.base.subscribe.R
import com.base.subscribe.SubInitManager
import com.base.subscribe.bean.PayChanelConfig
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.dialog.BaseSubDialog
import com.base.subscribe.module.web.WebClientActivity

/**
 * The product page's exit offer: the exit product of its page (PaySdkManager.PAGE_EXIT_DIALOG),
 * paid once its agreement box is ticked (else the member notice asks first).
 */
class VipExitDetainmentDialog : BaseSubDialog() {

    /** The host's answer to the offer's ad button, shown only when set. */
    interface AdCallback {
        fun onAdButtonClick()
    }

    /**
     * Read once in onViewCreated to show or hide the ad button, so it must be set before the
     * dialog's view is created; a later change does not reveal the button.
     */
    var adCallback: AdCallback? = null
    /**
     * Applied to each MemberNoticeDialog when showMemberNoticeDialog builds it, so a change takes
     * effect at the next notice.
     */
    var memberNoticeDialogTheme = R.style.MemberNoticeDialog
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: VipExitDetainmentBinding
    /**
     * Returned by payChanelConfig. newInstance replaces it; otherwise only PAY_WAY_ZFB is offered.
     */
    private var config = PayChanelConfig(listOf(ProductEntity.PAY_WAY_ZFB))
    /**
     * Filled from the theme in onViewCreated. They stay empty until then, or when the theme has no
     * value, and the open methods pass them on as they are.
     */
    private var vipServiceProtocol = ""
    private var vipRenewalProtocol = ""

    override fun payChanelConfig() = config

    override fun bingPage() = PaySdkManager.PAGE_EXIT_DIALOG

    /**
     * False before the platform dialog exists as well as after it is dismissed.
     */
    fun isShowing(): Boolean = dialog?.isShowing == true

    /** Alipay when the product has it (a renewal signs through it), else the product's first channel. */
    fun getPayChannel(product: ProductEntity?): Int {
        // A null product gives PAY_WAY_ZFB. Otherwise a list containing PAY_WAY_ZFB gives it, a
        // list without it gives its first entry, and an empty list falls back to PAY_WAY_ZFB.
        val channels = product?.supportPayChannel() ?: return ProductEntity.PAY_WAY_ZFB
        return if (channels.contains(ProductEntity.PAY_WAY_ZFB)) ProductEntity.PAY_WAY_ZFB else channels.firstOrNull() ?: ProductEntity.PAY_WAY_ZFB
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated without attaching to container, since the fragment attaches the returned root
        // itself.
        viewBinding = VipExitDetainmentBinding.bind(inflater.inflate(R.layout.dialog_vip_exit_detainment, container, false))
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resolves the two protocol attributes against the SDK's configured theme; recycle
        // releases the TypedArray and must come after both reads.
        requireContext().theme.obtainStyledAttributes(SubInitManager.subConfig.themeRes, R.styleable.SubscribeTheme).apply {
            vipServiceProtocol = getString(R.styleable.SubscribeTheme_vipServiceProtocol) ?: ""
            vipRenewalProtocol = getString(R.styleable.SubscribeTheme_vipRenewalProtocol) ?: ""
            recycle()
        }
        // Uses the preset exit product or, failing that, whatever findExitProduct returns; with
        // neither, no product is shown. The confirm button below acts only on exitProduct.
        val product = exitProduct ?: findExitProduct()
        product?.let { viewBinding.showProduct(it) }
        // Titles are wrapped in 《》 and then looked up in the formatted text to place the spans, so
        // each span covers its title including the brackets.
        val service = "《" + getString(R.string.string_protocol_vip_service) + "》"
        val renewal = "《" + getString(R.string.string_protocol_renewal) + "》"
        val text = getString(R.string.str_vip_exit_protocol, service, renewal)
        val color = ContextCompat.getColor(requireContext(), R.color.sub_link)
        viewBinding.protocol.text = SpannableString(text).apply {
            setSpan(ExitDialogClickListener(this@VipExitDetainmentDialog, color, 0), text.indexOf(service), text.indexOf(service) + service.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ExitDialogClickListener(this@VipExitDetainmentDialog, color, 1), text.indexOf(renewal), text.indexOf(renewal) + renewal.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Without LinkMovementMethod, clickable spans in a TextView do not receive taps.
        viewBinding.protocol.movementMethod = LinkMovementMethod.getInstance()
        // ClickAction kind 2: with the agreement ticked the exit product is paid, else the member notice asks first.
        viewBinding.confirmButton.setOnClickListener { view -> exitProduct?.let { ClickAction(2, this, it)(view) } }
        viewBinding.product.setOnClickListener(VipExitDetainmentClickHandler(this, 0))
        viewBinding.adButton.visibility = if (adCallback != null) View.VISIBLE else View.GONE
        viewBinding.adButton.setOnClickListener(VipExitDetainmentClickHandler(this, 1))
        viewBinding.closeButton.setOnClickListener(DismissDialogLambda(this))
    }

    /** The member notice for the exit product; agreeing ticks the box and pays (MultiActionLambda kind 1). */
    fun showMemberNoticeDialog() {
        // Does nothing while no exit product is set.
        val product = exitProduct ?: return
        MemberNoticeDialog(requireContext(), product, MultiActionLambda(1, this, product))
            .apply { dialogTheme = memberNoticeDialogTheme }.show()
    }

    /**
     * Opens the service agreement address read from the theme, under its string title; an empty
     * address is passed on as empty.
     */
    fun clickProService() = WebClientActivity.open(requireContext(), vipServiceProtocol, getString(R.string.string_protocol_vip_service))

    fun clickproRenewal() = WebClientActivity.open(requireContext(), vipRenewalProtocol, getString(R.string.string_protocol_renewal))

    companion object {
        // The source goes into the arguments bundle, while config is set directly on the new
        // instance rather than saved in the bundle.
        fun newInstance(source: String, config: PayChanelConfig) = VipExitDetainmentDialog().apply {
            arguments = Bundle().apply { putString("source", source) }
            this.config = config
        }
    }
}

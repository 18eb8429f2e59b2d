/*
 * Shows a paywall for one subscription product. In onCreate it reads its source argument and the
 * two protocol URLs from the configured theme, and onCreateView builds the view binding after
 * checking every required child of the layout. onViewCreated then reports a show event, starts a
 * three-second close timer and loads the product behind a loading dialog. The loaded product is
 * kept in mCurrentProduct, which setView, the agreement text, the notice dialog and goPay all
 * read, so nothing product-related works before it is set. Payment always uses channel 1: goPay
 * records the price in mPrice and hands the SKU to PaySdk.pay, with helper objects that receive
 * this fragment. The subscribe button gates payment on network, optional forced login and the
 * agreement checkbox, and both success dialogs finish the hosting activity.
 */
package com.base.subscribe.module.product

import ai.dordevik.anurasdk.output.F8.SubNetworkMonitor
import ai.dordevik.anurasdk.output.text.ButtonTextDelegate
import ai.dordevik.anurasdk.output.phonelogin.ClickAction
import ai.dordevik.anurasdk.output.report.ReportHelper
import ai.dordevik.anurasdk.output.report.SdkCore
import ai.dordevik.anurasdk.output.subscribe2.AppLog2
import ai.dordevik.anurasdk.output.subscribe2.CloseTimerCallback
import ai.dordevik.anurasdk.output.subscribe2.ProtocolClickListener
import ai.dordevik.anurasdk.output.subscribe2.SaveStartTimeAction
import ai.dordevik.anurasdk.output.subscribe2.SingleProductBinding
import ai.dordevik.anurasdk.output.subscribe2.SingleProductPayResultToast

import android.animation.ValueAnimator
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings

import com.airbnb.lottie.FontAssetDelegate

import com.base.subscribe.PaySdkManager
import com.base.subscribe.R
import com.base.subscribe.SubInitManager
import com.base.subscribe.UserManager
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.dialog.LoadDialog
import com.base.subscribe.dialog.SubNetErrorDialog
import com.base.subscribe.manager.ProductDownTimeManager
import com.base.subscribe.manager.SkuDataHolder
import com.base.subscribe.module.login.ALiLoginActivity
import com.base.subscribe.module.product.dialog.AutoRenewalVipBuySuccessDialog
import com.base.subscribe.module.product.dialog.ForeverVipBuySuccessDialog
import com.base.subscribe.module.product.dialog.MemberNoticeDialog
import com.base.subscribe.module.web.WebClientActivity
import com.base.subscribe.utils.AmountUtil
import com.base.subscribe.utils.MyCountDownTimer
import com.base.subscribe.utils.RxLaunchUtil
import com.base.subscribe.widget.StatusBar
import com.base.subscribe.widget.SubLottieView
import com.tools.pay.PaySdk
import com.tools.pay.entity.Sku

import kotlin.jvm.JvmStatic

class SingleProductFragment : Fragment() {
    /**
     * Holds the eight views this class uses; stays null until onCreateView finds every required
     * child of the layout.
     */
    @JvmField
    var mBinding: SingleProductBinding? = null
    private var mPage: String = "single_product_page"
    private var mCloseTimer: MyCountDownTimer? = null
    /**
     * Price text computed by getCurPrice at the moment goPay starts a payment; starts as an empty
     * string.
     */
    private var mPrice: String? = ""
    /**
     * Protocol URLs read from the theme in onCreate and opened by clickServiceProtocol and
     * clickRenewProtocol; empty when the theme lacks the attribute.
     */
    private var vipServiceProtocol = ""
    private var vipRenewalProtocol = ""
    /**
     * Created on first use by showLoading or hideLoading; requireContext throws
     * IllegalStateException if that first use happens while the fragment is not attached.
     */
    private val mLoadingDialog: LoadDialog by lazy { LoadDialog(requireContext()) }
    /**
     * Set in onCreate only when arguments exist; reading it otherwise, as the log in
     * querySingleProduct does, throws UninitializedPropertyAccessException.
     */
    lateinit var mSource: String
    /**
     * Kept so showMemberNoticeDialog can tell whether a notice is already on screen.
     */
    private var mMemberNoticeDialog: MemberNoticeDialog? = null
    /**
     * Product shown and paid for; null until querySingleProduct finds one.
     */
    @JvmField
    var mCurrentProduct: ProductEntity? = null
    @JvmField
    var mIsCanClose = false

    private fun doLogin() {
        ALiLoginActivity.launch(context)
    }

    /**
     * Returns the price text for the product's SKU on the given channel, chosen from three
     * PaySdkManager lookups; the result can be null or empty.
     */
    private fun getCurPrice(entity: ProductEntity, payChanel: Int): String? {
        // A missing external or interval counts as 0, so it takes the countdown branch; only an
        // interval of -1 or below falls back to the original price.
        return if ((entity.external?.interval ?: 0) > -1) {
            var upGradePrice = ""
            val currentPaySku = getCurrentPaySku(payChanel)
            // Each PaySdkManager lookup hands its result to a callback, and the local is read
            // right after the call, so only a callback that runs before the call returns changes
            // the result; otherwise the initial empty string is returned.
            PaySdkManager.getSkuTag(getCurrentPaySku(payChanel)) {
                upGradePrice = it
            }

            //倒计时结束显示自动续费价格，否则显示展示价格
            if (ProductDownTimeManager.isTimeEnd(
                    upGradePrice ?: "",
                    entity.external?.interval ?: 0
                )
            ) {
                var subscribePrice: String? = ""
                PaySdkManager.getAutoSubPrice(currentPaySku) {
                    subscribePrice = it
                }
                AppLog2.log("SingleProductFragment", "subscribePrice = $subscribePrice")
                subscribePrice
            } else {
                var showPrice: String? = ""
                PaySdkManager.getShowPrice(currentPaySku) {
                    showPrice = it
                }
                AppLog2.log("SingleProductFragment", "showPrice = $showPrice")
                showPrice
            }
        } else {
            var originalPrice: String? = ""
            PaySdkManager.getOriginalPrice(getCurrentPaySku(payChanel)) {
                    originalPrice = it
                }
            AppLog2.log("SingleProductFragment", "originalPrice = $originalPrice")
                originalPrice
        }
    }

    private fun getCurrentPaySku(payChanel: Int): Sku? {
        return mCurrentProduct?.getPaySku(payChanel)
    }

    /**
     * The channel is fixed at 1, so every SKU lookup and payment in this class uses getPaySku(1).
     */
    private fun getCurrentSelectedPayChanel(): Int {
        return 1
    }

    /**
     * Does nothing when no product is loaded or it has no SKU for the channel. mPrice is updated
     * before PaySdk.pay starts, so anything reading it during the payment flow sees the price for
     * this SKU.
     */
    fun goPay() {
        mCurrentProduct?.apply {
            val payChanel = getCurrentSelectedPayChanel()
            val currentPaySku = getCurrentPaySku(payChanel)
            if (currentPaySku != null) {
                this@SingleProductFragment.mPrice = getCurPrice(this, payChanel)
                PaySdk.pay(
                    requireActivity(),
                    currentPaySku,
                    null,
                    null,
                    ClickAction(this@SingleProductFragment,currentPaySku),
                    SingleProductPayResultToast(this@SingleProductFragment)
                )
            }
        }
    }

    /**
     * Dismisses only a visible dialog, so calling it when nothing is shown has no effect.
     */
    fun hideLoading() {
        if (mLoadingDialog.isShowing) {
            mLoadingDialog.dismiss()
        }
    }

    /**
     * Shows the loading dialog, then runs InitDataBlock on the fragment's lifecycleScope through
     * RxLaunchUtil; the network error dialog calls this again with true.
     */
    fun initData(isRetry: Boolean) {
        showLoading()
        RxLaunchUtil.launchRx(lifecycleScope, InitDataBlock(this@SingleProductFragment))
    }

    // 查询单品页商品并记录为当前商品
    internal suspend fun querySingleProduct(): ProductEntity? {
        AppLog2.debug("MultProductViewModel","mSource = $mSource");
        AppLog2.debug("SingleProductFragment", "网络请求")
        val netList = PaySdk.querySkus(PaySdkManager.PAGE_SINGLE)
        AppLog2.debug("SingleProductFragment", "netList = $netList")
        // A null or empty result returns null and keeps any previously loaded mCurrentProduct;
        // otherwise the field is replaced by whatever findSingleSku picks, which may itself be
        // null.
        return if (netList.isNullOrEmpty()) {
            null
        } else {
            mCurrentProduct = SkuDataHolder.findSingleSku(PaySdkManager.PAGE_SINGLE, netList)
            mCurrentProduct
        }
    }

    /**
     * Runs from onViewCreated before the product loads, so the listeners read mCurrentProduct at
     * click time rather than at setup.
     */
    private fun initView() {
        AppLog2.info("XhReport", "event = pay_show")
        // Events are reported only from the main process; other processes just log.
        if (ReportHelper.isMainProcess(SdkCore.appContext, null)) {
            SdkCore.reportEvent("pay_show", null, false)
        }
        startCloseTimer()
        mBinding?.ivClose?.setOnClickListener(View.OnClickListener {
            this@SingleProductFragment.requireActivity().finish()
        })
        mBinding?.btSubscribe?.setOnClickListener(View.OnClickListener {
            // The network check comes first, so an offline tap shows a toast and sends no
            // pay_click event.
            if (!SubNetworkMonitor.a().isAvailable) {
                Toast.makeText(this@SingleProductFragment.context, R.string.string_network_error, Toast.LENGTH_SHORT).show()
               return@OnClickListener
            }
            AppLog2.info("XhReport", "event = pay_click")
            if (ReportHelper.isMainProcess(SdkCore.appContext, null)) {
                SdkCore.reportEvent("pay_click", null, false)
            }

            val mCurrentProduct = mCurrentProduct
            // When forced login is on, a logged-out user is sent to login instead of paying.
            // Otherwise the agreement checkbox decides between goPay and the notice dialog, and a
            // null binding counts as agreed.
            if (SubInitManager.isForceLoginPay()) {
                if (UserManager.isLogin) {
                    if ((null == mBinding || mBinding!!.ivAgree.isSelected)) {
                        goPay()
                    } else {
                        showMemberNoticeDialog()
                    }
                } else {
                    doLogin()
                }
            } else {
                if ((null == mBinding || mBinding!!.ivAgree.isSelected)) {
                    goPay()
                } else {
                    showMemberNoticeDialog()
                }
            }
        })

        mBinding?.ivAgree?.apply {
            // The checkbox is visible only if the network was available when this ran; setView
            // repeats the same check after data loads.
            visibility = if (SubNetworkMonitor.a().isAvailable) View.VISIBLE else View.GONE
            setOnClickListener {
                // The selected state is the agreement flag read by the subscribe listener.
                isSelected = !isSelected
            }
        }
    }

    /**
     * Plays the looping button animation at 1.4x speed, returns bold for every font the animation
     * asks for, and draws btString through ButtonTextDelegate.
     */
    private fun setBottomSubscribeButton(btString: String) {
        mBinding?.btSubscribe?.apply {
            setAnimation("lottie_sub_vip_blue_botton.json")
            repeatCount = ValueAnimator.INFINITE
            speed=1.4f
            playAnimation()
            setFontAssetDelegate(object : FontAssetDelegate() {
                override fun fetchFont(fontFamily: String): Typeface {
                    return Typeface.DEFAULT_BOLD
                }
            })
            val textDelegate = ButtonTextDelegate(mBinding?.btSubscribe)
            textDelegate.setText(btString)
            setTextDelegate(textDelegate)
        }
    }

    /**
     * Requires mCurrentProduct to be non-null, since renewalPeriod is read with !!. The formatted
     * article string must also contain both protocol titles: a missing title makes indexOf return
     * -1 and setSpan throw.
     */
    private fun setBottomTvArticle() {
        val protocolMemberService = getString(R.string.sub_member_service_protocol)
        val protocolAutoRenew = getString(R.string.sub_auto_renew_protocol)
        // The price argument is AmountUtil.changeF2Y of the SKU's subscribePrice (0 when absent),
        // followed by the yuan string, a slash and the renewal period.
        val articleStr = getString(
            R.string.sub_vip_single_article_str, "${
                AmountUtil.changeF2Y(mCurrentProduct?.sku?.subscribePrice ?: 0)
            }${getString(R.string.string_yuan)}/" + "${mCurrentProduct!!.renewalPeriod}"
        )

        val spannable = SpannableString(articleStr)
        val startVip = articleStr.indexOf(protocolMemberService)
        val endVip = startVip + protocolMemberService.length
        val startAuto = articleStr.indexOf(protocolAutoRenew)
        val endAuto = startAuto + protocolAutoRenew.length
        // The flags 1 and 0 tell the two listeners apart. Each span covers exactly its protocol
        // title, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
        val vipClickListener = ProtocolClickListener(this@SingleProductFragment,1)
        val renewClickListener = ProtocolClickListener(this@SingleProductFragment,0)
        spannable.setSpan(vipClickListener, startVip, endVip, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(renewClickListener, startAuto, endAuto, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // A transparent highlight color hides the background the TextView would otherwise draw
        // behind a tapped link.
        context?.apply {
            mBinding?.tvArticle?.highlightColor = ContextCompat.getColor(this, R.color.transparent)
        }
        mBinding?.tvArticle?.text = spannable
        // LinkMovementMethod delivers taps on the text to click spans; without it the protocol
        // titles cannot be tapped.
        mBinding?.tvArticle?.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Fills the page from mCurrentProduct. The timer tag is registered with SaveStartTimeAction,
     * then the SKU detail, button text and button hint are shown, with missing values turned into
     * empty strings. The article text is set even when no product is loaded.
     */
    fun setView() {
        mBinding?.ivAgree?.visibility = if (SubNetworkMonitor.a().isAvailable) View.VISIBLE else View.GONE
        mCurrentProduct?.run {
            val product = this
            sku?.run {
                PaySdkManager.getTimerTag(this, PaySdkManager.PAGE_SINGLE, SaveStartTimeAction)
                val content = this.detail ?: ""
                val buttonText = product.external?.btnText ?: ""
                val buttonRightHint = product.external?.btnTag ?: ""
                showItemInfo(content,buttonText,buttonRightHint)
            }
        }
        setBottomTvArticle()
    }

    private fun showItemInfo(content: String, buttonText: String, buttonRightHint: String) {
        mBinding?.tvContent?.text = content
        setBottomSubscribeButton(buttonText)
        // An empty hint leaves the hint view's visibility as it was; this method never hides it.
        if (!TextUtils.isEmpty(buttonRightHint)) {
            mBinding?.tvRightHint?.visibility = View.VISIBLE
            mBinding?.tvRightHint?.text = buttonRightHint
        }
    }

    /**
     * Checking isShowing keeps repeated calls from showing the same dialog twice.
     */
    fun showLoading() {
        if (!mLoadingDialog.isShowing) {
            mLoadingDialog.show()
        }
    }

    /**
     * A new dialog is built only when none is showing. If the product or context is missing, the
     * previous dialog, if any, is shown again instead. Confirming in the dialog calls goPay.
     */
    private fun showMemberNoticeDialog() {
        if (mMemberNoticeDialog == null || !mMemberNoticeDialog!!.isShowing) {
            mCurrentProduct?.run { 
                context?.apply {
                    mMemberNoticeDialog = MemberNoticeDialog(this, this@run) {
                        goPay()
                    }
                }
            }
            mMemberNoticeDialog?.show()
        }
    }

    /**
     * Replaces the loading dialog with the error dialog, whose retry callback runs initData(true).
     */
    fun showNetErrorDialog() {
        hideLoading()
        context?.run {
            SubNetErrorDialog(this) {
                initData(true)
            }.show()
        }
    }

    /**
     * Lifetime SKUs get the forever dialog and all others get the auto-renewal dialog. Both are
     * shown through parentFragmentManager, and in both cases the dialog's callback finishes the
     * hosting activity.
     */
    fun showSuccessDialog(sku: Sku?) {
        if (PaySdkManager.isForeverVipSku(sku)) {
            ForeverVipBuySuccessDialog.newInstance().showDialog(parentFragmentManager
            ) {
                 this@SingleProductFragment.requireActivity().finish()
            }
        } else {
             AutoRenewalVipBuySuccessDialog.newInstance().showDialog(parentFragmentManager
            ) {
                this@SingleProductFragment.requireActivity().finish()
            }
        }
    }

    private fun startCloseTimer() {
        // Counts down 3000 ms with a 1000 ms interval and passes this fragment to
        // CloseTimerCallback.
        mCloseTimer = MyCountDownTimer(3000L, 1000L)
        mCloseTimer?.start(CloseTimerCallback(this))
    }

    /**
     * Opens the URL read from the theme; when the theme had no value, an empty string is passed as
     * the URL.
     */
    fun clickRenewProtocol() {
        context?.apply {
            WebClientActivity.open(this@apply, vipRenewalProtocol, getString(R.string.string_protocol_renewal))
        }
    }

    fun clickServiceProtocol() {
        context?.apply {
            WebClientActivity.open(this@apply, vipServiceProtocol, getString(R.string.string_protocol_vip_service))
        }
    }

    /**
     * Back closes the page only once mIsCanClose is true; before that this method does nothing.
     */
    fun onBackPress() {
        if (mIsCanClose) {
            this@SingleProductFragment.requireActivity().finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, mSource stays uninitialized; a missing source key gives an empty
        // string.
        arguments?.apply {
            mSource = getString("source") ?: ""
            AppLog2.log("SingleProductFragment", "mSource = $mSource")
        }
        // Attributes come from the theme resource in SubInitManager.subConfig. The TypedArray is
        // recycled right after reading, as Android requires, and a missing attribute leaves the
        // URL empty.
        val styleAble = context?.theme?.obtainStyledAttributes(SubInitManager.subConfig.themeRes, R.styleable.SubscribeTheme)
        styleAble?.apply {
            vipServiceProtocol = getString(R.styleable.SubscribeTheme_vipServiceProtocol) ?: ""
            vipRenewalProtocol = getString(R.styleable.SubscribeTheme_vipRenewalProtocol) ?: ""
            recycle()
        }
    }
    /**
     * The view is wired before data loads, so the close timer and click handlers are active while
     * the loading dialog shows.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData(false)
    }
    override fun onDestroy() {
        // Cancels the close timer before the fragment is destroyed.
        mCloseTimer?.cancel()
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with no parent, so the root's layout parameters are not resolved against a
        // container.
        val view = layoutInflater.inflate(R.layout.fragment_single_product, null, false)
        // 依次校验布局中必需的子 View，缺失时抛出异常
        var missingId = R.id.clBottom
        // missingId always holds the ID being checked. The first failed lookup leaves the run
        // block with missingId still pointing at it, and the exception below names that resource.
        // Only when every lookup succeeds does return view leave onCreateView from inside the
        // inline run block.
        run {
            if (ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) == null) return@run
            missingId = R.id.iv_agree
            val ivAgree = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.iv_vip_single_bg
            if (ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) == null) return@run
            missingId = R.id.iv_vip_single_comment_avatar
            if (ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) == null) return@run
            missingId = R.id.iv_vip_single_comment_star_1
            if (ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) == null) return@run
            missingId = R.id.iv_vip_single_comment_star_2
            if (ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) == null) return@run
            missingId = R.id.iv_vip_single_comment_star_3
            if (ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) == null) return@run
            missingId = R.id.iv_vip_single_comment_star_4
            if (ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) == null) return@run
            missingId = R.id.iv_vip_single_comment_star_5
            if (ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) == null) return@run
            missingId = R.id.statusbar
            if (ViewBindings.findChildViewById<StatusBar>(view, missingId) == null) return@run
            missingId = R.id.tvTitle
            if (ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) == null) return@run
            missingId = R.id.tv_vip_des_1
            if (ViewBindings.findChildViewById<TextView>(view, missingId) == null) return@run
            missingId = R.id.tv_vip_des_2
            if (ViewBindings.findChildViewById<TextView>(view, missingId) == null) return@run
            missingId = R.id.tv_vip_des_3
            if (ViewBindings.findChildViewById<TextView>(view, missingId) == null) return@run
            missingId = R.id.tv_vip_des_4
            if (ViewBindings.findChildViewById<TextView>(view, missingId) == null) return@run
            missingId = R.id.tv_vip_des_5
            if (ViewBindings.findChildViewById<TextView>(view, missingId) == null) return@run
            missingId = R.id.tv_vip_single_comment_content
            if (ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) == null) return@run
            missingId = R.id.tv_vip_single_comment_nickname
            if (ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) == null) return@run
            missingId = R.id.tv_vip_single_content
            val tvContent = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@run
            missingId = R.id.view_vip_single_comment_bg
            if (ViewBindings.findChildViewById<View>(view, missingId) == null) return@run
            missingId = R.id.vipBtSubscribe
            val btSubscribe = ViewBindings.findChildViewById<SubLottieView>(view, missingId) ?: return@run
            missingId = R.id.vipBtSubscribeRightHint
            val tvRightHint = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@run
            missingId = R.id.vipBtSubscribeRightHintArea
            if (ViewBindings.findChildViewById<CardView>(view, missingId) == null) return@run
            missingId = R.id.vipSingleBottomTvArticle
            val tvArticle = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@run
            missingId = R.id.vipSingleIvClose
            val ivClose = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@run
            missingId = R.id.vipSingleRoot
            if (ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) == null) return@run
            missingId = R.id.vipSingleTvCloseTimer
            val tvCloseTimer = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@run
            // Only eight of the checked views go into the binding; the rest only have to exist.
            // The root must be a FrameLayout, or the cast throws ClassCastException.
            mBinding = SingleProductBinding(
                view as FrameLayout,
                ivAgree,
                tvContent,
                btSubscribe,
                tvRightHint,
                tvArticle,
                ivClose,
                tvCloseTimer
            )
            return view
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    companion object {
        /**
         * A null bundle leaves arguments unset, so onCreate does not assign mSource.
         */
        @JvmStatic
        fun newInstance(bundle: Bundle?): SingleProductFragment {
            return SingleProductFragment().apply {
                if (bundle != null) {
                    arguments = bundle
                }
            }
        }
    }
}

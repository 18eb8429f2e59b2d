/*
 * Shows a multi-product purchase page: a banner pager, a product list, a row of payment-channel
 * radio buttons, protocol text and an animated subscribe button. onCreate reads styling from the
 * theme into fields and a ProductItemStyle, onCreateView binds views by ID, and onViewCreated
 * applies those styles, starts collecting MultProductViewModel.uiState and asks the view model for
 * products. A state emission with products rebuilds the list, and one with a default SKU refreshes
 * the protocol text, the button and the payment channels for that product through
 * parseSelectedProduct. A pay tap goes from onPayBtClick or the adapter to handlePay, which may
 * detour through login, and doPay then hands the channel's Sku to PaySdk.
 */
package com.base.subscribe.module.product

import ai.dordevik.anurasdk.output.agreement.AgreementLinkSpan
import ai.dordevik.anurasdk.output.codec2.DpConverter
import ai.dordevik.anurasdk.output.F8.SubNetworkMonitor
import ai.dordevik.anurasdk.output.divider.DividerConfig
import ai.dordevik.anurasdk.output.text.ButtonTextDelegate
import ai.dordevik.anurasdk.output.report.ReportHelper
import ai.dordevik.anurasdk.output.report.SdkCore
import ai.dordevik.anurasdk.output.subscribe2.BannerAdapter
import ai.dordevik.anurasdk.output.subscribe2.AppLog2
import ai.dordevik.anurasdk.output.subscribe2.CloseTimerListener
import ai.dordevik.anurasdk.output.subscribe2.MultProductBinding
import ai.dordevik.anurasdk.output.subscribe2.MultProductClickListener
import ai.dordevik.anurasdk.output.subscribe2.PayCallbackLambda
import ai.dordevik.anurasdk.output.subscribe2.PayConfigHolder
import ai.dordevik.anurasdk.output.subscribe2.PayFailureLambda
import ai.dordevik.anurasdk.output.subscribe2.PayFragmentLambda
import ai.dordevik.anurasdk.output.subscribe2.ProductFragmentLambda
import ai.dordevik.anurasdk.output.subscribe2.SkuTagLogger
import ai.dordevik.anurasdk.output.subscribe2.SpacingItemDecoration

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2

import com.airbnb.lottie.FontAssetDelegate
import com.base.subscribe.PaySdkManager
import com.base.subscribe.R
import com.base.subscribe.SubCallback
import com.base.subscribe.SubInitManager
import com.base.subscribe.UserManager
import com.base.subscribe.bean.BannerInfo
import com.base.subscribe.bean.PayChanelConfig
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.bean.UserInfo
import com.base.subscribe.dialog.BaseSubDialog
import com.base.subscribe.dialog.LoadDialog
import com.base.subscribe.dialog.SubNetErrorDialog
import com.base.subscribe.module.login.ALiLoginActivity
import com.base.subscribe.module.notice.MemberNoticeActivity
import com.base.subscribe.module.product.adapter.ProductAdapter
import com.base.subscribe.module.product.adapter.ProductItemStyle
import com.base.subscribe.module.product.dialog.AutoRenewalNoticeDialog
import com.base.subscribe.module.product.dialog.AutoRenewalVipBuySuccessDialog
import com.base.subscribe.module.product.dialog.ForeverVipBuySuccessDialog
import com.base.subscribe.module.product.dialog.MemberNoticeDialog
import com.base.subscribe.module.product.dialog.VipExitDetainmentDialog
import com.base.subscribe.module.web.WebClientActivity
import com.base.subscribe.utils.AmountUtil
import com.base.subscribe.utils.MyCountDownTimer
import com.base.subscribe.widget.SubLottieView
import com.base.subscribe.widget.VerticalImageSpan
import com.base.subscribe.widget.banner.BannerDriver
import com.base.subscribe.widget.banner.indictor.BannerIndicator
import com.tools.pay.PaySdk
import com.tools.pay.entity.Sku

import kotlinx.coroutines.launch

/**
 * Keeps the product and channel of a pay attempt that is waiting for login in loginProductEntity
 * and loginChannel, so the login result can resume it. The exit dialog and the auto-renewal dialog
 * are built once and reused for the fragment's life, while viewBinding, the banner driver and the
 * adapter are rebuilt with each new view.
 */
class MultProductFragment : Fragment() {

    companion object {
        private const val TAG = "MultProductFragment"
        private const val EXTRA_SOURCE = "source"
        private const val MSG_PAY_CANCEL = "cancel"
        private const val CODE_PAY_CANCEL = 4000

        /**
         * Colour fallbacks used in onCreate when the theme gives no subLinkSpanColor or
         * subProtocolTextColor; they feed the link spans and tvProtocol's text colour.
         */
        private const val DEFAULT_LINK_SPAN_COLOR = 0xFF666666.toInt()
        private const val DEFAULT_PROTOCOL_COLOR = 0xFFB3B3B3.toInt()
        /**
         * Lottie asset name used for the bottom button when the theme has no subButtonLottie; it
         * reaches the view through productItemStyle.subButtonLottie in setBottomSubscribeButton.
         */
        private const val DEFAULT_BUTTON_LOTTIE = "lottie_sub_vip_blue_botton.json"
        private const val DEFAULT_INDICATOR_COLOR = 0x80FFFFFF.toInt()
        private const val DEFAULT_INDICATOR_SELECTED_COLOR = 0xFFFFFFFF.toInt()

        // 多商品关闭按钮倒计时
        private const val CLOSE_TIME: Long = 3000  // 3s
        /**
         * With the default closeDownTime the close timer is built as MyCountDownTimer(3000, 1000)
         * in startCloseTimer, so the close button stays hidden for three one-second ticks.
         */
        private const val CLOSE_INTERVAL: Long = 1000

        private const val LOADING_LIMIT_TIME = 1000L

        /**
         * Product count above which the list scrolls horizontally instead of using a grid; for
         * example, 4 products give a horizontal LinearLayoutManager and 3 give a 3-column grid.
         */
        private const val ITEM_SIZE_TAG = 3

        /**
         * Only source goes into the arguments Bundle. bannerInfos and subCallback are set on this
         * one instance, and PayConfigHolder.config is shared static state, so a fragment
         * re-created from its arguments alone starts with an empty banner list and no callback.
         */
        @JvmStatic
        fun newInstance(
            source: String,
            bannerInfo: List<BannerInfo>,
            payChanelConfig: PayChanelConfig,
            subCallback: SubCallback?
        ): MultProductFragment {
            // Must be set before initExitDialog runs, because the exit dialog is created with
            // PayConfigHolder.config.
            PayConfigHolder.config = payChanelConfig
            val fragment = MultProductFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_SOURCE, source)

            fragment.arguments = bundle
            fragment.bannerInfos.clear()
            fragment.bannerInfos.addAll(bannerInfo)

            fragment.subCallback = subCallback
            return fragment
        }
    }

    /**
     * Records when the network-retry button was last tapped; set only in the retry click handler
     * inside showNetworkError.
     */
    var netRetryTimeStamp = 0L
    var subCallback: SubCallback? = null
    /**
     * Set to true whenever the close button is made visible, either right away in startCloseTimer
     * or in showNetworkError.
     */
    var mIsCanClose = false
    lateinit var viewBinding: MultProductBinding
    lateinit var viewModel: MultProductViewModel
    /**
     * Created only when closeDownTime is positive; it counts down in CLOSE_INTERVAL steps and
     * reports ticks to CloseTimerListener.
     */
    private var mCloseTimer: MyCountDownTimer? = null
    private var bannerDriver: BannerDriver? = null
    var productAdapter: ProductAdapter? = null
    private var mLoadDialog: LoadDialog? = null
    private var mMemberNoticeDialog: MemberNoticeDialog? = null
    private var mAutoRenewalNoticeDialog: AutoRenewalNoticeDialog? = null

    /**
     * Built once by initExitDialog and only when PaySdkManager.PAGE_EXIT_DIALOG is not blank;
     * while it stays null, tryShowExitDialog does nothing.
     */
    var mExitDialog: VipExitDetainmentDialog? = null

    // 登录后需要在此处理支付问题
    private var loginProductEntity: ProductEntity? = null
    /**
     * Channel code chosen with loginProductEntity when payment had to wait for login; both are
     * replayed by the login result and by continuePayAfterLogin.
     */
    private var loginChannel = 0

    private var loginIsExitDialog = false

    private var bannerAdapter: BannerAdapter? = null

    // banner信息
    var bannerInfos: MutableList<BannerInfo> = mutableListOf()

    // 关闭按钮倒计时显示时间
    var closeDownTime: Long = CLOSE_TIME

    // 当前页面进入的数据来源
    var mSource = ""

    // 是否展示推出挽留弹窗, 默认true
    var isShowExitDetainmentDialog = true

    // 是否显示关闭按钮
    var isShowCloseIcon = true

    // 是否显示会员须知
    private var isShowNotice = true
    /**
     * Web addresses for the two agreement pages, read from the theme in onCreate; they stay empty
     * if the theme does not supply them and are opened by clickProService and clickproRenewal.
     */
    private var vipServiceProtocol = ""
    private var vipRenewalProtocol = ""


    // 样式
    private var closeIcon: Drawable? = null
    private var pageBackground: Drawable? = null
    private var maskBackground: Drawable? = null
    private var autoRenewalNoticeIcon: Drawable? = null
    private var networkIcon: Drawable? = null
    private var networkButton: Drawable? = null
    private var networkButtonText: ColorStateList? = null
    private var subNoticeTextColor: ColorStateList? = null

    /**
     * Colour handed to every MultProductClickListener span built in parseBottomStrNoSub and
     * parseProtocolStr.
     */
    private var subLinkSpanColor = DEFAULT_LINK_SPAN_COLOR
    private var protocolTextColor = DEFAULT_PROTOCOL_COLOR

    // 产品页面覆盖样式; true 表示使用原默认布局绘制、false 表示提供自定义布局
    private var isUseDefaultLayout = true
    /**
     * Stays null when onCreate cannot obtain the theme attributes. In that case initView skips all
     * payment-channel and banner styling, and setBottomSubscribeButton sets no animation file.
     */
    var productItemStyle: ProductItemStyle? = null

    /**
     * Invoked at the end of initExitDialog with the dialog, so the host can adjust it; it must be
     * assigned before onViewCreated runs to take effect.
     */
    var onExitDetainmentDialogCreate: ((VipExitDetainmentDialog) -> Unit)? = null
    /**
     * These theme resources are read only when each dialog is created, so changing them afterwards
     * does not restyle a dialog that already exists, such as mExitDialog.
     */
    var memberNoticeDialogTheme = R.style.MemberNoticeDialog
    var subSuccessDialogTheme = R.style.SubSuccessDialog
    var autoRenewalNoticeDialogTheme = R.style.AutoRenewalNoticeDialog

    /**
     * Registered in a field initializer because activity-result launchers must be registered
     * before the fragment is started. On RESULT_OK it reports the stored user and replays the pay
     * attempt saved by handlePay; any other result leaves loginProductEntity in place and starts
     * no payment.
     */
    private val loginResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                subCallback?.loginSuccess(UserManager.getLocalUserInfo())
                val productEntity = loginProductEntity
                if (productEntity != null) {
                    doPay(loginProductEntity, loginChannel)
                }
            }
        }
    /**
     * When false, initStatus returns early and viewStatus keeps the height set in the layout.
     */
    var isNeedStatusView = true

    /**
     * 获取产品布局管理器
     */
    fun getProductLayoutManager(productList: MutableList<ProductEntity>): RecyclerView.LayoutManager {
        // More than ITEM_SIZE_TAG products scroll in one horizontal row. Otherwise the grid has
        // one column per product, capped at 3, and 0 or 1 product still gets 2 columns: 2 products
        // give 2 columns, 3 give 3, and 1 gives 2.
        return if (productList.size > ITEM_SIZE_TAG) {
            LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
        } else {
            val spanCount = when {
                productList.size > 1 -> productList.size.coerceAtMost(3)
                else -> 2
            }
            GridLayoutManager(context, spanCount)
        }
    }

    /**
     * 登录成功后继续支付
     */
    fun continuePayAfterLogin(isExitDialog: Boolean) {
        // With isExitDialog true, the pay attempt that is waiting belongs to the exit dialog, so
        // it resumes there; otherwise the product and channel saved by handlePay are paid for
        // here.
        if (isExitDialog) {
            mExitDialog?.continuePayAfterLogin()
        } else {
            if (loginProductEntity != null) {
                doPay(loginProductEntity, loginChannel)
            }
        }
    }

    /**
     * 处理支付逻辑, 判断是否登录以及唤起sdk支付
     */
    fun handlePay(product: ProductEntity?, payChannel: Int) {
        // 如果APP控制强制登录支付
        if (SubInitManager.isForceLoginPay()) {
            // 登录状态的直接支付
            if (UserManager.isLogin) {
                // When login is forced and the user is logged in, or when login is not forced,
                // payment starts at once with the given channel.
                doPay(product, payChannel)
            } else {

                // Saved so the login result callback or continuePayAfterLogin can finish this same
                // purchase after login.
                loginProductEntity = product
                loginChannel = payChannel
                // APP没有登录处理则调用默认处理
                val subOutCallback = subCallback
                // The host may run its own login: onLogin(false) returning true means it did, and
                // the default login activity is launched only when it returns false. If
                // subCallback is null, neither login nor payment starts.
                if (subOutCallback != null) {
                    val haveLogin = subOutCallback.onLogin(false)
                    if (!haveLogin) {
                        doLogin()
                    }
                }
            }

        } else {
            doPay(product, payChannel)
        }
    }

    /**
     * 初始化左右切换刷新滚动动画
     */
    fun initBanner() {
        // The adapter shares the bannerInfos list; filling that list after this point is not
        // reflected until the adapter is told to refresh.
        bannerAdapter = BannerAdapter(bannerInfos)
        viewBinding.viewPager2.adapter = bannerAdapter
        // Keeps two pages on each side of the current one alive, so adjacent banners are already
        // laid out when the driver scrolls to them.
        viewBinding.viewPager2.offscreenPageLimit = 2

        bannerDriver = BannerDriver(viewBinding.viewPager2).apply {
            indicator = viewBinding.dotsIndicator
            bindLifecycleOwner(this@MultProductFragment)
            // Runs on each page change and indexes bannerInfos directly by the pager position, so
            // the position must stay within the list the adapter was given.
            onBannerChangeCallback = { position ->
                viewBinding.tvSubFeatureTitle.text = bannerInfos[position].title
                viewBinding.tvSubFeatureDescribe.text =
                    bannerInfos[position].describe
            }
        }.also {
            // The driver starts paging only after attach; onDestroyView calls detach to stop it
            // with the view.
            it.attach()
        }

        // 初始化进入
        val position = viewBinding.viewPager2.currentItem
        // The page-change callback may not fire for the starting page, so the title and
        // description are filled here once; the bounds check skips this when bannerInfos is empty.
        if (position >= 0 && position < bannerInfos.size) {
            viewBinding.tvSubFeatureTitle.text =
                bannerInfos[position].title
            viewBinding.tvSubFeatureDescribe.text =
                bannerInfos[position].describe
        }
    }

    /**
     * 初始化观察产品数据
     */
    fun initObserverData() {
        // Collection is tied to the view's lifecycle: it starts at CREATED and is cancelled when
        // the view is destroyed, then restarted for a new view, so a re-created view receives the
        // current state again.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.uiState.collect { state ->
                    if (state.netState == PaySdkEvent.NET_ERROR) {
                        showNetErrorView(true)
                    }
                    // Each emission with a non-empty list rebuilds the layout manager and the
                    // adapter, so the list follows the latest state.
                    if (state.productList.isNotEmpty()) {
                        initProductList(state.productList)
                    }
                    // The product list is set up before the default product is applied, so
                    // parseSelectedProduct updates the payment channels and button for a list
                    // already on screen.
                    if (state.defaultSkuId.isNotEmpty()) {
                        val product = viewModel.findProduct(state.defaultSkuId)
                        if (product != null) {
                            parseSelectedProduct(product)
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化商品列表
     */
    fun initProductList(list: MutableList<ProductEntity>) {
        // Any loading dialog shown by onViewCreated or by the retry button is closed as soon as a
        // result arrives, even if the list is empty.
        hideLoading()
        if (list.isNotEmpty()) {
            // The layout manager is chosen by product count through getProductLayoutManager, and
            // the decoration is picked to match it.
            viewBinding.recyclerView.layoutManager = getProductLayoutManager(list)
            val lm = viewBinding.recyclerView.layoutManager
            // A grid gets SpacingItemDecoration with a 2 passed to DividerConfig and a zero byte,
            // while a linear list gets a 1 and itemSpace of 6 dp with no divider thickness; both
            // use a transparent divider so only spacing shows.
            val decoration = when (lm) {
                is GridLayoutManager -> {
                    SpacingItemDecoration(
                        DividerConfig(
                            viewBinding.recyclerView.context,
                            2
                        ).apply {
                            // In grid mode the orientation field holds the spacing.
                            orientation = DpConverter.dpToPx(6)
                            divider =
                                ColorDrawable(
                                    SubInitManager.appContext.getColor(
                                        R.color.transparent
                                    )
                                )
                        },
                        0.toByte()
                    )
                }

                else -> {
                    SpacingItemDecoration(
                        DividerConfig(
                            viewBinding.recyclerView.context,
                            1
                        ).apply {
                            dividerSize = 0
                            itemSpace = DpConverter.dpToPx(6)
                            divider =
                                ColorDrawable(
                                    SubInitManager.appContext.getColor(
                                        R.color.transparent
                                    )
                                )
                        }
                    )
                }
            }
            viewBinding.recyclerView.addItemDecoration(decoration)
            // The adapter takes the theme style and isUseDefaultLayout, so item appearance follows
            // the values read in onCreate.
            productAdapter = ProductAdapter(list, productItemStyle,isUseDefaultLayout)
            productAdapter?.apply {
                // The starting highlight comes from the view model rather than the list order, so
                // it matches the selection held in state.
                mSelectProduct = viewModel.findSelectedProduct()
                // A tap on an item goes straight to handlePay with the channel checked at that
                // moment, without the network check, reporting and protocol check that the bottom
                // button runs in onPayBtClick.
                onClickProductCallback = { product ->
                    handlePay(product, this@MultProductFragment.currentSelectedPayChanel)
                }
                // Selection changes go to the view model by SKU id; the page updates when a new
                // state emission arrives.
                onSelectProductCallback = { product ->
                    run {
                        viewModel.updateSelected(product.sku.id)
                    }
                }
                // The adapter can ask the view model to reload its products through this
                // reference, for example when its own timer runs out.
                resetAdapterCallback = viewModel::updateProducts
            }
            viewBinding.recyclerView.adapter = productAdapter
        } else {
            // With no products, the list, the payment-channel group and the top animation area are
            // all hidden, leaving the banner and protocol area.
            viewBinding.productArea.visibility = View.GONE
            viewBinding.rgPayWay.visibility = View.GONE
            viewBinding.animArea.visibility = View.GONE
        }
    }

    /**
     * 初始化状态栏
     */
    private fun initStatus() {
        if (!isNeedStatusView) {
            return
        }
        val view = viewBinding.viewStatus
        // The status placeholder's height is set from the top system window inset each time insets
        // are dispatched, and the insets are returned unconsumed so other views still receive
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            params.height = insets.systemWindowInsetTop
            view.layoutParams = params
            insets
        }
    }

    /** 处理返回键 */
    private fun addBackListener() {

        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed and
        // added again for a new view. Being enabled, it takes every back press while the view
        // exists.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (isShowExitDetainmentDialog) {
                        tryShowExitDialog()
                    } else {
                        activity?.finish()
                    }
                }
            })

    }

    private fun onPayBtClick(product: ProductEntity?, payChannel: Int) {

        // Without a network connection the tap ends here with a toast; nothing is reported and no
        // dialog opens.
        if (!SubNetworkMonitor.a().isAvailable) {
            Toast.makeText(context, R.string.string_network_error, Toast.LENGTH_SHORT).show()
            return
        }
        //支付点击上报
        AppLog2.info("XhReport", "event = pay_click")
        // The analytics event is sent only from the main process; the log line above is written in
        // every process.
        if (ReportHelper.isMainProcess(SdkCore.appContext, null)) {
            SdkCore.reportEvent("pay_click", null, false)
        }
        // The host is told of the click before the protocol check, and gets a null product when
        // product is null.
        subCallback?.clickPay(mSource, product?.createRealPayProductEntity(payChannel))

        if (product != null) {
            // 订阅商品并且没有选中订阅协议,进行弹框提示
            if (product.isSubProduct && !viewBinding.cbProtocol.isChecked) {
                showMemberNoticeDialog()
            } else {
                handlePay(product, payChannel)
            }
        }

    }

    /**
     * 设置底部按钮文本
     */
    private fun setBottomSubscribeButton(btString: String) {
        // The animation file comes only from productItemStyle; with no style the view keeps
        // whatever animation it already has.
        productItemStyle?.let {
            viewBinding.tvBottomBtn.setAnimation(it.subButtonLottie)
        }
        // A repeat count of -1 makes Lottie loop the animation without end, played at 1.4 times
        // normal speed.
        viewBinding.tvBottomBtn.repeatCount = -1
        viewBinding.tvBottomBtn.speed = 1.4f
        viewBinding.tvBottomBtn.playAnimation()
        // The delegate returns the default typeface for every font family, so text layers in the
        // animation need no font assets.
        viewBinding.tvBottomBtn.setFontAssetDelegate(object : FontAssetDelegate() {
            override fun fetchFont(fontFamily: String?): Typeface = Typeface.DEFAULT
        })
        // A new ButtonTextDelegate is made on each call, so the latest text replaces the text
        // drawn in the animation.
        val btTextDelegate = ButtonTextDelegate(viewBinding.tvBottomBtn)
        btTextDelegate.setText(btString)
        viewBinding.tvBottomBtn.setTextDelegate(btTextDelegate)
    }

    /**
     * 查找单次购买协议
     */
    private fun parseBottomStrNoSub() {
        context?.apply {
            // The agreement name is wrapped in 《》 and inserted into sub_once_time_info. The span
            // is placed by searching for that wrapped text, so the formatted string must contain
            // it: indexOf returning -1 would make setSpan throw.
            val agreement = "《" + getString(R.string.string_protocol_vip_service) + "》"
            val protocol = getString(R.string.sub_once_time_info, agreement)
            val spannableString = SpannableString(protocol)
            val strServiceIndex = (protocol.indexOf(agreement))
            spannableString.setSpan(
                MultProductClickListener(
                    this@MultProductFragment,
                    subLinkSpanColor,
                    0
                ),
                strServiceIndex,
                strServiceIndex + agreement.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            // A transparent highlight stops the link from flashing a colour when tapped.
            viewBinding.tvProtocol.highlightColor =
                ContextCompat.getColor(this, R.color.transparent)
            viewBinding.tvProtocol.text = spannableString
            // LinkMovementMethod is what passes taps on a TextView to the clickable spans in its
            // text.
            viewBinding.tvProtocol.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * 查找订阅相关协议
     */
    private fun parseProtocolStr() {
        // Both agreement names are wrapped in 《》, passed into string_protocol, and the result gets
        // " 。" appended, so the last two characters are always that suffix.
        val textService = "《" + getString(R.string.string_protocol_vip_service) + "》"
        val textRenewal = "《" + getString(R.string.string_protocol_renewal) + "》"
        val protocol = getString(
            R.string.string_protocol, textService, textRenewal
        ) + " 。"

        val spannableString = SpannableString(protocol)
        //解析<vip服务协议>
        val strServiceIndex = (protocol.indexOf(textService))
        //解析<自动续费协议>
        val strRenewalIndex = protocol.indexOf(textRenewal)

        //自动续费特殊处理
        val strAppealIndex = protocol.length - 2
        // The renewal link is given 1 and the service link 2 as the third argument, and
        // parseBottomStrNoSub's single link gets 0.
        val linkRenewal =
            MultProductClickListener(
                this@MultProductFragment,
                subLinkSpanColor,
                1
            )
        val linkService =
            MultProductClickListener(
                this@MultProductFragment,
                subLinkSpanColor,
                2
            )
        // Covers the same final two characters as the icon span below, so tapping the icon goes to
        // this span as well.
        val linkAppeal = AgreementLinkSpan(this@MultProductFragment, 2)
        var verticalImageSpan: VerticalImageSpan? = null
        // The icon span exists only when the theme or its fallback supplies autoRenewalNoticeIcon
        // and the fragment still has a context; without it the text ends in plain " 。".
        autoRenewalNoticeIcon?.let { icon ->
            context?.apply {
                verticalImageSpan = VerticalImageSpan(icon)
            }

        }


        // Both spans rely on indexOf finding the wrapped names in the formatted text. For example,
        // if textService starts at 10 and is 8 characters long, the span covers indices 10 to 18,
        // including the start and excluding the end.
        spannableString.setSpan(
            linkService,
            strServiceIndex,
            strServiceIndex + textService.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            linkRenewal,
            strRenewalIndex,
            strRenewalIndex + textRenewal.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // For a protocol string of length 40, strAppealIndex is 38, so both spans cover indices 38
        // to 40, which is the appended " 。".
        verticalImageSpan?.apply {
            spannableString.setSpan(
                linkAppeal,
                strAppealIndex,
                protocol.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                this,
                strAppealIndex,
                protocol.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        viewBinding.tvProtocol.highlightColor =
            ContextCompat.getColor(viewBinding.tvProtocol.context, R.color.transparent)
        viewBinding.tvProtocol.text = spannableString
        viewBinding.tvProtocol.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Called for the default SKU in each state emission. It switches the protocol text, renewal
     * hint, button text, corner tag and payment channels between subscription and one-time
     * products, and hides most of them when productEntity is null.
     */
    fun parseSelectedProduct(productEntity: ProductEntity?) {
        if (productEntity != null) {
            // 若选择商品时续订商品
            if (productEntity.isSubProduct) {
                // Only subscription products show the agreement checkbox, whose state onPayBtClick
                // checks before paying.
                viewBinding.cbProtocol.visibility = View.VISIBLE
                parseProtocolStr()
                viewBinding.tvRenewalHint.visibility = View.VISIBLE
                // Shows the subscription price after AmountUtil.changeF2Y together with
                // renewalPeriod, inserted into string_renewal_hint.
                viewBinding.tvRenewalHint.text = getString(
                    R.string.string_renewal_hint,
                    AmountUtil.changeF2Y(productEntity.sku.subscribePrice),
                    productEntity.renewalPeriod
                )
            } else {
                viewBinding.cbProtocol.visibility = View.GONE
                parseBottomStrNoSub()
                // INVISIBLE rather than GONE keeps the hint's space, so the layout below does not
                // move when switching from a subscription to a one-time product.
                viewBinding.tvRenewalHint.visibility = View.INVISIBLE
            }
            val external = productEntity.external

            if (external != null) {
                // 自定义按钮文案, 为空时使用默认文案
                val btText = if (external.btnText.isBlank()) {
                    getString(R.string.string_sub_at_once)
                } else {
                    external.btnText
                }
                setBottomSubscribeButton(btText)
                // 自定义按钮角标文案
                val tag = external.btnTag
                // The corner tag is hidden for null, empty or whitespace-only btnTag and shown
                // with that text otherwise.
                if (tag == null || tag.isBlank()) {
                    viewBinding.btTopScript.visibility = View.GONE
                } else {
                    viewBinding.btTopScript.visibility = View.VISIBLE
                    viewBinding.btTopScript.text = external.btnTag
                }

            } else {
                setBottomSubscribeButton(getString(R.string.string_sub_at_once))
                viewBinding.btTopScript.visibility = View.GONE
            }

            // 支付渠道的更新
            updatePayWay(productEntity)
        } else {
            // A null product empties the button text and hides the hint, tag and payment group,
            // but leaves the checkbox and protocol text as they were.
            viewBinding.tvRenewalHint.visibility = View.GONE
            setBottomSubscribeButton("")
            viewBinding.btTopScript.visibility = View.GONE
            viewBinding.rgPayWay.visibility = View.GONE
        }
    }

    /**
     * Reads the radio buttons in a fixed order: rbWxPay gives 0, rbHonorPay 7, rbHuaWeiPay 5.
     * Anything else gives 1, which covers rbAliPay being checked and also no button being checked
     * at all.
     */
    val currentSelectedPayChanel: Int
        get() = when {
            viewBinding.rbWxPay.isChecked -> {
                0
            }

            viewBinding.rbHonorPay.isChecked -> {
                7
            }

            viewBinding.rbHuaWeiPay.isChecked -> {
                5
            }

            else -> {
                1
            }
        }


    private fun doLogin() {
        // Launched through loginResult so that the result callback can resume the pay attempt
        // saved in handlePay.
        loginResult.launch(Intent(context, ALiLoginActivity::class.java))
    }

    private fun doPay(product: ProductEntity?, payChannel: Int) {
        // When the product has no Sku for the channel, or product is null, nothing happens and no
        // error is shown.
        val pro = getCurrentPaySkuByChanel(product, payChannel)
        if (pro != null) {
            activity?.let {
                // pro can only be non-null when product was non-null, so product!! cannot fail
                // here. The success and failure lambdas each get the channel, the product and the
                // chosen Sku.
                PaySdk.pay(it, pro, paySuccess = PayCallbackLambda(payChannel, product!!, this, pro), payFail = PayFailureLambda(payChannel, product, this, pro))
            }
        }
    }

    private fun getCurrentPaySkuByChanel(
        product: ProductEntity?,
        channel: Int
    ): Sku? {
        // Returns null when product is null; otherwise the product decides which Sku it has for
        // the channel.
        return product?.getPaySku(channel)
    }

    /**
     * 隐藏loading
     */
    fun hideLoading() {

        // Only dismisses; the dialog object is kept for showLoading to reuse.
        if (mLoadDialog != null && mLoadDialog?.isShowing == true) {
            mLoadDialog?.dismiss()
        }
    }

    /**
     * 初始化退出挽留弹窗
     **/
    private fun initExitDialog() {
        // The dialog is created only once per fragment, so a re-created view reuses it; its
        // product fetch runs at creation and again on each network retry.
        if (mExitDialog == null) {
            // 支付入口为多商品页面
            mExitDialog = VipExitDetainmentDialog.newInstance(
                "multiple_product_page",
                PayConfigHolder.config
            )

            mExitDialog!!.apply {
                memberNoticeDialogTheme = this@MultProductFragment.memberNoticeDialogTheme
                // Each event the dialog reports is forwarded to the page's subCallback with
                // mSource, so the host sees purchases from the exit dialog as coming from this
                // page.
                subCallback = object : BaseSubDialog.SubDialogCallback {
                    override fun clickPay(product: ProductEntity?) {
                        super.clickPay(product)
                        this@MultProductFragment.subCallback?.clickPay(this@MultProductFragment.mSource, product)
                    }

                    // A successful purchase in the exit dialog also opens this page's
                    // purchase-success dialog for that product.
                    override fun paySuccess(product: ProductEntity?) {
                        this@MultProductFragment.subCallback?.paySuccess(this@MultProductFragment.mSource, product)
                        product?.apply {
                            showBuySuccessDialog(this)
                        }
                    }

                    override fun payFailed(product: ProductEntity?, code: Int, msg: String) {
                        super.payFailed(product, code, msg)
                        this@MultProductFragment.subCallback?.payFailed(this@MultProductFragment.mSource, product, code, msg)
                    }

                    // Closing the exit dialog closes the whole activity, not just the dialog.
                    override fun clickClose() {
                        super.clickClose()
                        activity?.finish()
                    }

                    override fun onDismiss() {
                        super.onDismiss()
                    }

                    override fun loginSuccess(user: UserInfo?) {
                        super.loginSuccess(user)
                        this@MultProductFragment.subCallback?.loginSuccess(user)
                    }

                    // Passes true so the host can tell a login request from the exit dialog apart
                    // from the page's own request in handlePay, which passes false. No subCallback
                    // counts as false.
                    override fun onLogin(): Boolean {
                        return this@MultProductFragment.subCallback?.onLogin(true) ?: false
                    }
                }
                fetchExitProduct()
            }

        }
        // Called each time initExitDialog runs, including when the view is re-created and the
        // existing dialog is reused.
        onExitDetainmentDialogCreate?.invoke(mExitDialog!!)

    }

    private fun startCloseTimer() {
        // A zero or negative closeDownTime makes the page closable at once: the countdown text is
        // hidden and the close button shows if isShowCloseIcon allows it.
        if (closeDownTime <= 0) {
            mIsCanClose = true
            viewBinding.vipMultipleTvCloseTimer.visibility = View.GONE
            viewBinding.back.visibility = if (isShowCloseIcon) View.VISIBLE else View.GONE

        } else {
            // 倒计时期间隐藏关闭按钮
            viewBinding.back.visibility = View.GONE

            // closeDownTime counted down in 1000 ms ticks.
            mCloseTimer = MyCountDownTimer(closeDownTime, CLOSE_INTERVAL)
            // The listener is given the fragment and is started with the timer.
            mCloseTimer?.apply {
                start(CloseTimerListener(this@MultProductFragment))
            }

        }

    }

    /**
     * isShow false only hides loading; true also opens a new error dialog whose listener is a
     * ProductFragmentLambda built with 0.
     */
    private fun showNetErrorView(isShow: Boolean) {
        hideLoading()
        if (isShow) {
            context?.apply {
                // A new SubNetErrorDialog is built on each call rather than reused.
                SubNetErrorDialog(this, ProductFragmentLambda(this@MultProductFragment, 0)).show()
            }
        }
    }

    /**
     * 网络异常显示
     */
    fun showNetworkError(isShow: Boolean) {

        // The error box and the main content are shown in turn; exactly one of them is visible
        // after this call.
        viewBinding.networkErrorBox.visibility = if (isShow) View.VISIBLE else View.GONE
        viewBinding.contentBox.visibility = if (isShow) View.GONE else View.VISIBLE

        viewBinding.ivNetworkError.setImageDrawable(networkIcon)
        viewBinding.tvNetworkTry.background = networkButton
        // Lets the user leave the page from the error screen without waiting for the close
        // countdown.
        if (isShow && isShowCloseIcon) {
            // 显示关闭按钮
            viewBinding.back.visibility = View.VISIBLE
            mIsCanClose = true

        }
        // 按钮文字
        networkButtonText?.apply {
            viewBinding.tvNetworkTry.setTextColor(this)
        }
        // 网络异常界面重新点击按钮事件
        viewBinding.tvNetworkTry.setOnClickListener {
            // Each retry tap shows loading and asks for products again with true as the second
            // argument, where the first load in onViewCreated passes false; the exit dialog
            // refreshes its products as well.
            netRetryTimeStamp = System.currentTimeMillis()
            showLoading()
            viewModel.fetchProduct(mSource, true)
            mExitDialog?.apply {
                fetchExitProduct()
            }
        }

    }

    /**
     * 显示loading
     */
    private fun showLoading() {
        // The dialog is created on first use and reused after that; with no context none is
        // created and nothing is shown.
        if (mLoadDialog == null) {
            if (context != null) {
                mLoadDialog = LoadDialog(context!!)
            }
            if (mLoadDialog != null && !mLoadDialog!!.isShowing) {
                mLoadDialog?.show()
            }
        } else {
            if (!mLoadDialog!!.isShowing) {
                mLoadDialog?.show()
            }
        }
    }

    /**
     * 显示会员须知弹窗
     */
    private fun showMemberNoticeDialog() {

        // An already showing notice dialog is left alone, so repeated taps do not stack dialogs.
        if (mMemberNoticeDialog != null && mMemberNoticeDialog?.isShowing == true) {
            return
        }

        // The notice is built for the product currently selected in the view model, not the one
        // passed to onPayBtClick.
        val product = viewModel.findSelectedProduct()


        if (product != null) {
            context?.apply {
                // The listener is a PayFragmentLambda with 2; showBuySuccessDialog uses 0 and 1
                // for its two dialogs.
                val listener = PayFragmentLambda(this@MultProductFragment, product, 2)
                mMemberNoticeDialog = MemberNoticeDialog(this, product, listener)
                mMemberNoticeDialog?.apply {
                    dialogTheme = memberNoticeDialogTheme
                }

            }
        }
        // If no product is selected, a previously built notice dialog, if any, is shown again.
        mMemberNoticeDialog?.show()
    }

    fun tryShowExitDialog() {
        mExitDialog?.apply {
            // Does nothing while mExitDialog is null, which is the case when PAGE_EXIT_DIALOG is
            // blank. The dialog is shown with the activity's fragment manager and a
            // ProductFragmentLambda built with 1.
            showDialog(this@MultProductFragment.requireActivity().supportFragmentManager,ProductFragmentLambda(this@MultProductFragment, 1))
        }
    }

    fun showBuySuccessDialog(product: ProductEntity) {
        // Subscription products get the auto-renewal success dialog and one-time products the
        // forever one; both use subSuccessDialogTheme and are shown in this fragment's child
        // fragment manager.
        if (product.isSubProduct) {
            AutoRenewalVipBuySuccessDialog.newInstance().apply {
                themeStyle = subSuccessDialogTheme
            }.showDialog(
                childFragmentManager, PayFragmentLambda(
                    this@MultProductFragment,
                    product,
                    0
                )
            )
        } else {
            ForeverVipBuySuccessDialog.newInstance().apply {
                themeStyle = subSuccessDialogTheme
            }.showDialog(
                childFragmentManager, PayFragmentLambda(
                    this@MultProductFragment,
                    product,
                    1
                )
            )
        }
    }

    /**
     * 支付方式展示及默认选择
     */
    private fun updatePayWay(bean: ProductEntity) {
        // All four channel buttons are hidden first and then shown again only for channels in
        // supportPayChannel, so buttons left over from the previous product do not stay visible.
        viewBinding.rgPayWay.visibility = View.VISIBLE

        // 根据配置的支付方式显示、根据产品选中
        PaySdkManager.getSkuTag(bean.sku, SkuTagLogger.instance)

        viewBinding.rbWxPay.visibility = View.GONE
        viewBinding.rbAliPay.visibility = View.GONE
        viewBinding.rbHuaWeiPay.visibility = View.GONE
        viewBinding.rbHonorPay.visibility = View.GONE

        // The channel codes checked here match the values returned by currentSelectedPayChanel: 1
        // for rbAliPay, 5 for rbHuaWeiPay, 7 for rbHonorPay and 0 for rbWxPay.
        val aliVisible = bean.supportPayChannel().contains(1)
        viewBinding.rbAliPay.visibility = if (aliVisible) View.VISIBLE else View.GONE

        val huaWeiVisible = bean.supportPayChannel().contains(5)
        viewBinding.rbHuaWeiPay.visibility = if (huaWeiVisible) View.VISIBLE else View.GONE

        val honerVisible = bean.supportPayChannel().contains(7)
        viewBinding.rbHonorPay.visibility = if (honerVisible) View.VISIBLE else View.GONE

        // The gap shows only when more than one channel is supported; for example, channels [1, 5]
        // show it and [1] hides it.
        viewBinding.rbGap.visibility =
            if (bean.supportPayChannel().size > 1) View.VISIBLE else View.GONE

        // The checked state of each button follows the product's default flags, so switching
        // product can change the channel used by the next payment.
        viewBinding.rbAliPay.isChecked = bean.isDefaultSelectedZhiFuBaoPay
        viewBinding.rbHuaWeiPay.isChecked = bean.isDefaultSelectedHuaWeiPay
        viewBinding.rbHonorPay.isChecked = bean.isDefaultSelectedHonorPay

        // 自动续订商品不支持微信支付
        if (bean.isSubProduct) {
            // For a subscription product the rbWxPay button and the gap are hidden even if channel
            // 0 is in supportPayChannel.
            viewBinding.rbWxPay.visibility = View.GONE
            viewBinding.rbGap.visibility = View.GONE
        } else {
            val wxVisible = bean.supportPayChannel().contains(0)
            viewBinding.rbWxPay.visibility = if (wxVisible) View.VISIBLE else View.GONE
            viewBinding.rbWxPay.isChecked = bean.isDefaultSelectedWxPay
        }
    }

    /**
     * 打开会员服务协议
     */
    fun clickProService() {
        // Opens the URL read from the theme, with the agreement name as the page title; with no
        // context nothing opens.
        context?.apply {
            WebClientActivity.open(
                this,
                vipServiceProtocol,
                getString(R.string.string_protocol_vip_service)
            )

        }
    }

    /**
     * 打开自动续费协议
     */
    fun clickproRenewal() {
        context?.apply {
            WebClientActivity.open(
                this,
                vipRenewalProtocol,
                getString(R.string.string_protocol_renewal)
            )

        }
    }

    /**
     * 显示会员续费提醒页面
     */
    fun showAutoRenewalNoticeDialog() {
        context?.apply {
            // Built on the first call and reused, so autoRenewalNoticeDialogTheme is applied only
            // at that moment.
            if (null == mAutoRenewalNoticeDialog) {
                mAutoRenewalNoticeDialog = AutoRenewalNoticeDialog(this)
                mAutoRenewalNoticeDialog?.apply {
                    themeStyle = autoRenewalNoticeDialogTheme
                }
            }
            mAutoRenewalNoticeDialog?.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing argument gives an empty source, which is then sent in every callback and
        // fetch.
        mSource = arguments?.getString(EXTRA_SOURCE) ?: ""
        AppLog2.log(TAG, "mSource = $mSource")

        // Scoped to this fragment, so the view model and its state outlive view re-creation.
        viewModel = ViewModelProvider(this)[MultProductViewModel::class.java]
        var typedArray: TypedArray? = null
        // Styles come from the theme resource in SubInitManager.subConfig, read through the
        // SubscribeTheme attribute set. With no context the array is null, every style field keeps
        // its default, and productItemStyle stays null.
        typedArray = context?.theme?.obtainStyledAttributes(SubInitManager.subConfig.themeRes, R.styleable.SubscribeTheme)
        if (null != typedArray) {
            closeIcon = typedArray?.getDrawable(R.styleable.SubscribeTheme_closeIcon)
                ?: AppCompatResources.getDrawable(context!!, R.drawable.sub_vip_mult_close)
            isShowCloseIcon = typedArray?.getBoolean(
                R.styleable.SubscribeTheme_isShowCloseIcon,
                true
            ) ?: true
            pageBackground = typedArray?.getDrawable(R.styleable.SubscribeTheme_pageBackground)
                ?: ColorDrawable(0xFF000000.toInt())
            maskBackground = typedArray?.getDrawable(R.styleable.SubscribeTheme_maskBackground)
                ?: AppCompatResources.getDrawable(context!!, R.drawable.bg_sub_mask)

            // 会员须知
            isShowNotice = typedArray?.getBoolean(
                R.styleable.SubscribeTheme_isShowSubNotice,
                true
            ) ?: true
            subNoticeTextColor = typedArray?.getColorStateList(R.styleable.SubscribeTheme_subNoticeTextColor)
            // 商品
            val proBackground = typedArray?.getResourceId(
                R.styleable.SubscribeTheme_productItemBackground, R.drawable.bg_product_item
            ) ?: R.drawable.bg_product_item
            val proTitleTextColor =
                typedArray?.getColorStateList(R.styleable.SubscribeTheme_productTitleTextColor)
            val proDesTextColor =
                typedArray?.getColorStateList(R.styleable.SubscribeTheme_productDescribeTextColor)

            val proOriginalPriceColor =
                typedArray?.getColorStateList(R.styleable.SubscribeTheme_productOriginalPriceTextColor)
            val proPriceColor =
                typedArray?.getColorStateList(R.styleable.SubscribeTheme_productPriceTextColor)
            val proBadgeTextColor =
                typedArray?.getColorStateList(R.styleable.SubscribeTheme_productItemBadgeTextColor)
            val proBadgeTag =
                typedArray?.getDrawable(R.styleable.SubscribeTheme_productItemBadge)
                    ?: AppCompatResources.getDrawable(context!!, R.drawable.sub_vip_script)
            val proBadgeGravity =
                typedArray?.getInt(R.styleable.SubscribeTheme_productItemBadgeGravity, 0) ?: 0
            var proBadgeRightShow = typedArray?.getBoolean(
                R.styleable.SubscribeTheme_productItemBadgeRightShow,
                false
            ) ?: false
            // A badge gravity other than 0 turns off the right-hand badge whatever the theme says.
            if (proBadgeGravity != 0) {
                // 角标不在默认位置时不显示右侧角标
                proBadgeRightShow = false
            }
            val proBadgeRightLottie =
                typedArray?.getString(R.styleable.SubscribeTheme_productItemBadgeRightLottie) ?: ""

            // 倒计时
            val productTimerBackground =
                typedArray?.getDrawable(R.styleable.SubscribeTheme_countdownBackground)
            val productTimerTextColor =
                typedArray?.getColorStateList(R.styleable.SubscribeTheme_countdownTextColor)

            // 支付渠道
            val payChannelItemBackground = typedArray?.getResourceId(
                R.styleable.SubscribeTheme_payChannelBackground,
                R.drawable.pay_chanenl_radius_10
            ) ?: R.drawable.pay_chanenl_radius_10
            val payChannelTextColor =
                typedArray?.getColorStateList(R.styleable.SubscribeTheme_payChannelTextColor)
            val payChannelButton = typedArray?.getResourceId(
                R.styleable.SubscribeTheme_payChannelButton,
                R.drawable.pay_way_state
            ) ?: R.drawable.pay_way_state
            val payChannelAliIcon =
                typedArray?.getDrawable(R.styleable.SubscribeTheme_payChannelAliIcon)
                    ?: AppCompatResources.getDrawable(context!!, R.drawable.ic_pay_alipay)
            val payChannelAliWeChatIcon =
                typedArray?.getDrawable(R.styleable.SubscribeTheme_payChannelWeChatIcon)
                    ?: AppCompatResources.getDrawable(context!!, R.drawable.ic_pay_wx)
            val payChannelHuaWeiIcon =
                typedArray?.getDrawable(R.styleable.SubscribeTheme_payChannelHuaWeiIcon)
                    ?: AppCompatResources.getDrawable(context!!, R.drawable.icon_hua_wei_pay)
            val payChannelHonorIcon =
                typedArray?.getDrawable(R.styleable.SubscribeTheme_payChannelHonorIcon)
                    ?: AppCompatResources.getDrawable(context!!, R.drawable.icon_default_user)
            // 协议
            val agreeButton =
                typedArray?.getDrawable(R.styleable.SubscribeTheme_agreeButton)
            // 底部立即订阅按钮
            val btnLottie =
                typedArray?.getString(R.styleable.SubscribeTheme_subButtonLottie)
                    ?: DEFAULT_BUTTON_LOTTIE
            val vipBadge =
                typedArray?.getDrawable(R.styleable.SubscribeTheme_subButtonBadge)
            // typedArray is non-null inside this branch, so these !! assertions hold; each
            // getColor call falls back to the default colour given.
            val subButtonBadgeTextColor =
                typedArray?.getColor(R.styleable.SubscribeTheme_subButtonBadgeTextColor, 0xFFFFFFFF.toInt())!!
            val renewalHintTextColor =
                typedArray?.getColor(R.styleable.SubscribeTheme_renewalTextColor, Color.parseColor("#FFB3B3B3"))!!

            // banner
            val bannerBadge =
                typedArray?.getDrawable(R.styleable.SubscribeTheme_bannerBadge)
                    ?: AppCompatResources.getDrawable(context!!, R.drawable.ic_pro_badge)
            val bannerTextColor =
                typedArray?.getColor(R.styleable.SubscribeTheme_bannerTextColor, 0xFFFFFFFF.toInt())!!
            val bannerIndicatorColor =
                typedArray?.getColor(
                    R.styleable.SubscribeTheme_bannerIndicatorColor,
                    DEFAULT_INDICATOR_COLOR
                )!!
            val bannerIndicatorSelectColor = typedArray?.getColor(
                R.styleable.SubscribeTheme_bannerIndicatorSelectColor,
                DEFAULT_INDICATOR_SELECTED_COLOR
            )!!

            // 协议
            subLinkSpanColor = typedArray?.getColor(
                R.styleable.SubscribeTheme_subLinkSpanColor,
                DEFAULT_LINK_SPAN_COLOR
            )!!
            protocolTextColor = typedArray?.getColor(
                R.styleable.SubscribeTheme_subProtocolTextColor,
                DEFAULT_PROTOCOL_COLOR
            )!!
            vipServiceProtocol =
                typedArray?.getString(R.styleable.SubscribeTheme_vipServiceProtocol) ?: ""
            vipRenewalProtocol =
                typedArray?.getString(R.styleable.SubscribeTheme_vipRenewalProtocol) ?: ""

            // 网络异常
            networkIcon = typedArray?.getDrawable(R.styleable.SubscribeTheme_networkIcon)
            networkButton =
                typedArray?.getDrawable(R.styleable.SubscribeTheme_networkButton)
                    ?: ColorDrawable(0xFF000000.toInt())
            networkButtonText =
                typedArray?.getColorStateList(R.styleable.SubscribeTheme_networkButtonText)

            // 续订协议提醒页
            autoRenewalNoticeIcon =
                typedArray?.getDrawable(R.styleable.SubscribeTheme_autoRenewalHelpIcon)
                    ?: AppCompatResources.getDrawable(context!!, R.drawable.ic_renewal_help)
            // Decides whether ProductAdapter draws items with its own layout or with the layout
            // supplied in its place.
            isUseDefaultLayout = typedArray?.getBoolean(R.styleable.SubscribeTheme_isUseDefaultLayout, true)!!

            // Arguments are positional and must stay in the constructor's order; the HuaWei and
            // Honor icons come last, after the banner indicator colours.
            productItemStyle = ProductItemStyle(
                proBackground,
                proTitleTextColor,
                proDesTextColor,
                proOriginalPriceColor,
                proPriceColor,
                proBadgeTag,
                proBadgeTextColor,
                proBadgeGravity,
                proBadgeRightShow,
                proBadgeRightLottie,
                productTimerBackground,
                productTimerTextColor,
                payChannelItemBackground,
                payChannelTextColor,
                payChannelButton,
                payChannelAliIcon,
                payChannelAliWeChatIcon,
                agreeButton,
                btnLottie,
                vipBadge,
                subButtonBadgeTextColor,
                renewalHintTextColor,
                bannerBadge,
                bannerTextColor,
                bannerIndicatorColor,
                bannerIndicatorSelectColor,
                payChannelHuaWeiIcon,
                payChannelHonorIcon
            )

            // Recycled only after every attribute has been read, since the array cannot be read
            // once recycled.
            typedArray?.recycle()

        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Views are looked up by ID instead of through a generated binding class, and the results
        // are handed to MultProductBinding.
        val view = inflater.inflate(R.layout.fragment_mult_product, container, false)

        // 查找布局中必需的子view, 缺失时抛出异常
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val animArea = requireChild<ConstraintLayout>(R.id.anim_area)
        val back = requireChild<AppCompatImageView>(R.id.back)
        // These lookups keep no result; they only check that the layout still contains the views.
        requireChild<View>(R.id.bottom_placeholder)
        val btTopScript = requireChild<AppCompatTextView>(R.id.bt_top_script)
        val cbProtocol = requireChild<AppCompatCheckBox>(R.id.cb_protocol)
        val contentBox = requireChild<ConstraintLayout>(R.id.content_box)
        val dotsIndicator = requireChild<BannerIndicator>(R.id.dots_indicator)
        val ivNetworkError = requireChild<AppCompatImageView>(R.id.iv_network_error)
        requireChild<AppCompatTextView>(R.id.iv_network_msg)
        requireChild<AppCompatTextView>(R.id.iv_network_title)
        val mask = requireChild<View>(R.id.mask)
        val networkErrorBox = requireChild<ConstraintLayout>(R.id.network_error_box)
        val pageBackgroundView = requireChild<View>(R.id.page_background)
        val productArea = requireChild<LinearLayout>(R.id.product_area)
        val rbAliPay = requireChild<RadioButton>(R.id.rbAliPay)
        val rbGap = requireChild<View>(R.id.rbGap)
        val rbHonorPay = requireChild<RadioButton>(R.id.rbHonorPay)
        val rbHuaWeiPay = requireChild<RadioButton>(R.id.rbHuaWeiPay)
        val rbWxPay = requireChild<RadioButton>(R.id.rbWxPay)
        val recyclerView = requireChild<RecyclerView>(R.id.recycler_view)
        val referContentBox = requireChild<View>(R.id.refer_content_box)
        val referHeightView = requireChild<View>(R.id.refer_height_view)
        val rgPayWay = requireChild<RadioGroup>(R.id.rgPayWay)
        requireChild<LinearLayoutCompat>(R.id.sub_feature)
        requireChild<ConstraintLayout>(R.id.toolbar)
        val topPlaceholder = requireChild<View>(R.id.top_placeholder)
        val tvBottomBtn = requireChild<SubLottieView>(R.id.tvBottomBtn)
        val tvNetworkTry = requireChild<AppCompatTextView>(R.id.tv_network_try)
        val tvProBadge = requireChild<AppCompatImageView>(R.id.tv_pro_badge)
        val tvProtocol = requireChild<AppCompatTextView>(R.id.tv_protocol)
        val tvRenewalHint = requireChild<AppCompatTextView>(R.id.tv_renewal_hint)
        val tvSubFeatureDescribe = requireChild<AppCompatTextView>(R.id.tv_sub_feature_describe)
        val tvSubFeatureTitle = requireChild<AppCompatTextView>(R.id.tv_sub_feature_title)
        val tvVipInstructions = requireChild<AppCompatTextView>(R.id.tv_vip_instructions)
        val viewPager2 = requireChild<ViewPager2>(R.id.view_pager2)
        val viewStatus = requireChild<View>(R.id.view_status)
        val vipMultipleTvCloseTimer = requireChild<AppCompatTextView>(R.id.vipMultipleTvCloseTimer)

        // Arguments are positional and must match MultProductBinding's constructor order, and the
        // root view must be a ConstraintLayout or the cast throws.
        viewBinding = MultProductBinding(
            view as ConstraintLayout, animArea, back, btTopScript, cbProtocol, contentBox,
            dotsIndicator, ivNetworkError, mask, networkErrorBox, pageBackgroundView, productArea,
            rbAliPay, rbGap, rbHonorPay, rbHuaWeiPay, rbWxPay, recyclerView, referContentBox,
            referHeightView, rgPayWay, topPlaceholder, tvBottomBtn, tvNetworkTry, tvProBadge,
            tvProtocol, tvRenewalHint, tvSubFeatureDescribe, tvSubFeatureTitle, tvVipInstructions,
            viewPager2, viewStatus, vipMultipleTvCloseTimer
        )
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //展示上报
        AppLog2.info("XhReport", "event = pay_show")
        // The page-show event is sent only from the main process, before any view setup.
        if (ReportHelper.isMainProcess(SdkCore.appContext, null)) {
            SdkCore.reportEvent("pay_show", null, false)
        }
        subCallback?.onPageShow(mSource)

        // 初始化view
        initView()

        // Collection starts before showLoading and fetchProduct, so the state produced by this
        // fetch reaches the collector; initView has already run, so the views are styled first.
        initObserverData()
        showLoading()
        viewModel.fetchProduct(mSource, false)

        // 是否需要退出挽留弹框
        if (PaySdkManager.PAGE_EXIT_DIALOG.isNotBlank()) {
            // With a non-blank PAGE_EXIT_DIALOG, back presses and the close button open the exit
            // dialog; otherwise they close the activity, as the listeners set in initView read
            // this flag on each click.
            initExitDialog()
        } else {
            isShowExitDetainmentDialog = false
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The banner driver and the adapter's timer belong to the view that is going away; the
        // next onViewCreated builds new ones.
        bannerDriver?.detach()
        productAdapter?.cancelTimer()
    }

    fun initView() {
        // Runs after layout so the heights are measured. If the space left above referHeightView
        // is smaller than the top placeholder, the placeholder is resized to that space but not
        // below DpConverter.dpToPx(140).
        viewBinding.referContentBox.post {
            val difHeight =
                viewBinding.referContentBox.height - viewBinding.referHeightView.height
            val topPlaceholderHeight = viewBinding.topPlaceholder.height
            AppLog2.log(
                TAG,
                "difHeight:$difHeight, topPlaceholderHeight:$topPlaceholderHeight"
            )
            if (difHeight < topPlaceholderHeight) {
                val params = viewBinding.topPlaceholder.layoutParams
                var viewHeight = DpConverter.dpToPx(140)
                // For example, if referContentBox is 900 px, referHeightView 700 px and
                // topPlaceholder 300 px, difHeight is 200; if dpToPx(140) gives 420, the
                // placeholder ends up at 420 px.
                viewHeight = if (difHeight < viewHeight) viewHeight else difHeight
                params.height = viewHeight
                viewBinding.topPlaceholder.layoutParams = params
            }
        }
        // 关闭按钮
        closeIcon?.apply {
            viewBinding.back.setImageDrawable(this)
        }

        viewBinding.tvVipInstructions.visibility = if (isShowNotice) View.VISIBLE else View.GONE
        subNoticeTextColor?.apply {
            viewBinding.tvVipInstructions.setTextColor(this)
        }
        pageBackground?.apply {
            viewBinding.animArea.background = this
            viewBinding.productArea.background = this
            viewBinding.pageBackground.background = this
        }
        maskBackground?.apply {
            viewBinding.mask.background = this
        }
        productItemStyle?.apply {
            // Each radio button gets its own drawable, loaded separately, so checking one button
            // does not change the state of the icon on another.
            val pic1 = requireContext().getDrawable(RadioWihIcon)
            val pic2 = requireContext().getDrawable(RadioWihIcon)
            val pic3 = requireContext().getDrawable(RadioWihIcon)
            val pic4 = requireContext().getDrawable(RadioWihIcon)

            // Background, text colour and icons are applied to all four channel buttons, including
            // ones updatePayWay may later hide.
            viewBinding.rbAliPay.setBackgroundResource(payChannelItemBackground)
            viewBinding.rbAliPay.setTextColor(payChannelTextColor)
            viewBinding.rbWxPay.setBackgroundResource(payChannelItemBackground)
            viewBinding.rbWxPay.setTextColor(payChannelTextColor)
            viewBinding.rbHuaWeiPay.setBackgroundResource(payChannelItemBackground)
            viewBinding.rbHuaWeiPay.setTextColor(payChannelTextColor)
            viewBinding.rbHonorPay.setBackgroundResource(payChannelItemBackground)
            viewBinding.rbHonorPay.setTextColor(payChannelTextColor)
            viewBinding.rbAliPay.setCompoundDrawablesWithIntrinsicBounds(payChannelAliIcon, null, pic1, null)
            viewBinding.rbWxPay.setCompoundDrawablesWithIntrinsicBounds(payChannelWeChatIcon, null, pic2, null)
            viewBinding.rbHuaWeiPay.setCompoundDrawablesWithIntrinsicBounds(payChannelHuaWeiIcon, null, pic3, null)
            viewBinding.rbHonorPay.setCompoundDrawablesWithIntrinsicBounds(payChannelHonorIcon, null, pic4, null)
            // Theme drawables that may be null leave the layout's own background in place.
            agreeButton?.apply {
                viewBinding.cbProtocol.setBackgroundDrawable(this)
            }

            subButtonBadge?.apply {
                viewBinding.btTopScript.background = this
            }
            viewBinding.btTopScript.setTextColor(subButtonBadgeTextColor)
            viewBinding.tvSubFeatureTitle.setTextColor(bannerTextColor)
            viewBinding.tvSubFeatureDescribe.setTextColor(bannerTextColor)
            viewBinding.tvProBadge.setImageDrawable(bannerBadge)
            viewBinding.tvRenewalHint.setTextColor(renewalHintTextColor)
            viewBinding.dotsIndicator.setSelectedDotColor(bannerIndicatorSelectColor)
            viewBinding.dotsIndicator.setDotsColor(bannerIndicatorColor)
            viewBinding.tvProtocol.setTextColor(protocolTextColor)
        }
        // 返回监听处理
        addBackListener()
        // 状态栏
        initStatus()
        // banner处理
        initBanner()
        // 启动X秒关闭监听
        startCloseTimer()
        // Reads isShowExitDetainmentDialog on each click, so the value set later in onViewCreated
        // applies.
        viewBinding.back.setOnClickListener {
            if (isShowExitDetainmentDialog) {
                tryShowExitDialog()
            } else {
                activity?.finish()
            }
        }
        viewBinding.tvVipInstructions.setOnClickListener {
            context?.let { ctx ->
                ContextCompat.startActivity(ctx, Intent(ctx, MemberNoticeActivity::class.java), null)
            }
        }
        // The channel and product are read at tap time; without a selected product the tap is only
        // logged.
        viewBinding.tvBottomBtn.setOnClickListener {
            val payChannel = currentSelectedPayChanel
            val selectedProduct = viewModel.findSelectedProduct()

            if (selectedProduct != null) {
                onPayBtClick(selectedProduct, payChannel)

            } else {
                AppLog2.error(TAG, "select skuDetail is null")
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the launcher registered in the field initializer when the fragment itself is
        // destroyed.
        loginResult.unregister()
    }
}

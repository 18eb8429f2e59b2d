/*
 * A retention subscription dialog on top of SubBaseDialog. onCreateView inflates the layout,
 * checks that required child views exist and wraps them in a binding kept until onDestroyView.
 * onViewCreated highlights a phrase in the summary text and wires an auto-scrolling ViewPager2
 * banner of comments. When the base class reports product info bound, onProductInfoBound fills the
 * pay button and description, shows the pay-channel rows and preselects one. selectedChannel then
 * drives getPayChannel. Pay and login callbacks pass through to the base class, report analytics
 * and dismiss the dialog on success; every binding!! access must fall between onCreateView and
 * onDestroyView.
 */
package ai.dordevik.anurasdk.output.lifecycle

import ai.dordevik.anurasdk.output.analytics2.HealthAnalytics
import ai.dordevik.anurasdk.output.binding.BloodOxygenMeasureBinding
import ai.dordevik.anurasdk.output.adapter.BannerAdapter
import ai.dordevik.anurasdk.output.banner3.BannerAutoScroller
import ai.dordevik.anurasdk.output.banner3.BannerDataObserver
import ai.dordevik.anurasdk.output.banner3.BannerLifecycleObserver
import ai.dordevik.anurasdk.output.banner3.BannerPageCallback
import ai.dordevik.anurasdk.output.banner3.BannerScrollHandler
import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import ai.dordevik.anurasdk.output.codec2.ChannelUtils
import ai.dordevik.anurasdk.output.codec2.LoginLauncher.launchLoginFromFragment
import ai.dordevik.anurasdk.output.metrics.CommentsData
import ai.dordevik.anurasdk.output.dvpay.DvPaySupport

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2

import com.velsaren.monitor.R
import com.base.subscribe.base.SubBaseProtocolDialog
import com.base.subscribe.base.dialog.SubBaseDialog
import com.base.subscribe.bean.PayChanelConfig
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.utils.SubSpannableUtil

import org.json.JSONObject

class SubRetainDialog : SubBaseDialog() {

    companion object {
        const val ZERO_INDEX = 0

        /**
         * Channel codes used both in the base config and as the selectedChannel values that
         * selectPayChannel switches between.
         */
        private const val PAY_CHANNEL_WECHAT = 0
        private const val PAY_CHANNEL_ALIPAY = 1
    }

    private var binding: BloodOxygenMeasureBinding? = null
    /**
     * Starts on PAY_CHANNEL_ALIPAY until onProductInfoBound or a row click changes it.
     */
    private var selectedChannel = PAY_CHANNEL_ALIPAY

    override fun bindProductPage(): String = "page2"

    /**
     * Hands the base dialog channel codes 1, 0 and 26, in that order.
     */
    override fun payChanelConfig(): PayChanelConfig {
        return PayChanelConfig(
            listOf(
                PAY_CHANNEL_ALIPAY,
                PAY_CHANNEL_WECHAT,
                26
            )
        )
    }

    override fun getPayChannel(): Int {
        // 非微信时优先使用商品支持的其他支付宝渠道
        return if (selectedChannel != PAY_CHANNEL_WECHAT) {
            // Worked cases: with Alipay selected, supported channels [0, 18, 26] give 18 and [0,
            // 26] give 26. A null product or a list without either code gives 1.
            val payChannel = mProduct?.supportPayChannel()
            when {
                payChannel?.contains(18) == true -> 18
                payChannel?.contains(26) == true -> 26
                else -> PAY_CHANNEL_ALIPAY
            }
        } else PAY_CHANNEL_WECHAT
    }

    override fun createRenewalProtocolDialog(): SubBaseProtocolDialog {
        return RenewalProtocolDialog()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the dialog attaches the returned view itself.
        val view = inflater.inflate(R.layout.aijkjcy_dialog_sub_retain, container, false)

        // 查找必需的子视图，缺失时抛出异常
        fun <T : View> findRequired(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Views looked up only for the check are not kept; a missing one fails at once with its
        // resource name.
        val alipayCheckImg = findRequired<ImageView>(R.id.alipay_check_img)
        val alipayContainer = findRequired<ConstraintLayout>(R.id.alipay_container)
        findRequired<TextView>(R.id.alipay_content)
        findRequired<ImageView>(R.id.alipay_icon)
        val healthSummaryText = findRequired<TextView>(R.id.health_summary_text)
        findRequired<ConstraintLayout>(R.id.pay_channel_group)
        val productDesc = findRequired<TextView>(R.id.product_desc)
        val subBtPay = findRequired<TextView>(R.id.sub_bt_pay)
        findRequired<ImageView>(R.id.sub_cancel)
        val subPageBannerView = findRequired<ViewPager2>(R.id.subPageBannerView)
        findRequired<ImageView>(R.id.top_bg)
        val wechatCheckImg = findRequired<ImageView>(R.id.wechat_check_img)
        val wechatContainer = findRequired<ConstraintLayout>(R.id.wechat_container)
        findRequired<TextView>(R.id.wechat_content)
        findRequired<ImageView>(R.id.wechat_icon)

        // The root is cast to ConstraintLayout, so a layout with another root type throws here;
        // the trailing 3 is passed as given.
        binding = BloodOxygenMeasureBinding(
            view as ConstraintLayout,
            alipayCheckImg,
            alipayContainer,
            healthSummaryText,
            productDesc,
            subBtPay,
            subPageBannerView,
            wechatCheckImg,
            wechatContainer,
            3
        )
        // The window background is made transparent so the layout draws its own, and outside
        // touches don't dismiss.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.setCanceledOnTouchOutside(false)

        return binding!!.root as ConstraintLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the destroyed view isn't held; any later binding!! throws.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val originalHealthText =
            getString(R.string.aijkjcy_pulse_new_exit_report_dialog_summary_text)
        // Must match the string resource exactly. indexOf is case sensitive and finds only the
        // first occurrence, and on -1 the text is shown unstyled.
        val targetText = "心血管风险、心脏风险、中风风险等10项指标"
        val startIndex = originalHealthText.indexOf(targetText)
        if (startIndex == -1) {
            (binding!!.healthSummaryText as TextView).text = originalHealthText
        } else {
            val spannable = SpannableString(originalHealthText)
            // The span is end-exclusive over the 21-char phrase: if it starts at index 4,
            // characters 4 to 24 are colored.
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.aijkjcy_c_FF174F)),
                startIndex,
                startIndex + targetText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            (binding!!.healthSummaryText as TextView).text = spannable
        }
        val bannerView = binding!!.subPageBannerView as ViewPager2
        // Set before the scroller is built; the adapter check below throws when
        // autoScroller.adapter is null.
        bannerView.adapter = BannerAdapter(CommentsData.comments)
        val autoScroller = BannerAutoScroller(bannerView)
        // Created only if absent and added to the fragment's lifecycle, not the view lifecycle.
        if (autoScroller.lifecycleObserver == null) {
            autoScroller.lifecycleObserver = BannerLifecycleObserver(autoScroller)
        }
        autoScroller.lifecycleObserver?.let { lifecycle.addObserver(it) }
        // Refuses a second attach; attached is set true right after the adapter check.
        if (autoScroller.attached) {
            throw IllegalStateException("BannerMediator is already attached")
        }
        val bannerAdapter = autoScroller.adapter
            ?: throw IllegalStateException("BannerMediator attached before ViewPager2 has an adapter")
        autoScroller.attached = true
        val realSize = (bannerAdapter as BannerAdapter).items.size
        // Clamps currentPosition to the real item count, e.g. 7 with 5 comments becomes 5, then
        // copies it to any existing page callback.
        if (autoScroller.currentPosition > realSize) {
            autoScroller.currentPosition = realSize
            autoScroller.adapter?.let {
                val size = (it as BannerAdapter).items.size
                if (autoScroller.currentPosition > size) {
                    autoScroller.currentPosition = size
                }
            }
            autoScroller.pageCallback?.currentPosition = autoScroller.currentPosition
        }
        // Built before the page callback because the callback is given this handler;
        // BannerScrollHandler serves as the Handler.Callback on the main looper.
        if (autoScroller.handler == null) {
            autoScroller.handler =
                Handler(Looper.getMainLooper(), BannerScrollHandler(autoScroller, bannerAdapter))
        }
        if (autoScroller.pageCallback == null) {
            // Auto-scrolls every 3000 ms, starting from the clamped currentPosition.
            val callback = BannerPageCallback(bannerAdapter, autoScroller.handler)
            callback.autoScroll = true
            callback.interval = 3000L
            callback.currentPosition = autoScroller.currentPosition
            autoScroller.pageCallback = callback
        }
        // Registered on the pager so page changes reach the callback.
        autoScroller.pageCallback?.let { bannerView.registerOnPageChangeCallback(it) }
        if (autoScroller.dataObserver == null) {
            autoScroller.dataObserver = BannerDataObserver(autoScroller)
        }
        // Registered on the adapter so data changes reach the scroller.
        autoScroller.dataObserver?.let { bannerAdapter.registerAdapterDataObserver(it) }
        // 计算起始页：单条数据且可循环时取 1，否则取真实数据条数
        var startItem = -1
        // Examples: 5 comments give start 5. One comment with itemCount 3 or more gives 1, while
        // one comment with fewer pages, or an empty adapter, keeps -1, which ViewPager2 clamps to
        // its first page.
        autoScroller.adapter?.let {
            val realCount = (it as BannerAdapter).items.size
            val itemCount = it.itemCount
            if (itemCount > 0) {
                if (realCount == 1) {
                    if (itemCount >= 3) {
                        startItem = 1
                    }
                } else {
                    startItem = realCount
                }
            }
        }
        // Jumps without animation so the first page shows at once.
        bannerView.setCurrentItem(startItem, false)
        autoScroller.startAutoScroll()
    }

    override fun onProductInfoBound() {
        super.onProductInfoBound()
        // This local shadows the field and throws if the view is already destroyed.
        val binding = binding!!
        (binding.subBtPay as TextView).text =
            getString(R.string.aijkjcy_pulse_new_exit_report_dialog_buy_now)
        // The description comes from the retain_prod_desc key in the SKU's external JSON. Only a
        // null external string or unparsable JSON hides it; a missing key still takes the visible
        // branch, since optString returns a string rather than null.
        val externalStr = mProduct?.sku?.external
        val retainProdDesc = if (externalStr == null) null else try {
            JSONObject(externalStr).optString("retain_prod_desc")
        } catch (e: Exception) {
            null
        }
        if (retainProdDesc == null) {
            (binding.productDesc as TextView).visibility = View.GONE
        } else {
            (binding.productDesc as TextView).visibility = View.VISIBLE
            (binding.productDesc as TextView).text = SubSpannableUtil.addDeleteLine(retainProdDesc, "&")
        }

        val product = mProduct
        val payChannels = product?.supportPayChannel()

        // 订阅未支持支付渠道时采用默认的渠道
        if (product != null && !payChannels.isNullOrEmpty()) {
            // 支持支付宝时显示
            (binding.alipayContainer as ConstraintLayout).visibility =
                if (ChannelUtils.containsRequiredChannel(payChannels)) View.VISIBLE else View.GONE
            // 支持微信时显示
            (binding.wechatContainer as ConstraintLayout).visibility =
                if (payChannels.contains(PAY_CHANNEL_WECHAT))
                    View.VISIBLE
                else
                    View.GONE

            // One channel selects its matching row, e.g. [0] picks WeChat, and a lone unrecognized
            // code leaves the selection as is. For more channels the flag alone decides, even when
            // that channel's row was hidden above.
            when (payChannels.size) {
                // 仅支持一种渠道
                1 -> when {
                    payChannels.contains(PAY_CHANNEL_WECHAT) -> selectPayChannel(PAY_CHANNEL_WECHAT)
                    ChannelUtils.containsRequiredChannel(payChannels) -> selectPayChannel(PAY_CHANNEL_ALIPAY)
                    else -> {}
                }
                // 支持多种渠道，采用后台配置的默认渠道
                else -> if (product.isDefaultSelectedWxPay) selectPayChannel(PAY_CHANNEL_WECHAT) else selectPayChannel(
                    PAY_CHANNEL_ALIPAY
                )
            }
        }

        // 支付宝
        (binding.alipayContainer as ConstraintLayout).setOnClickListener {
            selectPayChannel(PAY_CHANNEL_ALIPAY)
        }
        // 微信
        (binding.wechatContainer as ConstraintLayout).setOnClickListener {
            selectPayChannel(PAY_CHANNEL_WECHAT)
        }

    }

    /**
     * Stores any code, but only 0 and 1 toggle the check images; needs a live binding.
     */
    fun selectPayChannel(payChannel: Int) {
        selectedChannel = payChannel
        when (payChannel) {
            PAY_CHANNEL_WECHAT -> {
                (binding!!.wechatCheckImg as ImageView).isSelected = true
                (binding!!.alipayCheckImg as ImageView).isSelected = false
            }

            PAY_CHANNEL_ALIPAY -> {
                (binding!!.wechatCheckImg as ImageView).isSelected = false
                (binding!!.alipayCheckImg as ImageView).isSelected = true
            }
        }
    }

    /**
     * The base class handles the failure first, then the channel and message are reported.
     */
    override fun onPayFailedEvent(product: ProductEntity, code: Int, channel: Int, msg: String) {
        super.onPayFailedEvent(product, code, channel, msg)
        HealthAnalytics.reportPayFail(channel, msg)
        AnalyticsEvents.logEvent("iap_buy_f", null)
    }

    override fun onPaySuccess(product: ProductEntity) {
        // Clears the pay context keyed by the SKU's payChannel before base handling.
        // dismissAllowingStateLoss avoids the exception a dismiss after state save would throw.
        DvPaySupport.clearPayContext(product.sku.payChannel)
        super.onPaySuccess(product)
        dismissAllowingStateLoss()
    }

    /**
     * A no-arg overload used by the login callback: it only dismisses, without clearing the pay
     * context or running base success handling.
     */
    private fun onPaySuccess() {
        dismissAllowingStateLoss()
    }

    override fun onLogin() {
        // Tags the login with this source; the lambda resolves to the private no-arg onPaySuccess.
        launchLoginFromFragment("sub_retain_exit_report") {
            onPaySuccess()
        }
    }

    override fun onPayClickEvent(product: ProductEntity) {
        super.onPayClickEvent(product)
        val sku = product.sku
        // Reports the click for the SKU and a buy event by SKU id after base handling.
        HealthAnalytics.reportPayClick(sku)
        HealthAnalytics.reportIapBuy(product.sku.id)
    }

    override fun onPaySuccessEvent(product: ProductEntity, code: Int) {
        super.onPaySuccessEvent(product, code)
        AnalyticsEvents.logEvent("pulse_pay_success", null)
        AnalyticsEvents.logEvent("iap_buy_s", null)
    }

    override fun onStartLaunchPayPage(product: ProductEntity, code: Int) {
        super.onStartLaunchPayPage(product, code)
        // Caches the SKU under code once the base class has started the pay page.
        DvPaySupport.cacheDvPaySku(code, product.sku)
    }

}

/*
 * Base fragment for a multi-product subscription page. It binds the page views and loads the
 * product list from the local cache, the network or subclass defaults. It then settles on one
 * selected product and shows the list as a horizontal row or a grid. The selected product drives
 * the renewal notice, the checkbox visibility and the pay-button text. A pay click passes through
 * an analytics event, the checkbox rules and the login state before PaySdk.pay runs, and the
 * outcome goes to overridable hooks and dialogs. Closing the page waits until the close countdown
 * ends or the load fails, and state is shared through mProducts, mSubAdapter, checkBoxConfig,
 * mIsCanClose and the pending login product.
 */
package com.base.subscribe.base

import ai.dordevik.anurasdk.output.codec2.DpConverter
import ai.dordevik.anurasdk.output.codec2.PaySuccessReporter
import ai.dordevik.anurasdk.output.divider.DividerConfig
import ai.dordevik.anurasdk.output.report.ReportHelper
import ai.dordevik.anurasdk.output.report.SdkCore
import ai.dordevik.anurasdk.output.subscribe2.AppLog2
import ai.dordevik.anurasdk.output.subscribe2.SpacingItemDecoration
import ai.dordevik.anurasdk.output.subscribe2.bindClick

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.FontAssetDelegate
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.TextDelegate
import com.base.subscribe.PaySdkManager
import com.base.subscribe.R
import com.base.subscribe.SubInitManager
import com.base.subscribe.UserManager
import com.base.subscribe.base.adapter.SubBaseProductAdapter
import com.base.subscribe.base.dialog.SubBaseRetainDialog
import com.base.subscribe.bean.CheckBoxConfig
import com.base.subscribe.bean.PayChanelConfig
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.manager.SkuDataHolder
import com.base.subscribe.utils.AmountUtil
import com.base.subscribe.utils.MyCountDownTimer
import com.base.subscribe.utils.rxLaunch
import com.tools.pay.PaySdk
import com.tools.pay.entity.Sku

/**
 * 多商品订阅 Fragment 基类
 */
abstract class SubBaseMultiFragment : Fragment() {
    /**
     * Times are in milliseconds. The tags are shared by safelyShowDialog and restoreDialogs, which
     * is how a recreated fragment finds its dialogs again.
     */
    companion object {

        /**
         * Tick length for the close countdown. onTick divides the remaining time by 1000, so the
         * label shows whole seconds.
         */
        private const val CLOSE_INTERVAL: Long = 1000
        /**
         * Default value of closeDownTime: 3000 ms gives three 1000 ms ticks before closing is
         * allowed.
         */
        private const val CLOSE_TIME: Long = 3000
        /**
         * Above 3 products the list becomes a horizontal linear list. At 3 or fewer it is a grid,
         * and the countdown-removal listener rebuilds the layout when the list shrinks to this
         * size.
         */
        private const val ITEM_SIZE_THRESHOLD = 3
        private const val PROTOCOL_DIALOG_TAG = "FragmentProtocolDialog"
        private const val PAY_SUCCESS_DIALOG_TAG = "SubSuccessDialog"
        private const val TAG = "SubBaseMultiFragment"
    }

    // 关闭倒计时
    var closeDownTime: Long = CLOSE_TIME
    /**
     * Created only in startCloseTimer and cancelled in onDestroy.
     */
    private var mCloseTimer: MyCountDownTimer? = null
    /**
     * Gates handleExitTask. It is set to true when the fetch fails, when the countdown finishes,
     * or when closeDownTime is zero or negative.
     */
    private var mIsCanClose = false
    /**
     * In this class mSource is read only for logging inside fetchProduct.
     */
    var mSource: String = ""
    var mBackIcon: View? = null
    var mBackCountDown: View? = null
    /**
     * Created once in preInitRecyclerView. Its mSelectProduct is what the pay button,
     * notifyRecyclerView and curSelectedProduct read.
     */
    var mSubAdapter: SubBaseProductAdapter? = null
    var mRecyclerView: RecyclerView? = null

    /**
     * Visible for subscription products. For other products it is set to INVISIBLE, so it keeps
     * its layout space.
     */
    var mRenewalNotice: TextView? = null

    // 支付按钮
    var mPayButton: View? = null

    /**
     * Corner tag over the pay button. It is shown only when the product's external btnTag is
     * non-blank, and its text is set only if the view is a TextView.
     */
    var mPayButtonScript: View? = null

    // 复选框
    var mRenewalCheckBox: View? = null

    /**
     * Placeholder until onViewCreated calls setCheckBoxConfig. While checkBoxList is empty,
     * isAllCheckBoxChecked returns false.
     */
    private var checkBoxConfig = CheckBoxConfig(
        isNeedCheckOnPayButtonClick = true,
        isOnceSkuCheckBoxShow = false,
        checkBoxList = emptyList()
    )

    /**
     * 商品列表
     */
    val mProducts = mutableListOf<ProductEntity>()

    /**
     * 退出挽留弹窗
     */
    var mExitRetainDialog: SubBaseRetainDialog? = null

    /**
     * 续费协议弹窗
     */
    var mProtocolDialog: SubBaseProtocolDialog? = null

    /**
     * 支付成功弹窗
     */
    var mPaySuccessDialog: SubBasePaySuccessDialog? = null

    /**
     * 登录回调后，延迟继续执行支付的商品
     */
    private var loginProductEntity: ProductEntity? = null
    /**
     * Captured from getPayChannel in handleLogin, so a payment resumed after login uses the
     * channel that was current at click time.
     */
    private var loginChannel: Int = 0

    /**
     * Cancels both timers started by this page: the adapter's product countdown and the close
     * countdown from startCloseTimer.
     */
    override fun onDestroy() {
        super.onDestroy()
        mSubAdapter?.cancelTimer()
        mCloseTimer?.cancel()
    }

    /**
     * Order matters here. The adapter must exist before fetchProduct so that notifyRecyclerView
     * has something to refresh. The checkbox config is built last because createCheckBoxConfig
     * reads mRenewalCheckBox, which is bound only a few lines earlier.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onPageShowEvent()
        mBackIcon = view.findViewById(R.id.sub_back)
        mBackCountDown = view.findViewById(R.id.sub_back_countDown)
        mRecyclerView = view.findViewById(R.id.sub_recyclerView)
        mRenewalNotice = view.findViewById(R.id.sub_renewal_notice)
        mPayButton = view.findViewById(R.id.sub_bt_pay)
        mPayButtonScript = view.findViewById(R.id.sub_bt_pay_script)
        mRenewalCheckBox = view.findViewById(R.id.sub_renewal_check_box)
        // The exit dialog is built once per fragment instance. Its pay results go to the same
        // onPayFailed and onPaySuccess hooks as the main button, and a callback the subclass
        // already set is kept.
        if (mExitRetainDialog == null) {
            val dialog = createExitRetainDialog()
            if (dialog != null) {
                if (dialog.payCallBack == null) {
                    dialog.payCallBack = object : SubBaseRetainDialog.OnPayCallBack {
                        override fun onFailed(code: Int, msg: String) {
                            onPayFailed(code, msg)
                        }

                        override fun onSuccess(product: ProductEntity) {
                            onPaySuccess(product)
                        }

                    }
                }
                // Dismissing the exit dialog in any way finishes the hosting activity.
                dialog.onDismissListener = { dialog.activity?.finish() }
                mExitRetainDialog = dialog
            }
        }
        // If preInitRecyclerView ran after fetchProduct, mSubAdapter could still be null when
        // results arrive, and notifyRecyclerView would do nothing.
        preInitRecyclerView()
        fetchProduct()
        mBackIcon?.bindClick {
            handleExitTask()
        }

        // Clicks are ignored while the adapter has no selected product.
        mPayButton?.bindClick {
            val product = mSubAdapter?.mSelectProduct
            if (product != null) {
                clickPay(product)
            }
        }

        // 重建后恢复弹窗
        restoreDialogs()

        // Registered with viewLifecycleOwner, so the callback is removed with the view and does
        // not outlive it.
        addBackListener()
        // Called after the views are bound, so the default list holds the real renewal checkbox
        // rather than a placeholder view.
        setCheckBoxConfig(createCheckBoxConfig())
    }

    /**
     * All three fields are overwritten, so the copy ends up equal to the passed config. Nothing
     * from the previous config survives.
     */
    fun setCheckBoxConfig(config: CheckBoxConfig) {
        this.checkBoxConfig = this.checkBoxConfig.copy(
            isNeedCheckOnPayButtonClick = config.isNeedCheckOnPayButtonClick,
            isOnceSkuCheckBoxShow = config.isOnceSkuCheckBoxShow,
            checkBoxList = config.checkBoxList
        )
    }

    /**
     * If the layout has no renewal checkbox, a new unattached View stands in. Its isSelected
     * starts false, so subscription purchases go to the protocol dialog until that dialog's
     * confirm sets it to selected.
     */
    open fun createCheckBoxConfig(): CheckBoxConfig {
        return CheckBoxConfig(
            isNeedCheckOnPayButtonClick = true,
            isOnceSkuCheckBoxShow = false,
            checkBoxList = listOf(mRenewalCheckBox ?: View(context))
        )
    }

    /**
     * The callback is created enabled, so system back never finishes the activity directly. It
     * always goes through handleExitTask, which ignores the press while the countdown runs.
     */
    private fun addBackListener() {
        // 系统级 ComponentActivity 处理
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    handleExitTask()
                }
            }
        )
    }

    /**
     * Page key used by PaySdk.querySkus and by the SkuDataHolder cache for this page's products.
     */
    open fun onBindPage(): String = PaySdkManager.PAGE_MULTIPLE

    /**
     * 页面展示事件
     */
    open fun onPageShowEvent() {
        // The event is logged in every process but reported only from the main process.
        // onPayClickEvent follows the same rule.
        AppLog2.i("XhReport", "event = pay_show")
        if (!ReportHelper.isMainProcess(SdkCore.appContext, null)) {
            return
        }
        SdkCore.reportEvent("pay_show", null, false)
    }

    /**
     * 点击按钮事件
     */
    open fun onPayClickEvent(product: ProductEntity) {
        AppLog2.i("XhReport", "event = pay_click")
        if (!ReportHelper.isMainProcess(SdkCore.appContext, null)) {
            return
        }
        SdkCore.reportEvent("pay_click", null, false)
    }

    /**
     * 支付成功事件
     */
    open fun onPaySuccessEvent(product: ProductEntity, channel: Int) {
        // Success is reported by payment channel only. The product argument is not used by the
        // default implementation.
        PaySuccessReporter.reportPaySuccess(channel)
    }

    /**
     * A failed load skips the countdown entirely: closing is allowed at once and no timer is
     * started.
     */
    internal fun fetchDataFailed() {
        mIsCanClose = true
        mBackIcon?.visibility = View.VISIBLE
        mBackCountDown?.visibility = View.GONE
        onFetchDataFailed()
    }

    /**
     * The list is refreshed first, then the subclass hook runs, then the close countdown starts.
     * The countdown therefore begins only after products are shown.
     */
    internal fun fetchDataSuccess() {
        notifyRecyclerView()
        onFetchDataSuccess()
        startCloseTimer()
    }

    /**
     * 拉取商品成功
     */
    abstract fun onFetchDataSuccess()

    /**
     * 拉取商品失败
     */
    abstract fun onFetchDataFailed()

    /**
     * 是否需要本地有数据，就不再网络请求
     */
    open fun isUseLocalData(): Boolean = false

    /**
     * 是否剔除用了倒计时的商品
     */
    open fun isRemoveCountdownProduct(): Boolean {
        return true
    }

    /**
     * 获取默认商品列表，用于本地或网络的 sku 拉取异常情况下，使用
     */
    open fun getDefaultProducts(): List<Sku> {
        return mutableListOf()
    }

    /**
     * Fills the string_renewal_hint resource with the converted renewal price and the product's
     * renewalPeriod.
     */
    open fun getRenewalNotice(renewalPrice: String, period: String): String {
        return getString(R.string.string_renewal_hint, renewalPrice, period)
    }

    /**
     *  退出任务处理
     */
    open fun handleExitTask() {
        // Back presses and back-icon clicks do nothing until closing is allowed. When a retain
        // dialog exists, finishing is left to the dialog's callback instead of happening here.
        if (mIsCanClose || closeDownTime <= 0) {
            val dialog = mExitRetainDialog
            if (dialog != null) {
                dialog.showDialog(childFragmentManager) {
                    activity?.finish()
                }
            } else {
                activity?.finish()
            }
        }
    }

    /**
     * Hook called just before PaySdk.pay, only when the product has a sku for the channel and an
     * activity is attached.
     */
    open fun onStartLaunchPayPage(product: ProductEntity, channel: Int) {}

    /**
     * 根据请求结果，来决定 Adapter 刷新 UI 相关逻辑
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun notifyRecyclerView() {
        // The layout manager is chosen from the new mProducts size before the data reaches the
        // adapter. The selected product then updates the notice and button text before the full
        // rebind.
        if (mSubAdapter != null) {
            setRecyclerViewLayoutManager()
            mSubAdapter?.setProductData(mProducts)
            val product = mSubAdapter?.mSelectProduct
            if (product != null) {
                updateProductInfo(product)
            }
            mSubAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Leaves exactly one product selected. Example: A is selected with no interval, B is selected
     * with interval 5, and C is selected with interval 10. C wins, because the loop keeps the last
     * match, and A and B are cleared. If no selected product has an interval, the first selected
     * one wins. If none is selected, the first product is selected. An empty list is left
     * untouched.
     */
    internal fun parseSelectProduct() {
        if (mProducts.isNotEmpty()) {
            val selectedProducts = mProducts.filter { it.isCurrentSelected }
            if (selectedProducts.isNotEmpty()) {
                // 在已选中的商品中查找 external 的 interval 大于 0 的商品
                var selectedProduct: ProductEntity? = null
                for (product in selectedProducts) {
                    val external = product.external
                    // No break: a later product whose interval is greater than 0 replaces an
                    // earlier one.
                    if (external?.interval != null && external.interval > 0) {
                        selectedProduct = product
                    }
                }
                if (selectedProduct == null) {
                    selectedProduct = selectedProducts[0]
                }
                // The comparison is by identity, so two equal entities cannot both stay selected.
                mProducts.forEach { it.isCurrentSelected = it === selectedProduct }
            } else {
                // 若没有默认选中，则默认选择第一个
                val defaultSelectedProduct = mProducts[0]
                defaultSelectedProduct.isCurrentSelected = true
            }
        }
    }

    /**
     * 初始化 recyclerview 相关
     * 1. 初始化 adapter
     * 2. 设置商品选中回调
     * 3. 添加倒计时移除商品回调
     * 4. 设置 adapter
     */
    private fun preInitRecyclerView() {
        // Does nothing if the layout has no RecyclerView. The adapter and its listeners are
        // created only on the first call, while the layout manager and adapter are reapplied on
        // every call.
        mRecyclerView?.let { view ->
            if (mSubAdapter == null) {
                val adapter = createSubAdapter().apply {
                    this.isRemoveCountDownProduct = isRemoveCountdownProduct()
                    // On each selection the button, checkbox and notice are refreshed first, then
                    // the subclass hook runs.
                    this.onSelectProductListener = { product, position ->
                        updateProductInfo(product)
                        onProductSelectChanged(product, position)
                    }
                    // The adapter's product list is copied back, so mProducts mirrors what is
                    // shown after an expired product is removed. Example: 4 products in a
                    // horizontal row, one expires, 3 remain. The layout switches to a 3-span grid,
                    // and the adapter is detached and reattached so every item binds again under
                    // the new layout manager.
                    this.countDownRemoveItemListener = {
                        mProducts.clear()
                        mProducts.addAll(this.products)
                        // 对倒计时商品成功进行移除处理
                        if (this.products.size <= ITEM_SIZE_THRESHOLD) {
                            setRecyclerViewLayoutManager()
                            mRecyclerView?.adapter = null
                            mRecyclerView?.adapter = this
                        }
                        onCountDownProductRemoved()
                    }
                }
                mSubAdapter = adapter
            }
            setRecyclerViewLayoutManager()
            view.adapter = mSubAdapter
        }
    }

    /**
     * UI 初始化，获取商品后修改界面状态
     */
    private fun updateProductInfo(product: ProductEntity) {
        // Subscription products always show the checkbox and the renewal notice. The price comes
        // from sku.subscribePrice passed through AmountUtil.changeF2Y.
        if (product.isSubProduct) {
            mRenewalCheckBox?.visibility = View.VISIBLE
            val price = AmountUtil.changeF2Y(product.sku.subscribePrice)
            mRenewalNotice?.visibility = View.VISIBLE
            mRenewalNotice?.text = getRenewalNotice(price, product.renewalPeriod)
        } else {
            // One-time products show the checkbox only when the config asks for it.
            mRenewalCheckBox?.visibility =
                if (checkBoxConfig.isOnceSkuCheckBoxShow) View.VISIBLE else View.GONE
            mRenewalNotice?.visibility = View.INVISIBLE
        }

        // 更新按钮文案（角标）
        product.external?.let { product ->
            val tag = product.btnTag
            // A null, empty or whitespace-only tag hides the corner label. A product without
            // external data hides it as well.
            if (!tag.isNullOrBlank()) {
                mPayButtonScript?.visibility = View.VISIBLE
                (mPayButtonScript as? TextView)?.apply {
                    this.text = setDeleteLineText(tag)
                }
            } else {
                mPayButtonScript?.visibility = View.GONE
            }
        } ?: run {
            mPayButtonScript?.visibility = View.GONE
        }

        // 更新文本，防止空白文案
        val btnText = product.external?.btnText?.let {
            if (TextUtils.isEmpty(it.trim()))
                getString(R.string.string_sub_at_once)
            else {
                setDeleteLineText(it)
            }
        } ?: getString(R.string.string_sub_at_once)

        mPayButton?.apply {
            if (this is TextView) {
                text = btnText
            } else if (this is LottieAnimationView) {
                // Any failure while setting the Lottie delegates is swallowed. Every text layer in
                // the animation shows btnText whatever its original input was, and every font
                // resolves to the default bold typeface.
                runCatching {
                    setFontAssetDelegate(object : FontAssetDelegate() {
                        override fun fetchFont(fontFamily: String): Typeface {
                            return Typeface.DEFAULT_BOLD
                        }
                    })

                    val lottieTextDelegate = object : TextDelegate(this) {
                        override fun getText(input: String): String = btnText.toString()
                    }
                    setTextDelegate(lottieTextDelegate)
                }
            }
        }
    }

    /**
     * Example sizes: 5 products give a horizontal list, 3 give a 3-span grid, 2 give a 2-span
     * grid, and 0 or 1 give a 2-span grid. Subclasses may override this.
     */
    open fun setRecyclerViewLayoutManager() {
        AppLog2.d(TAG, "getProductLayoutManager mProducts size:${mProducts.size}")
        val layoutManager = if (mProducts.size > ITEM_SIZE_THRESHOLD) {
            LinearLayoutManager(context).apply {
                orientation = RecyclerView.HORIZONTAL
            }
        } else {
            val spanCount = if (mProducts.size > 1) mProducts.size.coerceAtMost(ITEM_SIZE_THRESHOLD) else 2
            GridLayoutManager(context, spanCount).apply {
                orientation = RecyclerView.VERTICAL
            }
        }
        mRecyclerView?.layoutManager = layoutManager

        // Existing decorations are removed before one is added, so that repeated calls do not
        // stack spacing.
        context?.let {
            val countItemDecoration =
                mRecyclerView?.itemDecorationCount ?: 0
            repeat(countItemDecoration) { i ->
                mRecyclerView?.removeItemDecorationAt(i)
            }

            // Both decorations use a transparent drawable, so they only add gaps between items and
            // draw nothing visible.
            val itemDecoration = if (layoutManager is GridLayoutManager) {
                SpacingItemDecoration(
                    DividerConfig(it, 2).apply {
                        this.orientation = DpConverter.dpToPx(6)
                        this.divider = ColorDrawable(SubInitManager.appContext.getColor(android.R.color.transparent))
                    },
                    0.toByte()
                )
            } else {
                SpacingItemDecoration(
                    DividerConfig(it, 1).apply {
                        this.orientation = RecyclerView.HORIZONTAL
                        this.dividerSize = DpConverter.dpToPx(6)
                        this.divider = ColorDrawable(SubInitManager.appContext.getColor(android.R.color.transparent))
                    }
                )
            }
            mRecyclerView?.addItemDecoration(itemDecoration)
        }
    }

    open fun onCountDownProductRemoved(): Unit {}

    /**
     * The block runs inside lifecycleScope through rxLaunch. Its return value goes to result, and
     * a thrown error goes to exception, which falls back to getDefaultProducts.
     */
    fun fetchProduct() {
        lifecycleScope.rxLaunch<List<ProductEntity>?> {
            block = {
                AppLog2.v(TAG, "mSource = $mSource")
                // 判断是否需要拉取内购以外的通道
                val isAutoQueryThirdSku = PaySdkManager.isNeedQueryThirdSku(payChanelConfig().supportPayChanelList)
                AppLog2.v(TAG, "isAutoQueryThirdSku = $isAutoQueryThirdSku")
                var netList = if (isUseLocalData() && SkuDataHolder.isLocalMultiHadData(onBindPage())) {
                    AppLog2.v(TAG, "本地已经有数据了，不再网络请求")
                    SkuDataHolder.getMultiProductList(onBindPage())
                } else {
                    // 多商品网络请求
                    getSkuFromNet(isAutoQueryThirdSku)
                }

                AppLog2.v(TAG, "netList = $netList")
                if (netList.isNullOrEmpty()) {
                    val list = getDefaultProducts()
                    if (list.isNotEmpty()) {
                        AppLog2.e(TAG, "使用默认商品:$list")
                        SkuDataHolder.mergeSkuList(
                            onBindPage(),
                            false,
                            list,
                            payChanelConfig(),
                            isRemoveCountdownProduct()
                        ) { filterProduct(it) }
                    } else {
                        null
                    }
                } else {
                    // 说明需要第三方商品
                    if (isAutoQueryThirdSku) {
                        AppLog2.e(TAG, "需要进行检查3方 thirdSku ")
                        val checkSku = netList.firstOrNull {
                            SkuDataHolder.isThirdSkuNull(it)
                        }
                        if (checkSku != null) {
                            AppLog2.e(
                                TAG,
                                "存在 3 方商品 [${checkSku.name},${checkSku.payChannel},${checkSku.thirdSkuId}] " +
                                        "thirdSku 为 null，再次拉取一次商品"
                            )
                            AppLog2.e(TAG, "触发再次拉取商品")
                            netList = getSkuFromNet(true)
                            AppLog2.e(TAG, "再次拉取商品，结束")
                        }
                    }
                    // filterSkuList is applied to cached and network lists, but not to the default
                    // products in either fallback.
                    val skuList = filterSkuList(netList)
                    // mergeSkuList turns the Sku list into ProductEntity objects for this page.
                    // filterProduct is passed along as a per-Sku predicate.
                    SkuDataHolder.mergeSkuList(
                        onBindPage(),
                        false,
                        skuList,
                        payChanelConfig(),
                        isRemoveCountdownProduct()
                    ) { filterProduct(it) }
                }
            }
            // A non-null result replaces mProducts before the selection is resolved and the list
            // is shown.
            result = {
                if (it != null) {
                    mProducts.clear()
                    mProducts.addAll(it)
                    AppLog2.v(TAG, "onResult() skuList = ${it.size}")
                    parseSelectProduct()
                    fetchDataSuccess()
                } else {
                    AppLog2.v(TAG, "onResult() skuList is null")
                    fetchDataFailed()
                }
            }
            // Same fallback as an empty result. Default products are merged and shown, and with no
            // defaults the page goes into the failed state.
            exception = {
                AppLog2.e(TAG, "fetchProduct 异常 = ${it.message.orEmpty()}")
                val products = getDefaultProducts()
                if (products.isNotEmpty()) {
                    val skuList = SkuDataHolder.mergeSkuList(
                        onBindPage(),
                        false,
                        products,
                        payChanelConfig(),
                        isRemoveCountdownProduct()
                    ) { filterProduct(it) }
                    mProducts.clear()
                    mProducts.addAll(skuList)
                    AppLog2.e(TAG, "使用默认商品:$mProducts")
                    parseSelectProduct()
                    fetchDataSuccess()
                } else {
                    fetchDataFailed()
                }
            }
        }

        // The exit dialog's own product fetch starts right after the launch call. It does not wait
        // for this page's result.
        mExitRetainDialog?.fetchExitProduct()
    }

    /**
     * Hook to trim or reorder the network or cached Sku list before merging. By default the list
     * is passed through unchanged.
     */
    open fun filterSkuList(sku: List<Sku>): List<Sku> {
        return sku
    }

    /**
     * 子类可重写
     */
    open fun filterProduct(sku: Sku): Boolean {
        // Predicate given to mergeSkuList for each Sku. The default accepts every Sku.
        return true
    }

    /**
     * 内部网络接口
     */
    internal suspend fun getSkuFromNet(isAutoQueryThirdSku: Boolean): List<Sku> {
        // A null answer from querySkus becomes an empty list. The result is saved to SkuDataHolder
        // for this page every time, including when it is empty.
        AppLog2.v(TAG, "getSkuFromNet() 多商品网络请求 ，是否需要 isAutoQueryThirdSku = $isAutoQueryThirdSku")
        return (PaySdk.querySkus(onBindPage(), autoQueryThirdSku = isAutoQueryThirdSku) ?: emptyList())
            .apply {
                SkuDataHolder.saveLocalDataList(onBindPage(), this)
            }
    }

    /**
     *  获取当前选中的商品 Sku
     */
    val curSelectedProduct: ProductEntity?
        get() = mSubAdapter?.mSelectProduct

    /**
     * There are three cases: closing is already allowed, so the icon is shown; a positive
     * countdown hides the icon and shows a ticking label; or a non-positive countdown allows
     * closing at once. INVISIBLE keeps the icon's space, so the layout does not shift when it
     * reappears.
     */
    private fun startCloseTimer() {
        if (mIsCanClose) {
            mBackIcon?.visibility = View.VISIBLE
            mBackCountDown?.visibility = View.GONE
        } else {
            if (closeDownTime > 0) {
                mBackIcon?.visibility = View.INVISIBLE
                mBackCountDown?.visibility = View.VISIBLE
                mCloseTimer = MyCountDownTimer(
                    closeDownTime,
                    CLOSE_INTERVAL
                )
                // With closeDownTime at 3000 and an interval of 1000, the tick labels come from
                // the remaining milliseconds divided by 1000. onStart writes the fixed text "3" to
                // the label.
                mCloseTimer?.start(object : MyCountDownTimer.DefaultTimerCallBack() {
                    override fun onTick(times: Long) {
                        if (mBackCountDown is TextView) {
                            (mBackCountDown as TextView).text = (times / 1000).toString()
                        }
                    }

                    // Only when the countdown finishes do handleExitTask calls begin to close the
                    // page.
                    override fun onFinish() {
                        mIsCanClose = true
                        mBackCountDown?.visibility = View.GONE
                        mBackIcon?.visibility = View.VISIBLE
                    }

                    override fun onStart(startTimes: Long) {
                        super.onStart(startTimes)
                        if (mBackCountDown is TextView) {
                            (mBackCountDown as TextView).text = "3"
                        }
                    }
                })
            } else {
                // A zero or negative closeDownTime skips the timer and makes the page closable
                // immediately.
                mIsCanClose = true
                mBackIcon?.visibility = View.VISIBLE
                mBackCountDown?.visibility = View.GONE
            }

        }
    }

    /**
     * Called after every adapter selection, once the page UI has been updated for the new product.
     */
    abstract fun onProductSelectChanged(product: ProductEntity, position: Int)

    /**
     * Used for both the pay-button text and the corner tag. By default the text is returned
     * unchanged.
     */
    open fun setDeleteLineText(sourceString: String): CharSequence {
        return sourceString
    }

    /**
     * Receives the raw SDK error code and message, or -1 with a resource message when the VIP
     * check fails.
     */
    open fun onPayFailed(code: Int, msg: String) {}

    /**
     * 支付失败事件
     */
    open fun onPayFailedEvent(
        product: ProductEntity,
        channel: Int,
        code: Int,
        msg: String
    ) {
    }

    /**
     * Nothing is shown if the activity is gone, destroyed or finishing. The three product flags
     * are set only when the dialog is first created, so a dialog already held keeps the flags of
     * the product it was created for.
     */
    open fun onPaySuccess(product: ProductEntity) {
        val activityNow = activity
        // 判断Activity是否曾经被销毁
        if (activityNow != null && !activityNow.isDestroyed && !activityNow.isFinishing) {
            // Prevents a second show while the dialog is already on screen.
            if (mPaySuccessDialog?.isShowing() == true) return

            if (mPaySuccessDialog == null) {
                mPaySuccessDialog = createSubSuccessDialog().apply {
                    this.setConsumeProduct(product.isConsumeProduct)
                    this.setRenewal(product.isSubProduct)
                    this.setForeverVip(product.isForeverVip)
                    if (dismissListener == null) {
                        // By default, closing the success dialog finishes the activity. A listener
                        // set by createSubSuccessDialog is kept.
                        dismissListener = { activity?.finish() }
                    }
                }
            }
            mPaySuccessDialog?.safelyShowDialog(childFragmentManager, PAY_SUCCESS_DIALOG_TAG)
        }
    }

    abstract fun getPayChannel(): Int

    abstract fun payChanelConfig(): PayChanelConfig

    /**
     * 登录处理
     */
    abstract fun onLogin()

    /**
     * Extra parameters forwarded to PaySdk.pay. The default null adds none.
     */
    open fun payCustomParam(): Map<String, Any>? {
        return null
    }

    /**
     * 发起支付，并处理支付结果
     */
    private fun doPay(product: ProductEntity, payChannel: Int) {
        // If the product has no sku for this channel, or no activity is attached, nothing is
        // launched and no success or failure hook runs.
        val thirdSku = product.getPaySku(payChannel)
        if (thirdSku != null) {
            activity?.let { activity ->
                val nickName = UserManager.getLocalUserInfo()?.nickName?.takeIf { it.isNotEmpty() }
                onStartLaunchPayPage(product, payChannel)
                PaySdk.pay(
                    activity,
                    thirdSku,
                    payCustomParam(),
                    nickName,
                    {
                        // When the init listener asks for a server-side VIP check, user info is
                        // fetched first. Consumable products count as paid without the VIP flag,
                        // while any other product needs isVip to be true or it fails with code -1.
                        val initListener = SubInitManager.initListener
                        if (initListener != null && initListener.isCheckVipByXHService()) {
                            UserManager.fetchUserInfo {
                                if (product.isConsumeProduct || it?.isVip == true) {
                                    onPaySuccessEvent(product, payChannel)
                                    onPaySuccess(product)
                                } else {
                                    val errorMsg = activity.getString(R.string.string_pay_qurey_user_info_error)
                                    onPayFailedEvent(product, payChannel, -1, errorMsg)
                                    onPayFailed(-1, errorMsg)
                                }
                            }
                        } else {
                            onPaySuccessEvent(product, payChannel)
                            onPaySuccess(product)
                        }
                    },
                    { _, errCode, errMsg ->
                        val message = when (errCode) {
                            // 未安装对应的支付应用
                            -10 -> {
                                when (thirdSku.payChannel) {
                                    1, 18, 24, 26 -> {
                                        R.string.sub_not_install_zfb
                                    }
                                    0 -> {
                                        R.string.sub_not_install_wechat
                                    }
                                    else -> {
                                        R.string.sub_not_install_pay_app
                                    }
                                }
                            }
                            // 用户取消支付
                            -2 -> {
                                R.string.sub_str_vip_pay_cancel
                            }
                            else -> {
                                R.string.str_vip_pay_error
                            }
                        }
                        // The failure event and onPayFailed get the SDK's original code and
                        // message, not the toast text.
                        onPayFailedEvent(product, payChannel, errCode, errMsg)
                        Toast.makeText(
                            activity,
                            message,
                            Toast.LENGTH_SHORT
                        ).show()
                        onPayFailed(errCode, errMsg)
                    }
                )
            }
        }
    }

    /**
     * The default false makes handlePay stop current VIP users before they can pay.
     */
    open fun allowVipPayAgain(product: ProductEntity): Boolean {
        return false
    }

    /**
     * A VIP user who is not allowed to pay again gets a toast, and the activity is finished
     * without paying. The channel defaults to getPayChannel() unless a stored login channel is
     * passed.
     */
    fun handlePay(product: ProductEntity, payChannel: Int = getPayChannel()) {
        // 判断是否是会员
        if (allowVipPayAgain(product)) {
            doPay(product, payChannel)
        } else {
            if (UserManager.isVip) {
                Toast.makeText(requireContext(), R.string.sub_current_had_vip, Toast.LENGTH_SHORT).show()
                activity?.finish()
            } else {
                doPay(product, payChannel)
            }
        }
    }

    /**
     * 支付点击后的各种业务处理
     */
    fun clickPay(product: ProductEntity) {
        // The click event is reported before any check. Logged in: subscription products need
        // every checkbox checked, and one-time products need it only when isOnceSkuCheckBoxShow is
        // set. Logged out: the same rules apply, but only if isNeedCheckOnPayButtonClick is set;
        // otherwise login starts directly. An unchecked state opens the protocol dialog.
        onPayClickEvent(product)
        val isAllChecked = isAllCheckBoxChecked()
        val initListener = SubInitManager.initListener
        if (initListener != null && initListener.isLogin()) {
            if (product.isSubProduct) { // 只有订阅型需要对续订协议进行检查
                if (isAllChecked) {
                    handlePay(product)
                } else {
                    showRenewalProtocolDialog()
                }
            } else {
                if (checkBoxConfig.isOnceSkuCheckBoxShow) {
                    if (isAllChecked) {
                        handlePay(product)
                    } else {
                        showRenewalProtocolDialog()
                    }
                } else {
                    handlePay(product)
                }
            }
        } else {
            // 防止按钮被点击（直接点击后进入支付）
            if (checkBoxConfig.isNeedCheckOnPayButtonClick) {
                if (product.isSubProduct) { // 只有订阅型需要对续订协议进行检查
                    if (isAllChecked) {
                        handleLogin(product)
                    } else {
                        showRenewalProtocolDialog()
                    }
                } else {
                    if (checkBoxConfig.isOnceSkuCheckBoxShow) {
                        if (isAllChecked) {
                            handleLogin(product)
                        } else {
                            showRenewalProtocolDialog()
                        }
                    } else {
                        handleLogin(product)
                    }
                }
            } else {
                handleLogin(product)
            }
        }
    }

    /**
     * The product and channel are stored before onLogin, so continuePayAfterLogin can resume the
     * same purchase when login completes.
     */
    private fun handleLogin(product: ProductEntity) {
        loginProductEntity = product
        loginChannel = getPayChannel()
        onLogin()
    }

    /**
     * 登录后继续进行支付
     */
    fun continuePayAfterLogin() {
        // Does nothing if no login was started. loginProductEntity is not cleared here, so each
        // call resumes with the same stored product and channel.
        loginProductEntity?.let {
            handlePay(it, loginChannel)
        }
    }

    /**
     * 创建续费协议弹窗
     */
    abstract fun createRenewalProtocolDialog(): SubBaseProtocolDialog

    /**
     * 创建 Adapter
     */
    abstract fun createSubAdapter(): SubBaseProductAdapter

    /**
     * 创建退出挽留弹窗
     */
    abstract fun createExitRetainDialog(): SubBaseRetainDialog?

    /**
     * 创建支付成功弹窗
     */
    abstract fun createSubSuccessDialog(): SubBasePaySuccessDialog

    /**
     * 显示续订协议 Dialog
     */
    private fun showRenewalProtocolDialog() {
        // The dialog is created once and reused. Confirming marks every listed view as checked,
        // then pays for or logs in with the product selected at confirm time, which is read from
        // curSelectedProduct.
        if (mProtocolDialog == null) {
            mProtocolDialog = createRenewalProtocolDialog().apply {
                if (onConfirm == null) {
                    onConfirm = {
                        // 重置所有为已选中状态
                        checkBoxConfig.checkBoxList.forEach {
                            if (it is CheckBox) {
                                it.isChecked = true
                            } else {
                                it.isSelected = true
                            }
                        }
                        val product = curSelectedProduct
                        if (product != null) {
                            val initListener = SubInitManager.initListener
                            if (initListener != null && initListener.isLogin()) {
                                handlePay(product)
                            } else {
                                handleLogin(product)
                            }
                        }
                    }
                }

            }
        }
        // Shown under PROTOCOL_DIALOG_TAG so restoreDialogs can find it after recreation.
        mProtocolDialog?.safelyShowDialog(childFragmentManager, PROTOCOL_DIALOG_TAG)
    }

    /**
     * 检查是否全部勾选了
     */
    private fun isAllCheckBoxChecked(): Boolean {
        // An empty list counts as unchecked. Example: a subclass that supplies no checkbox views
        // sends every subscription click to the protocol dialog.
        val checkBoxList = checkBoxConfig.checkBoxList
        if (checkBoxList.isNullOrEmpty()) {
            AppLog2.d(TAG, "isAllCheckBoxChecked() checkBoxList 为空")
            return false
        }
        val isChecked = checkBoxList.all { isAllChecked(it) }
        AppLog2.d(TAG, "isAllCheckBoxChecked() isChecked = $isChecked")
        return isChecked
    }

    /**
     * CheckBox views report isChecked, and any other view reports isSelected. This matches how the
     * confirm handlers mark them.
     */
    private fun isAllChecked(view: View) =
        if (view is CheckBox) {
            view.isChecked
        } else {
            view.isSelected
        }


    /**
     * 重建后找回弹窗并重新设置监听
     */
    private fun restoreDialogs() {
        // Handlers held in dialog fields are not part of saved fragment state. The dialogs found
        // by tag therefore get their dismiss and confirm handlers set again, and the fields point
        // at the restored instances.
        val paySuccessDialog =
            childFragmentManager.findFragmentByTag(PAY_SUCCESS_DIALOG_TAG) as? SubBasePaySuccessDialog
        paySuccessDialog?.let {
            AppLog2.d(TAG, "重建后成功找回 ${PAY_SUCCESS_DIALOG_TAG}并重补监听")
            // A restored success dialog finishes the activity on dismiss, replacing any listener
            // it had.
            paySuccessDialog.dismissListener = { activity?.finish() }
            mPaySuccessDialog = it
        }
        val protocolDialog =
            childFragmentManager.findFragmentByTag(PROTOCOL_DIALOG_TAG) as? SubBaseProtocolDialog
        protocolDialog?.let {
            AppLog2.d(TAG, "重建后成功找回 ${PROTOCOL_DIALOG_TAG}并重补监听")
            // The restored confirm handler checks all boxes, then pays if logged in or starts login otherwise.
            it.onConfirm = {
                checkBoxConfig.checkBoxList.forEach {
                    if (it is CheckBox) {
                        it.isChecked = true
                    } else {
                        it.isSelected = true
                    }
                }
                curSelectedProduct?.let { product ->
                    val initListener = SubInitManager.initListener
                    if (initListener != null && initListener.isLogin()) {
                        handlePay(product)
                    } else {
                        handleLogin(product)
                    }
                }
            }
            // Storing the restored dialog makes showRenewalProtocolDialog reuse it instead of
            // creating a second one.
            mProtocolDialog = it
        }
    }
}

/*
 * Runs a subscription purchase screen: it binds its layout by hand, lets the user choose between
 * two payment containers and decides which channel code goes to the pay flow, plays a looping
 * banner video from app storage, and shows a countdown plus clickable agreement text. Product data
 * and pay events come from the SubBaseMultiFragment hooks it overrides, and each hook refreshes
 * channel views, protocol text or renewal dialog arguments. Countdown progress is read from
 * SegmentTimer in onResume and saved back in onPause, so it continues across pauses. Retain-dialog
 * flags are shared through RetainDialogState and a SharedPreferences file, and they decide whether
 * exit or pay failure shows a dialog or finishes the Activity.
 */
package com.velsaren.monitor.feature.user.ui.fragment

import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import ai.dordevik.anurasdk.output.binding.SubProductsBinding
import ai.dordevik.anurasdk.output.callbacks.LiveDataObserver
import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.codec2.ArgValidator
import ai.dordevik.anurasdk.output.codec2.LoginLauncher.launchLoginFromFragment
import ai.dordevik.anurasdk.output.codec2.RenewalDialogFactory
import ai.dordevik.anurasdk.output.codec2.RetainDialogState
import ai.dordevik.anurasdk.output.codec2.SafeDialogShower
import ai.dordevik.anurasdk.output.codec2.ScaleHolder
import ai.dordevik.anurasdk.output.divider.DividerConfig
import ai.dordevik.anurasdk.output.dvpay.DvPaySupport
import ai.dordevik.anurasdk.output.dvpay.PayChannelSettings
import ai.dordevik.anurasdk.output.heartuser.SegmentTimer
import ai.dordevik.anurasdk.output.insets.SelfTestLiveData
import ai.dordevik.anurasdk.output.lifecycle.DialogCountdownTimer
import ai.dordevik.anurasdk.output.lifecycle.GuideLoginDialog
import ai.dordevik.anurasdk.output.lifecycle.PayFailDialog
import ai.dordevik.anurasdk.output.lifecycle.RenewalProtocolDialog
import ai.dordevik.anurasdk.output.lifecycle.SubExitDetainmentDialog
import ai.dordevik.anurasdk.output.product.ProductAdapter2
import ai.dordevik.anurasdk.output.product.TopCommentAdapter
import ai.dordevik.anurasdk.output.subproducts.AgreementSpan
import ai.dordevik.anurasdk.output.subproducts.AutoScrollListener
import ai.dordevik.anurasdk.output.subproducts.RenderStartListener
import ai.dordevik.anurasdk.output.subproducts.SeekAndStartListener
import ai.dordevik.anurasdk.output.subproducts.SpaceHeightCallback
import ai.dordevik.anurasdk.output.subproducts.StartSnapScroller
import ai.dordevik.anurasdk.output.subproducts.SubProductsAction
import ai.dordevik.anurasdk.output.subscribe2.SpacingItemDecoration
import android.graphics.Rect
import android.view.TouchDelegate

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.SharedPreferences
import android.graphics.SurfaceTexture
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.velsaren.monitor.R
import com.velsaren.monitor.feature.user.ui.activity.UserPurchaseActivity
import com.base.subscribe.base.SubBaseMultiFragment
import com.base.subscribe.base.SubBasePaySuccessDialog
import com.base.subscribe.base.SubBaseProtocolDialog
import com.base.subscribe.base.adapter.SubBaseProductAdapter
import com.base.subscribe.base.dialog.SubBaseRetainDialog
import com.base.subscribe.bean.CheckBoxConfig
import com.base.subscribe.bean.PayChanelConfig
import com.base.subscribe.bean.ProductEntity
import com.tools.pay.PaySdk

import java.io.File

import kotlin.math.roundToInt

import kotlinx.coroutines.launch

class SubProductsFragment : SubBaseMultiFragment() {

    /**
     * Holds the hand-built view binding; it is set in onCreateView and cleared at the end of
     * onDestroyView, so every later access goes through ?. and does nothing once the view is gone.
     */
    var binding: SubProductsBinding? = null
    /**
     * Copied from the host Activity's fromGuide in onViewCreated; when true, the first_pay show,
     * click and success events are logged alongside the regular ones.
     */
    var isFirstPay = false
    val TAG: String = "SubProductsFragment"
    var countDownTimer: DialogCountdownTimer? = null
    /**
     * Remaining countdown in milliseconds as last read in onResume; onPause writes it back to
     * SegmentTimer only when it is above zero.
     */
    var countDownRemain: Long = 0L

    /**
     * Filled by getRenewalNotice and read later when the renewal protocol dialog is built or
     * updated; before that call both are null and are passed on as empty strings.
     */
    var renewalPrice: String? = null
    var renewalPeriod: String? = null

    // 支付渠道：0 微信 1 支付宝
    @JvmField
    var payChannel = 1

    /**
     * Stores the choice and flips the selected state of the two containers so that exactly one
     * shows as chosen; any value other than 0 or 1 is stored but leaves both selection states
     * untouched.
     */
    fun selectChannel(channel: Int) {
        payChannel = channel
        when (channel) {
            0 -> {
                (binding?.j as ConstraintLayout?)?.isSelected = false
                (binding?.q as ConstraintLayout?)?.isSelected = true
            }

            1 -> {
                (binding?.j as ConstraintLayout?)?.isSelected = true
                (binding?.q as ConstraintLayout?)?.isSelected = false
            }
        }
    }

    /**
     * Sets closeDownTime after super.onCreate; the condition compares two fixed literals, so this
     * build takes the 3000 ms branch.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 华为版本关闭弹窗时长设置为0
        closeDownTime = (if ("common" == "huawei") 0L else 3000L)
    }

    /**
     * Builds the binding by hand instead of through a generated inflate call, so the layout must
     * keep every id looked up below or the screen fails on creation.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToRoot false; the container attaches the returned root itself.
        val view = inflater.inflate(R.layout.aijkjcy_fragment_sub_products, container, false)
        // 逐个查找布局中必需的子 View，缺失时抛出异常
        var id = R.id.alipay_check_img
        // A do/while(false) block used as a breakable scope: each failed lookup breaks out, and
        // because id is reassigned before every lookup it still names the view that was missing
        // when control reaches the throw. Several views are only checked for presence and are not
        // passed into the binding.
        do {
            if (ViewBindings.findChildViewById<ImageView>(view, id) == null) break
            id = R.id.alipay_container
            val alipayContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: break
            id = R.id.alipay_content
            if (ViewBindings.findChildViewById<TextView>(view, id) == null) break
            id = R.id.alipay_icon
            if (ViewBindings.findChildViewById<ImageView>(view, id) == null) break
            id = R.id.bottom_space
            val bottomSpace = ViewBindings.findChildViewById<Space>(view, id) ?: break
            id = R.id.discount_count_down_container
            if (ViewBindings.findChildViewById<LinearLayout>(view, id) == null) break
            id = R.id.discount_count_down_h
            val countDownH = ViewBindings.findChildViewById<TextView>(view, id) ?: break
            id = R.id.discount_count_down_m
            val countDownM = ViewBindings.findChildViewById<TextView>(view, id) ?: break
            id = R.id.discount_count_down_ms
            val countDownMs = ViewBindings.findChildViewById<TextView>(view, id) ?: break
            id = R.id.discount_count_down_s
            val countDownS = ViewBindings.findChildViewById<TextView>(view, id) ?: break
            id = R.id.pay_channel_group
            if (ViewBindings.findChildViewById<ConstraintLayout>(view, id) == null) break
            id = R.id.protocol_area
            if (ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) == null) break
            id = R.id.protocol_area_2
            if (ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) == null) break
            id = R.id.space
            val space = ViewBindings.findChildViewById<Space>(view, id) ?: break
            id = R.id.sub_back
            val subBack = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: break
            id = R.id.sub_bt_pay
            val payButton = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break
            id = R.id.sub_recyclerView
            if (ViewBindings.findChildViewById<RecyclerView>(view, id) == null) break
            id = R.id.sub_renewal_check_box
            val renewalCheckBox = ViewBindings.findChildViewById<AppCompatCheckBox>(view, id) ?: break
            id = R.id.sub_renewal_check_box_2
            if (ViewBindings.findChildViewById<AppCompatCheckBox>(view, id) == null) break
            id = R.id.sub_renewal_notice
            if (ViewBindings.findChildViewById<AppCompatTextView>(view, id) == null) break
            id = R.id.top_banner
            if (ViewBindings.findChildViewById<ConstraintLayout>(view, id) == null) break
            id = R.id.top_comment
            val topComment = ViewBindings.findChildViewById<RecyclerView>(view, id) ?: break
            id = R.id.tv_protocol
            val tvProtocol = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break
            id = R.id.tv_protocol_2
            if (ViewBindings.findChildViewById<AppCompatTextView>(view, id) == null) break
            id = R.id.video_cover
            val videoCover = ViewBindings.findChildViewById<ImageView>(view, id) ?: break
            id = R.id.videoView
            val videoView = ViewBindings.findChildViewById<TextureView>(view, id) ?: break
            id = R.id.wechat_check_img
            if (ViewBindings.findChildViewById<ImageView>(view, id) == null) break
            id = R.id.wechat_container
            val wechatContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: break
            id = R.id.wechat_content
            if (ViewBindings.findChildViewById<TextView>(view, id) == null) break
            id = R.id.wechat_icon
            if (ViewBindings.findChildViewById<ImageView>(view, id) == null) break
            // Only reached when every lookup succeeded; the root cast needs the layout's top
            // element to be a ConstraintLayout.
            val root = view as ConstraintLayout
            binding = SubProductsBinding(
                root, alipayContainer, bottomSpace, countDownH, countDownM, countDownMs,
                countDownS, space, subBack, payButton, renewalCheckBox, topComment,
                tvProtocol, videoCover, videoView, wechatContainer
            )
            return root
        } while (false)
        // Turns the last attempted id into its resource name so the exception says which view is
        // missing.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Wires the view once it exists: analytics, inset observers, protocol text, video, the comment
     * list, channel clicks, the pay SDK callback and the pay button animation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        val activity = requireActivity() as UserPurchaseActivity
        isFirstPay = activity.fromGuide
        if (isFirstPay) AnalyticsEvents.logEvent("event_first_pay_show", null)

        // Both observers use viewLifecycleOwner, so they stop receiving updates when the view is
        // destroyed even though the fragment itself may live on.
        SelfTestLiveData.top.observe(viewLifecycleOwner, LiveDataObserver(23, SpaceHeightCallback(this, 0)))
        SelfTestLiveData.bottom.observe(viewLifecycleOwner, LiveDataObserver(23, SpaceHeightCallback(this, 1)))
        // Shows the renewal wording before any product is selected; onProductSelectChanged
        // switches it to the one-time wording when needed.
        updateProtocolText(false)

        // The video starts only if the file already exists in filesDir; without it the coroutine
        // returns and nothing about the video changes.
        lifecycleScope.launch {
            val videoFile = File(requireContext().filesDir, videoFileName)
            if (!videoFile.exists()) return@launch
            // 等待 SurfaceTexture 可用后播放视频
            val textureView = binding?.p as TextureView? ?: return@launch
            // If the TextureView already has its surface the video starts at once; otherwise the
            // listener waits for onSurfaceTextureAvailable, because a MediaPlayer cannot be given
            // a Surface before that.
            val surfaceTexture = textureView.surfaceTexture
            if (surfaceTexture != null) {
                playVideo(videoFile, Surface(surfaceTexture))
            } else {
                textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                        playVideo(videoFile, Surface(surface))
                    }
                    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
                    // Stopping and releasing the player here, before the texture goes away, keeps
                    // the MediaPlayer from holding a Surface whose buffer is being destroyed.
                    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                        // Returning true lets the TextureView release the
                        // SurfaceTexture itself after this callback.
                        releasePlayer()
                        return true
                    }
                    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
                }
            }
        }

        // The top comment list scrolls vertically; the same snap scroller instance goes to both
        // the scroll listener and the posted runnable so they share its state.
        binding?.let {
            val topComment = it.h as RecyclerView
            topComment.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            topComment.adapter = TopCommentAdapter()

            val snapHelper = StartSnapScroller(requireContext())
            topComment.addOnScrollListener(AutoScrollListener(this, snapHelper))

            // Posted so the runnable runs after the RecyclerView has been attached and laid out,
            // not during onViewCreated.
            topComment.post(ai.dordevik.anurasdk.output.dispatch2.ActionRunnable(27, this, snapHelper))
        }

        // Set click listeners for payment channels
        (binding?.j as ConstraintLayout?)?.setOnClickListener {
            selectChannel(1)
        }

        (binding?.q as ConstraintLayout?)?.setOnClickListener {
            selectChannel(0)
        }

        // The runnable is posted to the checkbox's parent so it runs after the parent has a size;
        // if the parent is not a View nothing is posted.
        binding?.let {
            val checkBox = it.n as AppCompatCheckBox
            val root = checkBox.parent
            if (root is View) {
                root.post(ai.dordevik.anurasdk.output.dispatch2.ActionRunnable(26, checkBox, root))
            }
        }

        // The static registered flag means the pay SDK callback is registered once per process,
        // not again for each new instance of this fragment.
        if (!PayChannelSettings.registered) {
            PaySdk.registerDVPayCallback(PayChannelSettings.callback)
            PayChannelSettings.registered = true
        }

        // 启动按钮呼吸效果
        val payButton = binding?.m as AppCompatTextView?


        // 创建缩放动画
        val scaleX = ObjectAnimator.ofFloat(payButton, "scaleX", 0.9f, 1.05f, 0.9f)
        val scaleY = ObjectAnimator.ofFloat(payButton, "scaleY", 0.9f, 1.05f, 0.9f)
        scaleAnimator = AnimatorSet()

        // 设置动画属性
        scaleX.repeatCount = ValueAnimator.INFINITE
        scaleY.repeatCount = ValueAnimator.INFINITE
        scaleX.repeatMode = ValueAnimator.REVERSE
        scaleY.repeatMode = ValueAnimator.REVERSE

        scaleAnimator?.playTogether(scaleX, scaleY)
        // Duration set on the AnimatorSet applies to both children, so each pass through 0.9, 1.05
        // and back to 0.9 takes 1.6 s and repeats until onDestroyView cancels the set.
        scaleAnimator?.setDuration(1600L) // 1.6秒
        scaleAnimator?.start()
    }

    /**
     * The player and the Surface it renders into are owned together: playVideo sets both and
     * releasePlayer clears both.
     */
    var mediaPlayer: MediaPlayer? = null
    private var playerSurface: Surface? = null

    var scaleAnimator: AnimatorSet? = null
    /**
     * Looked up in the app's internal filesDir, not in bundled resources.
     */
    val videoFileName = "vip_banner.mp4"

    /**
     * Releases any previous player first so a second surface callback cannot leave two players
     * running. prepareAsync returns at once; playback is started by the prepared listener and the
     * cover view is handled by the info listener.
     */
    fun playVideo(videoFile: File, surface: Surface) {
        releasePlayer() // 确保之前的播放器被释放
        playerSurface = surface
        val videoView = binding?.p as TextureView?
        val ivCover = binding?.i
        try {
            mediaPlayer = MediaPlayer().apply {
                setSurface(surface)
                setDataSource(videoFile.absolutePath)
                isLooping = true
                setOnPreparedListener(SeekAndStartListener())
                setOnInfoListener(RenderStartListener(videoView, ivCover))
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // an OnCompletionListener.
                setOnErrorListener { _, _, _ -> ArgValidator.validateSecondArg(TAG); true }
                prepareAsync()
            }
        } catch (e: Exception) {
            // Construction or setDataSource can throw, for example for an unreadable file; the
            // half-built player and the Surface are released so nothing is kept.
            ArgValidator.validateSecondArg(TAG)
            releasePlayer()
        }
    }

    /**
     * Safe to call repeatedly: stop is skipped when not playing, and its IllegalStateException is
     * swallowed because a player that never reached the prepared state cannot be stopped but can
     * still be released.
     */
    fun releasePlayer() {
        mediaPlayer?.let {
            try {
                if (it.isPlaying) it.stop()
            } catch (e: IllegalStateException) {
            }
            it.release()
        }
        mediaPlayer = null
        playerSurface?.release()
        playerSurface = null
    }

    override fun payChanelConfig(): PayChanelConfig {
        // 1 -> Alipay; 0 -> WeChat; 26 -> Alipay channel
        return PayChanelConfig(listOf(1, 0, 26))
    }

    override fun createCheckBoxConfig(): CheckBoxConfig {
        // Falls back to a fresh View when mRenewalCheckBox is null, so the list handed to
        // CheckBoxConfig never contains null.
        return CheckBoxConfig(true, true, listOf(mRenewalCheckBox ?: View(context)))
    }

    override fun createSubAdapter(): SubBaseProductAdapter {
        return ProductAdapter2("page1")
    }

    override fun createSubSuccessDialog(): SubBasePaySuccessDialog {
        return GuideLoginDialog()
    }

    /**
     * Uses the price and period captured by getRenewalNotice and the current product's once flag;
     * with no product selected it passes false.
     */
    override fun createRenewalProtocolDialog(): SubBaseProtocolDialog {
        ArgValidator.validateFirstArg(TAG)
        return RenewalDialogFactory.newRenewalDialog(
            renewalPrice.orEmpty(),
            renewalPeriod.orEmpty(),
            curSelectedProduct?.isOnceProduct() ?: false)
    }


    /**
     * The literal comparison is false in this build, so a SubExitDetainmentDialog is returned.
     */
    override fun createExitRetainDialog(): SubBaseRetainDialog? {
        // 华为版本去掉额外的挽留提示，直接退出
        return if ("common" == "huawei") {
            null
        } else {
            SubExitDetainmentDialog()
        }
    }

    companion object {
        const val INDEX_START: Int = 0
    }

    /**
     * Removes every existing decoration first so repeated calls do not stack spacing. The later
     * assignments in the config win: horizontal orientation, a transparent drawable and 6 dp
     * spacing rounded to pixels, e.g. density 2.75 gives 6 × 2.75 + 0.5 = 17 px. AppContextHolder2
     * must have been initialised or this throws IllegalStateException.
     */
    override fun setRecyclerViewLayoutManager() {
        val recyclerView = mRecyclerView ?: return
        val context = context ?: return
        while (recyclerView.itemDecorationCount > 0) { recyclerView.removeItemDecorationAt(0) }
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val config = DividerConfig().apply {
            orientation = RecyclerView.VERTICAL
            val appContext = AppContextHolder2.appContext ?: throw IllegalStateException("call init first")
            dividerSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, appContext.resources.displayMetrics).toInt()
            val array = context.obtainStyledAttributes(SpacingItemDecoration.LIST_DIVIDER_ATTRS)
            divider = array.getDrawable(0) ?: ColorDrawable(
                ContextCompat.getColor(AppContextHolder2.appContext ?: throw IllegalStateException("call init first"), android.R.color.white))
            array.recycle()
            orientation = RecyclerView.HORIZONTAL
            if (ScaleHolder.scale == 0f) { ScaleHolder.scale = context.resources.displayMetrics.density }
            dividerSize = (6f * ScaleHolder.scale + 0.5f).toInt()
            divider = ColorDrawable(
                ContextCompat.getColor(AppContextHolder2.appContext ?: throw IllegalStateException("call init first"), R.color.aijkjcy_color_transparent))
        }
        recyclerView.addItemDecoration(SpacingItemDecoration(config))
    }

    /**
     * Saves the remaining time before cancelling the timer so onResume can continue from it; the
     * pause is wrapped because a player that is not yet prepared throws IllegalStateException.
     */
    override fun onPause() {
        if (countDownRemain > 0) {
            SegmentTimer.saveSegmentDeadline(countDownRemain)
        }
        countDownTimer?.cancel(); countDownTimer = null
        mediaPlayer?.let { try { if (it.isPlaying) it.pause() } catch (e: IllegalStateException) {} }
        super.onPause()
    }

    /**
     * The countdown is drawn once right away so the digits are current before the new timer's
     * first tick, and any old timer is cancelled first so only one runs.
     */
    override fun onResume() {
        super.onResume()
        countDownTimer?.cancel(); countDownTimer = null
        val remain = SegmentTimer.getRemainingMillis()
        countDownRemain = remain
        updateCountDown(remain)
        countDownTimer = DialogCountdownTimer(remain, this, 2).apply { start() }
        mediaPlayer?.let { try { if (!it.isPlaying) it.start() } catch (e: IllegalStateException) {} }
        AnalyticsEvents.logEvent("pulse_subscribe_resume", null)
    }

    /**
     * Caches the SKU under the pay type after the base class has started the pay page.
     */
    override fun onStartLaunchPayPage(product: ProductEntity, payType: Int) {
        super.onStartLaunchPayPage(product, payType)
        DvPaySupport.cacheDvPaySku(payType, product.sku)
    }

    /**
     * Each selection change refreshes the visible channels, the agreement wording, and the
     * arguments of a protocol dialog that already exists so it does not show the previous
     * product's terms.
     */
    override fun onProductSelectChanged(product: ProductEntity, pos: Int) {
        // 更新支付渠道
        updatePayChannelView()

        // 根据是否一次性购买更新协议文本
        updateProtocolText(product.isOnceProduct())
        // 更新续费协议的参数
        (mProtocolDialog as? RenewalProtocolDialog)?.putRenewalArguments(renewalPrice.orEmpty(), renewalPeriod.orEmpty(), product.isOnceProduct())
    }

    /**
     * The base handling runs first, then the click events; first_pay_click is added only for
     * sessions opened from the guide.
     */
    override fun onPayClickEvent(product: ProductEntity) {
        super.onPayClickEvent(product)
        AnalyticsEvents.logEvent("pulse_pay_click", mapOf("name" to product.sku.name, "price" to product.sku.price.toString(), "payChannel" to product.sku.payChannel.toString()))
        // IAP 购买点击
        AnalyticsEvents.logEvent("iap_buy", mapOf("productId" to product.sku.id))
        if (isFirstPay) AnalyticsEvents.logEvent("event_first_pay_click", null)
    }

    override fun onPaySuccessEvent(product: ProductEntity, payType: Int) {
        super.onPaySuccessEvent(product, payType)
        AnalyticsEvents.logEvent("pulse_pay_success", null)
        AnalyticsEvents.logEvent("iap_buy_s", null)
        if (isFirstPay) AnalyticsEvents.logEvent("event_first_pay_success", null)
    }

    override fun onLogin() {
        launchLoginFromFragment("subscription", SubProductsAction(this, 0))
    }

    override fun onFetchDataSuccess() {
        updatePayChannelView()

        (binding?.l as AppCompatImageView?)?.visibility = if ("common" == "huawei") View.VISIBLE else View.GONE
    }

    override fun onFetchDataFailed() {}

    override fun isUseLocalData(): Boolean {
        return true
    }

    /**
     * errCode -2 and a resolved channel of 26 both lead to showPayFailDialog; every other failure
     * only clears the one-shot skip flag. Example: a product supporting 1 and 26 with payChannel 1
     * resolves to 26 and so shows the dialog.
     */
    override fun onPayFailedEvent(product: ProductEntity, payType: Int, errCode: Int, msg: String) {
        ArgValidator.validateFirstArg(TAG)
        super.onPayFailedEvent(product, payType, errCode, msg)
        AnalyticsEvents.logEvent("pulse_pay_fail", mapOf("code" to errCode.toString(), "msg" to msg))
        AnalyticsEvents.logEvent("iap_buy_f", null)
        if (errCode == -2) {
            showPayFailDialog()
            return
        }
        if (getPayChannel() == 26) {
            showPayFailDialog(); return
        }
        // Reset the one-shot flag on any other failure path
        RetainDialogState.setSkipNextCancelPayPrompt(false)
    }

    /**
     * Clears the skip flag and the pay context and marks the Activity as paid before
     * super.onPaySuccess runs, so the base handling already sees paySuccess set.
     */
    override fun onPaySuccess(product: ProductEntity) {
        // Payment succeeded, reset the one-shot flag
        RetainDialogState.setSkipNextCancelPayPrompt(false)
        DvPaySupport.clearPayContext(product.sku.payChannel)
        (requireActivity() as? UserPurchaseActivity)?.paySuccess = true
        super.onPaySuccess(product)
    }

    /**
     * Timer, player and animator are stopped while the views still exist; binding is cleared last
     * so callbacks arriving later find null and return early.
     */
    override fun onDestroyView() {
        countDownTimer?.cancel(); countDownTimer = null
        releasePlayer()
        scaleAnimator?.cancel(); scaleAnimator = null
        super.onDestroyView()
        binding = null
    }

    // 根据产品动态显示/隐藏渠道并设置默认选择
    fun updatePayChannelView() {
        val product = curSelectedProduct ?: return
        val channels = product.supportPayChannel()

        if (channels.isNullOrEmpty()) return

        (binding?.j as ConstraintLayout?)?.visibility = if (channels.contains(1) || channels.contains(
                18) || channels.contains(26)
        ) View.VISIBLE else View.GONE
        (binding?.q as ConstraintLayout?)?.visibility = if (channels.contains(0)) View.VISIBLE else View.GONE

        when {
            // A single channel outside 0, 1, 18 and 26 matches neither branch, so no selection is
            // made and payChannel keeps its old value.
            channels.size == 1 -> {
                if (channels.contains(0)) {
                    selectChannel(0)
                }else if (channels.contains(1) ||
                    channels.contains(18) ||
                    channels.contains(26) ) {

                    selectChannel(1)
                }
            }

            product.isDefaultSelectedWxPay -> {
                // 默认微信
                selectChannel(0)
            }

            else -> {
                // 默认支付宝
                selectChannel(1)
            }
        }
    }

    // 协议文本：区分自动续费/一次性购买。
    fun updateProtocolText(forever: Boolean) {
        // The indices found in wholeText can be used on ssb because both are built from the same
        // string resource. The index of each phrase inside that text decides where its color and
        // click spans start and end.
        val serviceText = getString(R.string.aijkjcy_subscribe_dialog_renewal_content_vip_service_protocol)
        val protoText = getString(R.string.aijkjcy_subscribe_dialog_renewal_content_renewal_protocol)
        val manageText = getString(R.string.aijkjcy_subscribe_dialog_renewal_content_renewal_manage)
        val wholeText = if (forever) getString(R.string.aijkjcy_subscribe_pay_protocol_forever) else getString(R.string.aijkjcy_subscribe_pay_protocol)
        val ssb = if (forever) {
            SpannableString(getString(R.string.aijkjcy_subscribe_pay_protocol_forever))
        } else {
            SpannableString(getString(R.string.aijkjcy_subscribe_pay_protocol))
        }

        val serviceStartIndex = wholeText.indexOf(serviceText)
        val serviceEndIndex = serviceStartIndex + serviceText.length

        val protoStartIndex = wholeText.indexOf(protoText)
        val protoEndIndex = protoStartIndex + protoText.length

        val manageStartIndex = wholeText.indexOf(manageText)
        val manageEndIndex = manageStartIndex + manageText.length

        val color = resources.getColor(R.color.aijkjcy_black, null)
        ssb.setSpan(ForegroundColorSpan(color), serviceStartIndex, serviceEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(AgreementSpan(this, 0), serviceStartIndex, serviceEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        // One-time products only get the service agreement span; the renewal agreement and the
        // manage phrase are linked only for auto-renewing products.
        if (!forever) {
            ssb.setSpan(ForegroundColorSpan(color), protoStartIndex, protoEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            ssb.setSpan(AgreementSpan(this, 1), protoStartIndex, protoEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            // 注意下面这个判断条件：如果找不到协议文本，则 manageStartIndex 会是 -1，设置 span 会崩溃。
            if (manageStartIndex >= 0) {
                ssb.setSpan(ForegroundColorSpan(color), manageStartIndex, manageEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                ssb.setSpan(AgreementSpan(this, 2), manageStartIndex, manageEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
        (binding?.o as AppCompatTextView?)?.text = ssb
        (binding?.o as AppCompatTextView?)?.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Caches price and period for the protocol dialog and pushes them into an existing one. Trial
     * SKUs get their own notice: trialVersion 1 uses days; trialVersion 2 treats trialTimeLength
     * as seconds and uses hours above 3600, e.g. 5400 gives 1.5 rounded to 2 hours, while exactly
     * 3600 gives 60 minutes. Any other case falls through to the base text.
     */
    override fun getRenewalNotice(renewalPrice: String, period: String): String {
        this.renewalPrice = renewalPrice
        renewalPeriod = period

        val product = curSelectedProduct
        (mProtocolDialog as? RenewalProtocolDialog)?.putRenewalArguments(renewalPrice, period, product?.isOnceProduct() ?: false)
        if (product != null && product.sku.isOnTrial()) {



            val sku = product.sku
            if (sku.trialVersion == 1) {
                return getString(R.string.aijkjcy_sub_renewal_notice_new, sku.trialDays.toString() +
                        getString(
                            R.string.aijkjcy_day), "$renewalPrice/$period")
            } else if (sku.trialVersion == 2) {
                val trialTimeLength = sku.trialTimeLength
                return if (trialTimeLength > 3600L) {
                    getString(R.string.aijkjcy_sub_renewal_notice_new, (trialTimeLength / 3600f).roundToInt().toString() +
                            getString(R.string.aijkjcy_hour), "$renewalPrice/$period")
                } else {
                    getString(R.string.aijkjcy_sub_renewal_notice_new, (trialTimeLength / 60f).roundToInt().toString() +
                            getString(R.string.aijkjcy_minute), "$renewalPrice/$period")
                }
            }
        }

        return super.getRenewalNotice(renewalPrice, period)
    }

    /**
     * Negative input shows as zero. Example: 3,723,456 ms gives h 1, m 2, s 3, and (456 / 10) = 45
     * hundredths, shown as 01, 02, 03 and 45; hours are not wrapped, so 100 or more hours prints
     * three digits.
     */
    fun updateCountDown(millis: Long) {
        val b = binding ?: return
        val remain = millis.coerceAtLeast(0L)
        val h = remain / (60 * 60 * 1000)
        val m = (remain % (60 * 60 * 1000)) / (60 * 1000)
        val s = (remain % (60 * 1000)) / 1000
        val ms = (remain % 1000) / 10
        b.d.text = String.format("%02d", h)
        b.e.text = String.format("%02d", m)
        b.g.text = String.format("%02d", s)
        b.f.text = String.format("%02d", ms)
    }

    /**
     * Finishes directly when a cancel-pay retain dialog has already been shown or a pay-fail
     * dialog is attached; otherwise it shows the exit retain dialog, or finishes if there is none.
     */
    override fun handleExitTask() {
        // If the cancel-pay retain dialog was already shown or the pay-fail dialog is present,
        // skip the retain dialog and finish the Activity directly.
        val isAnyPayErrShown: Boolean
        if ("common" != "huawei") {
            // The in-memory flag is checked first; if it is false the persisted value is read, and
            // a true value is copied back into memory so later calls skip the disk read. Any
            // failure to reach the preferences counts as not shown.
            val retainShown = if (RetainDialogState.cancelPayRetainShown) {
                true
            } else {
                val shown = runCatching {
                    val preferences: SharedPreferences? = try {
                        val appContext = AppContextHolder2.appContext ?: throw IllegalStateException("call init first")
                        appContext.getSharedPreferences("retain_dialog_state", 0)
                    } catch (e: Exception) {
                        null
                    }
                    preferences != null && preferences.getBoolean("cancel_pay_retain_shown", false)
                }.getOrDefault(false)
                if (shown) {
                    RetainDialogState.cancelPayRetainShown = true
                }
                shown
            }
            isAnyPayErrShown = retainShown || childFragmentManager.findFragmentByTag("SubPayFailDialog") != null
        } else {
            // 华为版本直接退出
            isAnyPayErrShown = true
        }
        if (isAnyPayErrShown) {
            ArgValidator.validateFirstArg(TAG)
            // The dismiss listener is cleared before finishing so dismissing that dialog during
            // teardown does not run its exit handling again.
            mExitRetainDialog?.onDismissListener = null
            activity?.finish()
        } else {
            ArgValidator.validateFirstArg(TAG)
            val retainDialog = mExitRetainDialog
            if (retainDialog != null) {
                retainDialog.showDialog(childFragmentManager, SubProductsAction(this, 1))
            } else {
                activity?.finish()
            }
        }
    }

    /**
     * Shows at most one pay-fail dialog and only when nothing else should take priority: the
     * one-shot skip flag (in memory or persisted) swallows this call and is cleared, an exit
     * retain dialog that is added or showing blocks it, and an existing dialog with the same tag
     * blocks a duplicate.
     */
    fun showPayFailDialog() {
        // Consume one-shot flag: first popup after clicking Pay should be swallowed
        val skipFirst = if (RetainDialogState.skipNextCancelPayPrompt) {
            true
        } else {
            runCatching {
                val preferences = RetainDialogState.getRetainDialogPrefs()
                preferences != null && preferences.getBoolean("skip_next_cancel_pay_prompt", false)
            }.getOrDefault(false)
        }

        if (skipFirst) {
            RetainDialogState.setSkipNextCancelPayPrompt(false)
            ArgValidator.validateFirstArg(TAG)
            return
        }

        val retainDialog = mExitRetainDialog
        if (retainDialog?.isAdded == true || retainDialog?.dialog?.isShowing == true) {
            ArgValidator.validateFirstArg(TAG)
            return
        }

        val activity = activity ?: return
        if (childFragmentManager.findFragmentByTag("SubPayFailDialog") != null) {
            ArgValidator.validateFirstArg(TAG)
            return
        }

        // Persist pending payment context for retry
        PayChannelSettings.selectedProduct = curSelectedProduct
        PayChannelSettings.savedChannel = getPayChannel()
        // The dialog is built inside the lambda, so no instance is created unless SafeDialogShower
        // decides to show one.
        SafeDialogShower.showDialogWhenSafe(activity, childFragmentManager, "SubPayFailDialog") {
            PayFailDialog().apply { listener = SubProductsAction(this@SubProductsFragment, 2) }
        }
    }

    /**
     * Only 0 passes through unchanged; every other stored choice is resolved from the product's
     * supported channels.
     */
    override fun getPayChannel(): Int = when (payChannel) {
        0 -> 0
        else -> getDomainDefaultChannel()
    }

    /**
     * Prefers 18, then 26, and falls back to 1 when neither is supported or no product is
     * selected. Example: channels [1, 26] give 26, and [1, 18, 26] give 18.
     */
    private fun getDomainDefaultChannel(): Int {
        val channels = curSelectedProduct?.supportPayChannel()
        if (channels != null) {
            if (channels.contains(18))
                return 18

            if (channels.contains(26))
                return 26
        }

        return 1
    }

}

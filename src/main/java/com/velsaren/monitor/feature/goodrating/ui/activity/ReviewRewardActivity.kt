/*
 * Drives a review-reward page through the RewardEvent states. onCreate inflates the binding, wires
 * five click listeners, colours highlighted phrases in the title, rule and info texts, and
 * restores the state whose ordinal was last saved in shared preferences. It then starts
 * ObserveFlowCoroutine in lifecycleScope. uploadScreenshot sends the picked image off the main
 * thread, saves the resulting state's ordinal and emits it on the companion's resultFlow, which is
 * shared by every instance in the process. showRewardState maps each state to view visibility, and
 * isSubmitting keeps reward claims to one at a time.
 */
package com.velsaren.monitor.feature.goodrating.ui.activity

import ai.dordevik.anurasdk.output.dispatch5.DispatchLambda
import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import ai.dordevik.anurasdk.output.base.EdgeToEdgeActivity
import ai.dordevik.anurasdk.output.binding.ReviewRewardBinding
import ai.dordevik.anurasdk.output.callbacks.LiveDataObserver
import ai.dordevik.anurasdk.output.callbacks2.SwitchSupplier
import ai.dordevik.anurasdk.output.click.ListenerAdapter
import ai.dordevik.anurasdk.output.review.SubmitRewardLambda
import ai.dordevik.anurasdk.output.goodrating.ApiException
import ai.dordevik.anurasdk.output.analytics2.HealthAnalytics
import ai.dordevik.anurasdk.output.prefs2.PrefsHelper
import ai.dordevik.anurasdk.output.review.ObserveFlowCoroutine
import ai.dordevik.anurasdk.output.review.ReviewRewardClickListener
import ai.dordevik.anurasdk.output.review.RewardEvent
import ai.dordevik.anurasdk.output.review.SendStringLambda
import ai.dordevik.anurasdk.output.insets.SelfTestLiveData
import com.velsaren.monitor.R

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.concurrent.CancellationException

/**
 * 好评返现页
 **/
class ReviewRewardActivity : EdgeToEdgeActivity() {

    /**
     * Assigned first in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ReviewRewardBinding

    /** 上传区域是否已切换为激活样式 */
    var uploadAreaReady = false
    var rewardClaimed = false
    var reviewSubmitted = false
    /**
     * Set to true by onVipGrantCompleted before the claim is launched; while it is true, later
     * calls return at once.
     */
    var isSubmitting = false

    // ── 相册图片选择器
    val photoPickerLauncher = registerForActivityResult(
        ActivityResultContracts.PickVisualMedia(),
        ListenerAdapter(26, this)::onActivityResult,
    )

    /**
     * The binding must be inflated before anything else, because every later step and
     * setSpacerHeight read it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ReviewRewardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 观察 LiveData 变化
        SelfTestLiveData.top.observe(this, LiveDataObserver(10, DispatchLambda(10, this)))

        // 返回按钮
        binding.btnBack.setOnClickListener(ReviewRewardClickListener(this, 0))

        // 去好评按钮
        binding.btnGoRate.setOnClickListener(ReviewRewardClickListener(this, 1))

        // 上传区域
        binding.uploadArea.setOnClickListener(ReviewRewardClickListener(this, 2))

        // 重新上传按钮
        binding.btnReUpload.setOnClickListener(ReviewRewardClickListener(this, 3))

        // 领取奖励按钮
        binding.btnClaimReward.setOnClickListener(ReviewRewardClickListener(this, 4))

        // 黄色高亮 spans
        val orange = Color.parseColor("#FFD54F")
        val red = Color.parseColor("#E53935")

        // 标题：黄色高亮
        val title = getString(R.string.aijkjcy_review_reward_hero_title)
        val highlight = getString(R.string.aijkjcy_review_reward_hero_title_highlight)
        highlightText(binding.heroTitle, title, listOf(highlight), orange)
        // The same title and highlight are styled in both the hero title and the result hero
        // title.
        highlightText(binding.resultHeroTitle, title, listOf(highlight), orange)

        // 规则：红色高亮
        val ruleHighlight = getString(R.string.aijkjcy_review_reward_rule_1_highlight)
        // The highlight is passed as a format argument, so it appears inside the rule text and
        // highlightText's indexOf can find it.
        val rule = getString(R.string.aijkjcy_review_reward_rule_1, ruleHighlight)
        highlightText(binding.rule1, rule, listOf(ruleHighlight), red)

        // 信息：红色高亮两段文字
        val infoHl1 = getString(R.string.aijkjcy_review_reward_info_highlight_1)
        val infoHl2 = getString(R.string.aijkjcy_review_reward_info_highlight_2)
        // Both highlights are format arguments of the info text, so each is found and coloured red
        // independently.
        val info = getString(R.string.aijkjcy_review_reward_info_text, infoHl1, infoHl2)
        highlightText(binding.infoText, info, listOf(infoHl1, infoHl2), red)

        // 恢复上次保存的状态
        val savedState = PrefsHelper.getSharedPrefs().getInt("review_reward_state", -1)
        // A missing key yields -1, and indices is 0 until entries.size. So -1, or an ordinal no
        // longer in the enum, fails this check and falls back to DEFAULT.
        if (savedState in RewardEvent.entries.indices) {
            val state = RewardEvent.entries[savedState]
            showRewardState(state)
            // 默认和确认中状态下不再切换上传区激活样式
            when (state) {
                // Setting the flag makes showUploadActiveState return early. By contrast, the
                // DEFAULT fallback below leaves it false, so a first visit can still apply the
                // active style.
                RewardEvent.UPLOAD_SUCCESS -> uploadAreaReady = true
                RewardEvent.DEFAULT -> uploadAreaReady = true
                else -> {}
            }
        } else {
            showRewardState(RewardEvent.DEFAULT)
        }

        // 在页面生命周期内启动协程
        lifecycleScope.launch { ObserveFlowCoroutine(this@ReviewRewardActivity).run() }

        // 打点：页面曝光
        AnalyticsEvents.logEvent("event_positive_review_detail_page_show", null)
    }

    /** Sizes the top spacer to the status bar (moved here from the DispatchLambda hub, kind 10). */
    fun setSpacerHeight(offset: Int) {
        val layoutParams = binding.spacer.layoutParams
        layoutParams.height = offset
        // Reassigning layoutParams requests a new layout; changing the height field alone would
        // not re-measure the spacer.
        binding.spacer.layoutParams = layoutParams
    }

    /** Opens the photo picker for the review screenshot (after a login the upload tap asked for). */
    fun openGallery() {
        // Uses kind 26, the same number given to the ListenerAdapter registered for the photo
        // picker.
        SwitchSupplier(26, this).invoke()
    }

    /** Claims the reward for the user the grant names ([userId]); one claim runs at a time. */
    fun onVipGrantCompleted(userId: String) {
        if (isSubmitting) return
        isSubmitting = true
        // The claim coroutine is tied to the activity's lifecycle.
        lifecycleScope.launch { SubmitRewardLambda(this@ReviewRewardActivity) }
    }

    /** 激活上传区域：步骤文字加深，上传区与图标切换为激活样式，提示文字变红 */
    fun showUploadActiveState() {
        // One-way switch: once applied, repeat calls change nothing.
        if (uploadAreaReady) return
        uploadAreaReady = true
        // 0xFF212121 is a Long literal with full alpha; toInt keeps the ARGB bits as a negative
        // Int colour.
        binding.step2Number.setTextColor(0xFF212121.toInt())
        binding.step2Title.setTextColor(0xFF212121.toInt())
        binding.uploadArea.background =
            getDrawable(R.drawable.aijkjcy_shape_review_upload_area_active)
        binding.uploadArea.isClickable = true
        binding.uploadIcon.setBackgroundResource(R.drawable.aijkjcy_shape_review_upload_icon_active)
        binding.uploadText.text = getString(R.string.aijkjcy_review_reward_upload_active_hint)
        // Same red as the rule and info highlights.
        binding.uploadText.setTextColor(0xFFE53935.toInt())
    }

    /**
     * 显示结果区域与说明卡片。
     */
    fun showSuccessCards() {
        // Shared by REJECTED, PASSED and CLAIMED, which then pick which card inside is visible.
        binding.resultContainer.visibility = View.VISIBLE
        binding.infoCard.visibility = View.VISIBLE
    }

    /**
     * 按奖励状态切换页面各区域的显隐。
     *
     * @param state 当前奖励状态
     */
    fun showRewardState(state: RewardEvent) {
        // Each of the last three branches sets all five card and button visibilities explicitly,
        // so moving between them leaves no stale card. DEFAULT and UPLOAD_SUCCESS only hide the
        // result container.
        when (state) {
            // ── 未上传：显示步骤与上传区 ──
            RewardEvent.DEFAULT -> {
                binding.stepsContainer.visibility = View.VISIBLE
                binding.resultContainer.visibility = View.GONE
                binding.uploadArea.visibility = View.VISIBLE
                binding.uploadSuccessState.visibility = View.GONE
            }
            // ── 已上传截图：隐藏上传区，显示上传成功状态 ──
            RewardEvent.UPLOAD_SUCCESS -> {
                binding.stepsContainer.visibility = View.VISIBLE
                binding.resultContainer.visibility = View.GONE
                binding.uploadArea.visibility = View.GONE
                binding.uploadSuccessState.visibility = View.VISIBLE
            }
            // ── 未通过：显示驳回卡片与重新上传按钮 ──
            RewardEvent.REJECTED -> {
                binding.stepsContainer.visibility = View.GONE
                showSuccessCards()
                binding.rejectedCard.visibility = View.VISIBLE
                binding.btnReUpload.visibility = View.VISIBLE
                binding.passedCard.visibility = View.GONE
                binding.claimedCard.visibility = View.GONE
                binding.btnClaimedDisabled.visibility = View.GONE
            }
            // ── 已通过、未领取：显示通过卡片 ──
            RewardEvent.PASSED -> {
                binding.stepsContainer.visibility = View.GONE
                showSuccessCards()
                binding.rejectedCard.visibility = View.GONE
                binding.btnReUpload.visibility = View.GONE
                binding.passedCard.visibility = View.VISIBLE
                binding.claimedCard.visibility = View.GONE
                binding.btnClaimedDisabled.visibility = View.GONE
            }
            // ── 已领取：显示领取卡片与已领取按钮 ──
            RewardEvent.CLAIMED -> {
                binding.stepsContainer.visibility = View.GONE
                showSuccessCards()
                binding.rejectedCard.visibility = View.GONE
                binding.btnReUpload.visibility = View.GONE
                binding.passedCard.visibility = View.GONE
                binding.claimedCard.visibility = View.VISIBLE
                binding.btnClaimedDisabled.visibility = View.VISIBLE
            }
        }
    }

    /**
     * resultFlow has no replay and no buffer, so emit waits for current collectors and a value
     * emitted with none is lost. The state is therefore saved to preferences before each emit.
     */
    companion object {
        /** 奖励状态流 */
        @JvmField
        val resultFlow = MutableSharedFlow<RewardEvent>()
        /** 只读共享状态流 */
        @JvmField
        val sharedResultFlow = resultFlow.asSharedFlow()

        /**
         * 上传好评截图并按识别结果更新状态：
         * is_positive=1 → 发射 PASSED 状态
         * 否则 → 发射 REJECTED 状态
         */
        @JvmStatic
        suspend fun uploadScreenshot(
            activity: ReviewRewardActivity,
            uri: String,
        ) {
            // Logged before the request, so failed and cancelled attempts are counted too.
            AnalyticsEvents.logEvent("event_upload_screenshot_done", null)

            try {
                val result = withContext(Dispatchers.IO) { SendStringLambda(uri) }
                // Only exactly 1 counts as passed; any other value takes the rejected path.
                if (result.isPositive == 1) {
                    // Saving first means the state survives even if no collector receives the
                    // emit.
                    PrefsHelper.saveReviewRewardState(RewardEvent.PASSED.ordinal)
                    resultFlow.emit(RewardEvent.PASSED)
                    AnalyticsEvents.logEvent("event_review_success", null)
                } else {
                    PrefsHelper.saveReviewRewardState(RewardEvent.REJECTED.ordinal)
                    resultFlow.emit(RewardEvent.REJECTED)
                    // The reason text travels with the failure report.
                    HealthAnalytics.reportReviewFail("is_positive=0, reason=${result.reasonZh}")
                }
            } catch (e: CancellationException) {
                // This catch must stay before the generic Exception catch, which would otherwise
                // swallow the cancellation.
                throw e // 协程取消不算业务失败，不打点直接重抛
            } catch (e: ApiException) {
                // A null message is reported as an empty string.
                val errorMsg = e.errorMessage ?: ""
                val errorCode = e.errorCode
                HealthAnalytics.reportReviewFail("code=$errorCode, msg=$errorMsg")
                // 以下错误码视为审核未通过
                if (errorCode == 9310 || errorCode == 9401 || errorCode == 9402 || errorCode == 9403) {
                    PrefsHelper.saveReviewRewardState(RewardEvent.REJECTED.ordinal)
                    resultFlow.emit(RewardEvent.REJECTED)
                }
            } catch (e: Exception) {
                val exception = e.message ?: "unknown"
                HealthAnalytics.reportReviewFail("exception=$exception")
                // runOnUiThread shows the toast on the main thread whichever dispatcher the caller
                // resumed on.
                activity.runOnUiThread {
                    Toast.makeText(activity, R.string.aijkjcy_review_reward_submit_failed, Toast.LENGTH_SHORT).show()
                }
            }
        }

        /** 在 TextView 中将指定文本的首次出现处高亮显示颜色 */
        @JvmStatic
        fun highlightText(tv: TextView, fullText: String, highlights: List<String>, color: Int) {
            val spannable = SpannableString(fullText)
            for (hl in highlights) {
                // Only the first occurrence is coloured; for example, in "ab ab" with "ab" the
                // span covers 0 to 2. A highlight that is not found is skipped.
                val start = fullText.indexOf(hl)
                if (start >= 0) {
                    // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncoloured.
                    spannable.setSpan(
                        ForegroundColorSpan(color),
                        start,
                        start + hl.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                    )
                }
            }
            // The text is set once, after every span has been applied.
            tv.text = spannable
        }
    }
}

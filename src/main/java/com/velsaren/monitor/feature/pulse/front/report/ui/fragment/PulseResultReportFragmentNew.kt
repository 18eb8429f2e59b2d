/*
 * Shows a pulse measurement report. onCreateView inflates the layout, checks that every required
 * child view exists and packs them into TabbedPageBinding, with a nested HomeDetailBinding for the
 * inline feedback block. onViewCreated then restores the feedback state, reads flags from the host
 * activity into the shared ViewModel, logs a page-show event, subscribes to LiveData, and wires a
 * ViewPager2 to two TabLayouts. It also sets up inline feedback on a fresh measurement and starts
 * the pulsing button animation. The score and indicator counts come from the activity's PulseFace
 * when it has one, otherwise from the latest pulse LiveData. Every helper reads binding with !!,
 * so they may only run between onCreateView and onDestroyView.
 */
package com.velsaren.monitor.feature.pulse.front.report.ui.fragment

import ai.dordevik.anurasdk.output.backpress.ReportClickListener
import ai.dordevik.anurasdk.output.backpress.BackPressCallback
import ai.dordevik.anurasdk.output.backpress.ReportLayoutCallback
import ai.dordevik.anurasdk.output.backpress.ReportRunnable
import ai.dordevik.anurasdk.output.callbacks.LiveDataObserver
import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import ai.dordevik.anurasdk.output.codec2.KeyboardUtils
import ai.dordevik.anurasdk.output.feedback.FeedbackReasonSelector
import ai.dordevik.anurasdk.output.feedback.LazyHolder
import ai.dordevik.anurasdk.output.feedback.Reaction
import ai.dordevik.anurasdk.output.feedback2.MeasureFeedbackDialog
import ai.dordevik.anurasdk.output.H4.FaceReportViewModel
import ai.dordevik.anurasdk.output.i8.AppBootstrap
import ai.dordevik.anurasdk.output.insets.SelfTestLiveData
import ai.dordevik.anurasdk.output.pulse.PulseViewModel
import ai.dordevik.anurasdk.output.metrics.RiskCategory
import ai.dordevik.anurasdk.output.pager.TabPagerAdapter
import ai.dordevik.anurasdk.output.binding.HomeDetailBinding
import ai.dordevik.anurasdk.output.binding.TabbedPageBinding
import ai.dordevik.anurasdk.output.prefs.PulsePrefs

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Space
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2

import com.velsaren.monitor.feature.user.ui.activity.UserPurchaseActivity
import com.velsaren.monitor.R
import com.velsaren.monitor.db.model.PulseFace
import com.velsaren.monitor.feature.home.ui.view.HealthAnalysisScoreView
import com.velsaren.monitor.feature.pulse.front.report.ui.activity.PulseResultReportActivityNew
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.tabs.TabLayout
import ai.dordevik.anurasdk.output.callback.CallbackAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.tools.pay.PaySdk

class PulseResultReportFragmentNew : Fragment() {

    /**
     * Set at the end of onCreateView and cleared in onDestroyView; any helper called outside that
     * window throws on its binding!! access.
     */
    var binding: TabbedPageBinding? = null

    var pagerAdapter: TabPagerAdapter? = null
    var pulseAnimator: AnimatorSet? = null

    /**
     * Scoped to the host activity, so the page index written here on each page change outlives
     * this view and is read back by setCurrentItem when the view is recreated.
     */
    val viewModel: FaceReportViewModel by activityViewModels()

    /**
     * Together with the two flags below this drives updateFeedbackViews: with a reaction chosen,
     * submitted true and dirty false, the thanks text shows and the submit view hides.
     */
    var inlineFeedback: Reaction? = null
    var inlineFeedbackSubmitted = false
    var inlineFeedbackDirty = false

    /**
     * Remembers the input's last visibility, so the keyboard is shown only on the change to
     * visible and hidden only on the change to hidden.
     */
    var otherInputVisible = false
    /**
     * Created only on the fresh-measurement feedback path; while it is null,
     * updateOtherInputVisibility finds no last chip and keeps the input hidden.
     */
    var reasonSelector: FeedbackReasonSelector? = null

    /**
     * Copied from the host activity; when null, both the analytics flag and the bound numbers fall
     * back to the latest pulse LiveData.
     */
    var pulseFace: PulseFace? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.aijkjcy_fragment_pulse_result_report_new, container, false)

        // 按ID查找子视图，缺失时抛出异常
        fun <T : View> find(parent: View, id: Int): T = ViewBindings.findChildViewById<T>(parent, id)
            ?: throw NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

        val back = find<ImageView>(view, R.id.back)
        val contentContainer = find<ConstraintLayout>(view, R.id.content_container)
        val exceptionCount = find<TextView>(view, R.id.exception_count)
        // Lookups whose result is dropped still fail fast with the resource name if the layout
        // lacks that view.
        find<TextView>(view, R.id.exception_text)
        find<TextView>(view, R.id.exception_unit)
        val fullTabLayout = find<TabLayout>(view, R.id.full_tab_layout)
        val getPulseReport = find<TextView>(view, R.id.get_pulse_report)
        find<LinearLayout>(view, R.id.index_container)
        val measureFeedback = find<View>(view, R.id.measure_feedback)

        // 内嵌反馈区域
        val feedbackComplaint = find<TextView>(measureFeedback, R.id.feedback_complaint)
        val feedbackDislike = find<ImageView>(measureFeedback, R.id.feedback_dislike)
        // The feedback root itself is a LinearLayout and is passed to HomeDetailBinding in two slots.
        val feedbackInline = measureFeedback as LinearLayout
        val feedbackLike = find<ImageView>(measureFeedback, R.id.feedback_like)
        val feedbackOtherInput = find<EditText>(measureFeedback, R.id.feedback_other_input)
        val feedbackReasonConfusing = find<Chip>(measureFeedback, R.id.feedback_reason_confusing)
        val feedbackReasonContainer = find<LinearLayout>(measureFeedback, R.id.feedback_reason_container)
        find<ChipGroup>(measureFeedback, R.id.feedback_reason_group)
        val feedbackReasonInaccurate = find<Chip>(measureFeedback, R.id.feedback_reason_inaccurate)
        val feedbackReasonOther = find<Chip>(measureFeedback, R.id.feedback_reason_other)
        val feedbackReasonRetry = find<Chip>(measureFeedback, R.id.feedback_reason_retry)
        val feedbackReasonScore = find<Chip>(measureFeedback, R.id.feedback_reason_score)
        val feedbackReasonTitle = find<TextView>(measureFeedback, R.id.feedback_reason_title)
        val feedbackSubmit = find<TextView>(measureFeedback, R.id.feedback_submit)
        val feedbackSubtitle = find<TextView>(measureFeedback, R.id.feedback_subtitle)
        val feedbackThanks = find<TextView>(measureFeedback, R.id.feedback_thanks)
        // The feedback views are searched inside measureFeedback rather than the page root.
        val feedbackBinding = HomeDetailBinding(
            feedbackInline, feedbackComplaint, feedbackDislike, feedbackInline,
            feedbackLike, feedbackOtherInput, feedbackReasonConfusing, feedbackReasonContainer, feedbackReasonInaccurate,
            feedbackReasonOther, feedbackReasonRetry, feedbackReasonScore, feedbackReasonTitle, feedbackSubmit,
            feedbackSubtitle, feedbackThanks
        )

        val normalCount = find<TextView>(view, R.id.normal_count)
        find<TextView>(view, R.id.normal_text)
        find<TextView>(view, R.id.normal_unit)
        val patent = find<LinearLayout>(view, R.id.patent)
        find<ImageView>(view, R.id.patent_icon)
        find<TextView>(view, R.id.patent_text)
        val riskCount = find<TextView>(view, R.id.risk_count)
        find<TextView>(view, R.id.risk_text)
        find<TextView>(view, R.id.risk_unit)
        val scoreView = find<HealthAnalysisScoreView>(view, R.id.scoreView)
        val scrollView = find<ScrollView>(view, R.id.scroll_view)
        val space = find<Space>(view, R.id.space)
        val tabLayout = find<TabLayout>(view, R.id.tabLayout)
        find<TextView>(view, R.id.title)
        val viewPager = find<ViewPager2>(view, R.id.viewPager2)

        // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
        val root = view as ConstraintLayout
        // The arguments are positional, so their order has to match the TabbedPageBinding
        // constructor exactly.
        binding = TabbedPageBinding(
            root, back, contentContainer, exceptionCount, fullTabLayout, getPulseReport,
            feedbackBinding, normalCount, patent, riskCount, scoreView,
            scrollView, space, tabLayout, viewPager
        )
        return root
    }

    override fun onDestroyView() {
        // The set repeats forever and holds the button view, so it is cancelled before the binding
        // is dropped.
        pulseAnimator?.cancel()
        pulseAnimator = null
        reasonSelector = null
        binding = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The reaction is saved by enum name and the key is omitted when none is chosen, which
        // restores as null.
        inlineFeedback?.let { outState.putString("state_inline_feedback_sentiment", it.name) }
        outState.putBoolean("state_inline_feedback_submitted", inlineFeedbackSubmitted)
        outState.putBoolean("state_inline_feedback_dirty", inlineFeedbackDirty)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 恢复反馈状态
        inlineFeedback = savedInstanceState?.getString("state_inline_feedback_sentiment")?.let {
            // valueOf throws for a name that matches no constant; runCatching turns that into null
            // instead of crashing.
            runCatching { Reaction.valueOf(it) }.getOrNull()
        }
        // The elvis covers the null bundle on first creation, and getBoolean already returns false
        // for a missing key.
        inlineFeedbackSubmitted = savedInstanceState?.getBoolean("state_inline_feedback_submitted") ?: false
        inlineFeedbackDirty = savedInstanceState?.getBoolean("state_inline_feedback_dirty") ?: false
        // The safe cast means any other host activity gives false for both flags and a null
        // pulseFace.
        viewModel.g = (requireActivity() as? PulseResultReportActivityNew)?.available ?: false
        viewModel.h = (requireActivity() as? PulseResultReportActivityNew)?.fromGuide ?: false
        pulseFace = (requireActivity() as? PulseResultReportActivityNew)?.pulseFace

        // 报告详情页 首次进入浏览页的时候上报
        if (viewModel.h) AnalyticsEvents.logEvent("event_first_report_page_show", null)

        // 上报报告详情页展示事件
        val pulseFaceUploadData = pulseFace
        if (pulseFaceUploadData != null) {
            val isValid = (pulseFaceUploadData.valid).toString()
            // The event name depends on viewModel.g; isRealData is sent as the string "true" or
            // "false".
            if (viewModel.g) AnalyticsEvents.logEvent("event_report_page_show", mapOf("isRealData" to isValid))
            else AnalyticsEvents.logEvent("event_report_tab_page_show", mapOf("isRealData" to isValid))
        } else {
            // If latestPulse has no value yet, the event reports "false".
            var isRealData = false
            AppBootstrap.getConfigStore().latestPulse.value?.let { isRealData = it.valid }
            val isValid = (isRealData).toString()
            if (viewModel.g) AnalyticsEvents.logEvent("event_report_page_show", mapOf("isRealData" to isValid))
            else AnalyticsEvents.logEvent("event_report_tab_page_show", mapOf("isRealData" to isValid))
        }

        // 订阅数据
        SelfTestLiveData.top.observe(viewLifecycleOwner, LiveDataObserver(3, ReportLayoutCallback(this, 0)))
        // Only one of the two bottom LiveData sources is observed, chosen by viewModel.g.
        if (viewModel.g) {
            SelfTestLiveData.bottom.observe(viewLifecycleOwner, LiveDataObserver(3, ReportLayoutCallback(this, 1)))
        } else {
            SelfTestLiveData.bottomInset.observe(viewLifecycleOwner, LiveDataObserver(3, ReportLayoutCallback(this, 2)))
        }

        // onCreateView has already set binding by this point, so the !! holds here.
        val b = binding!!

        // 获取报告按钮：仅非会员时显示
        val subtitleLabelUploadData = b.scoreLabel
        if (viewModel.g) {
            subtitleLabelUploadData.visibility = if (PaySdk.isVip()) View.GONE else View.VISIBLE
        } else {
            subtitleLabelUploadData.visibility = View.GONE
        }
        b.listContainer.setOnClickListener(ReportClickListener(this, 3))
        b.backIcon.visibility = if (viewModel.g) View.VISIBLE else View.GONE
        pagerAdapter = TabPagerAdapter(this)
        // Each selected index is stored in the shared ViewModel and the matching page's list is
        // scrolled through scrollPageChild.
        b.viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                viewModel.f = position
                scrollPageChild(position)
            }
        })
        b.viewPager2.adapter = pagerAdapter
        // -1 is ViewPager2's default offscreen limit, which leaves page retention to its inner
        // RecyclerView.
        b.viewPager2.offscreenPageLimit = -1
        // Passing false jumps to the restored page without a scroll animation.
        b.viewPager2.setCurrentItem(viewModel.f, false)
        b.viewPager2.post(ReportRunnable(this, 1))
        // One strategy instance serves both mediators, so both tab strips get the same tab setup
        // and both follow the same pager.
        val tabConfigurationStrategy = CallbackAdapter(6, this)
        TabLayoutMediator(b.listTabLayout, b.viewPager2, tabConfigurationStrategy).attach()
        TabLayoutMediator(b.tabLayout, b.viewPager2, tabConfigurationStrategy).attach()
        b.scoreLabel.setOnClickListener(ReportClickListener(this, 4))
        b.backIcon.setOnClickListener(ReportClickListener(this, 5))

        // 首次检测时显示内嵌反馈
        val isFirstMeasure = (requireActivity() as? PulseResultReportActivityNew)?.fromFreshMeasure ?: false
        // Inline feedback appears only after a fresh measurement shown without an
        // activity-supplied PulseFace; in every other case its container is hidden.
        if (isFirstMeasure && pulseFace == null) {
            val fb = b.header
            (fb.valueContainer as LinearLayout).visibility = View.VISIBLE
            (fb.valueIcon as ImageView).setOnClickListener(ReportClickListener(this, 6))
            fb.titleIcon.setOnClickListener(ReportClickListener(this, 0))
            fb.title.setOnClickListener(ReportClickListener(this, 1))
            // Order matters: updateOtherInputVisibility treats the last chip in this list as the
            // one that reveals the free-text input.
            val chips = listOf(fb.bloodPressureList as Chip, fb.valueChart as Chip, fb.statusBar as Chip, fb.value as Chip, fb.bloodPressureLevel as Chip)
            reasonSelector = FeedbackReasonSelector(fb.bloodPressureSysValue, chips) {
                // A changed reason after submitting has to be sent again.
                if (inlineFeedbackSubmitted) inlineFeedbackDirty = true
                updateOtherInputVisibility(true)
                updateFeedbackViews()
            }
            fb.bloodPressureDiaValue.setOnClickListener(ReportClickListener(this, 2))
            // After recreation this redraws the saved reaction's reasons with false passed to
            // showReasons, selects its icon and resets the input without moving focus.
            inlineFeedback?.let {
                reasonSelector?.showReasons(it, false)
                updateFeedbackSelection(it)
                updateOtherInputVisibility(false)
            }
            updateFeedbackViews()
        } else {
            (b.header.valueContainer as LinearLayout).visibility = View.GONE
        }
        // A sheet that the child fragment manager restores does not keep its lambda, so the
        // finish-on-dismiss callback is attached again here.
        val existingSheet = childFragmentManager.findFragmentByTag("MeasureFeedbackBottomSheet") as? MeasureFeedbackDialog
        existingSheet?.dismissCallback = { requireActivity().finish() }

        // Registered with viewLifecycleOwner, so the callback is removed when this view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackPressCallback(0, this))
        // 顶部Tab
        b.tabLayout.apply {
            // The top tab strip starts hidden and only scrolling in updateFullTabAlpha reveals it.
            alpha = 0f
            visibility = View.GONE
        }

        // 监听滚动
        b.listScrollView.setOnScrollChangeListener { _, _, scrollY, _, _ -> updateFullTabAlpha(scrollY) }
        // Posted so it runs after layout; before then the tab height is 0 and updateFullTabAlpha
        // returns without changing anything.
        b.listScrollView.post(ReportRunnable(this, 0))

        // 创建 ObjectAnimator 使获取报告按钮缩放和恢复
        val button = b.scoreLabel
        // Each cycle scales from 1 up to 1.05 and back to 1 on both axes together.
        val scaleXAnimator = ObjectAnimator.ofFloat(button, "scaleX", 1f, 1.05f, 1f)
        val scaleYAnimator = ObjectAnimator.ofFloat(button, "scaleY", 1f, 1.05f, 1f)

        // 创建 AnimatorSet 来同步播放两个动画
        pulseAnimator = AnimatorSet()
        // INFINITE with REVERSE keeps the animation running until onDestroyView cancels it.
        scaleXAnimator.repeatCount = ValueAnimator.INFINITE
        scaleYAnimator.repeatCount = ValueAnimator.INFINITE
        scaleXAnimator.repeatMode = ValueAnimator.REVERSE
        scaleYAnimator.repeatMode = ValueAnimator.REVERSE
        pulseAnimator?.playTogether(scaleXAnimator, scaleYAnimator)
        // AnimatorSet.setDuration applies to each child, so each pass of both scale animators
        // takes one second.
        pulseAnimator?.duration = 1000 // 设置动画持续时间为 1 秒
        pulseAnimator?.start()

        val currentPulseFace = pulseFace
        // Without a PulseFace, binding waits for the latest pulse LiveData and happens when the
        // observer receives a value.
        if (currentPulseFace != null) bindPulseFace(currentPulseFace)
        else AppBootstrap.getConfigStore().latestPulse.observe(viewLifecycleOwner, LiveDataObserver(3, ReportLayoutCallback(this, 3)))
    }

    /**
     * 报告页面Pro解锁按钮的点击逻辑
     */
    fun onUnlockButtonClick() {
        // On the guide path, unlocking opens the main screen and closes this one instead of the subscription page.
        if (viewModel.h) {
            // This path logs its own event, opens the main screen by class name and finishes this
            // activity; the return keeps the purchase page from opening as well.
            AnalyticsEvents.logEvent("event_first_report_page_unlock_button_click", null)
            // 首次检测完进入报告页时，跳转首页并关闭当前页面
            // MainActivity is named, not referenced, while its own file does not build yet.
            startActivity(Intent().setClassName(requireActivity(), "com.velsaren.monitor.MainActivity"))
            requireActivity().finish()
            return
        }
        // Every other entry opens the purchase page.
        UserPurchaseActivity.openPurchasePage(requireActivity())
    }

    /**
     * 给页面上的控件【分数、异常指标数量、风险指标数量、正常指标数量】赋值显示
     */
    fun bindPulseFace(pulseFace: PulseFace) {
        val b = binding!!
        // The score is set in every case, even when the counts below come from stored preferences.
        b.scoreView.currentScore = pulseFace.score
        // For a trial or valid result, the counts come from the built indicator list: two
        // EXCEPTION, three RISK and seventeen NORMAL entries give "2", "3" and "17".
        if (pulseFace.trial || pulseFace.valid) {
            val indicatorList = PulseViewModel.buildIndicatorList(pulseFace)
            val exceptionGroup = indicatorList.filter {
                it.getRiskLevel() == RiskCategory.EXCEPTION
            }
            b.titleLabel.text = exceptionGroup.size.toString()
            val riskGroup = indicatorList.filter {
                it.getRiskLevel() == RiskCategory.RISK
            }
            b.listTitle.text = riskGroup.size.toString()
            val normalGroup = indicatorList.filter {
                it.getRiskLevel() == RiskCategory.NORMAL
            }
            b.scoreDescription.text = normalGroup.size.toString()
        } else {
            // Otherwise the last stored counts are shown, with fixed fallbacks when nothing has
            // been stored.
            val exceptionCount = PulsePrefs.getIntPref("key_last_measured_pulse_exception_count", 8)
            val normalCount = PulsePrefs.getIntPref("key_last_measured_pulse_normal_count", 14)
            val riskCount = PulsePrefs.getIntPref("key_last_measured_pulse_risk_count", 10)
            b.titleLabel.text = exceptionCount.toString()
            b.listTitle.text = riskCount.toString()
            b.scoreDescription.text = normalCount.toString()
        }
        // postValue delivers the face to observers on the main thread later, not during this call.
        viewModel.d.postValue(pulseFace)
    }

    /**
     * 在ViewPager2内部的RecyclerView上异步处理指定位置
     */
    fun scrollPageChild(index: Int) {
        val b = binding!!
        // ViewPager2 keeps its pages in an inner RecyclerView as child 0; if that is not found,
        // nothing is scrolled.
        val recyclerView = b.viewPager2.getChildAt(0) as? RecyclerView ?: return
        // Posting defers the work until the RecyclerView has handled the page change.
        recyclerView.post(ai.dordevik.anurasdk.output.dispatch.ActionRunnable(recyclerView, index, this, 1))
    }

    /**
     * 切换支持or点踩图标的显示方式
     */
    fun updateFeedbackSelection(sentiment: Reaction) {
        val fb = binding!!.header
        // At most one of the two icons is selected at a time, and the footer becomes visible once
        // any reaction is chosen.
        fb.valueIcon.isSelected = sentiment == Reaction.LIKE
        fb.titleIcon.isSelected = sentiment == Reaction.DISLIKE
        (fb.valueFooter as LinearLayout).visibility = View.VISIBLE
    }

    /**
     * 最后一个原因选项可见且选中时显示输入框
     */
    fun updateOtherInputVisibility(focusInput: Boolean) {
        val selector = reasonSelector
        // With no selector, or an empty chip list, the input is treated as not selected.
        val lastChip = if (selector != null) selector.chips.lastOrNull() else null
        // The last chip counts only when it is visible and checked, so a hidden chip that stays
        // checked does not reveal the input.
        val isInputSelected = lastChip != null && lastChip.visibility == View.VISIBLE && lastChip.isChecked
        val inputField = binding!!.header.valueField as EditText
        inputField.visibility = if (isInputSelected) View.VISIBLE else View.GONE
        if (focusInput && isInputSelected && !otherInputVisible) {
            // Posted so focus and the keyboard are requested after the input has become visible.
            inputField.post { inputField.requestFocus(); KeyboardUtils.showKeyboard(inputField) }
        } else if (!isInputSelected && otherInputVisible) {
            KeyboardUtils.hideKeyboard(inputField)
        }
        // Stored after the keyboard calls so the next call can compare against this state.
        otherInputVisible = isInputSelected
    }

    /**
     * 刷新反馈副标题、提交按钮和感谢文案
     */
    fun updateFeedbackViews() {
        val fb = binding!!.header
        fb.bloodPressureStatusValue.setText(if (inlineFeedbackSubmitted) R.string.aijkjcy_measure_feedback_inline_subtitle_recorded else R.string.aijkjcy_measure_feedback_inline_subtitle)
        // Submit shows when a reaction is chosen and it is either unsent or changed since sending;
        // for example, chosen, submitted and dirty shows submit, while chosen, submitted and not
        // dirty hides it.
        val shouldShowSubmit = inlineFeedback != null && (!inlineFeedbackSubmitted || inlineFeedbackDirty)
        fb.bloodPressureDiaValue.visibility = if (shouldShowSubmit) View.VISIBLE else View.GONE
        // Thanks and submit never show at the same time, because dirty switches between them once
        // feedback is submitted.
        val showThanks = inlineFeedbackSubmitted && !inlineFeedbackDirty
        (fb.subtitle as TextView).visibility = if (showThanks) View.VISIBLE else View.GONE
    }

    /**
     * 点亮反馈方式
     */
    fun selectFeedback(sentiment: Reaction) {
        val selectionChanged = inlineFeedback != sentiment
        // Tapping the same reaction before submitting does nothing; after submitting, it only
        // refreshes the views without marking them dirty.
        if (!selectionChanged && !inlineFeedbackSubmitted) return
        if (selectionChanged) {
            inlineFeedback = sentiment
            // Passing true here differs from the restore path, which passes false.
            reasonSelector?.showReasons(sentiment, true)
            (binding!!.header.valueField as EditText).text?.clear()
            updateOtherInputVisibility(false)
        }
        if (inlineFeedbackSubmitted && selectionChanged) {
            // 更改反馈需要重新提交
            inlineFeedbackDirty = true
        }
        updateFeedbackSelection(sentiment)
        updateFeedbackViews()
    }

    /**
     * 根据滚动位置调整顶部Tab的透明度
     */
    fun updateFullTabAlpha(scrollOffset: Int) {
        val b = binding!!
        val bottomHeight = b.listTabLayout.height
        // Before layout the height is 0, so there is no range to divide by yet.
        if (bottomHeight <= 0) return
        val location = b.listTabLayout.top - scrollOffset
        // While the lower tab strip's top is still below the scroll viewport's top edge, the top
        // strip stays hidden.
        if (location > 0) {
            b.tabLayout.alpha = 0f
            b.tabLayout.visibility = View.GONE
            return
        }
        val topHeight = b.tabLayout.height
        // For example, with both strips 120 px high and the lower one's top at 800, scrollY 860
        // gives offset 60 and alpha 0.5.
        val offsetRange = if (topHeight > 0) topHeight else bottomHeight
        val offset = kotlin.math.max(0, -location)
        val alpha = offset / offsetRange.toFloat()
        // With scrollY 1000 the offset is 200 and 200/120 is above 1, so alpha is capped at 1.
        b.tabLayout.alpha = alpha.coerceIn(0f, 1f)
        b.tabLayout.visibility = View.VISIBLE
    }

}

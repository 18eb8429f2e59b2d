/*
 * Drives a settings screen: it inflates a layout, binds its child views by hand into a
 * SettingsPageBinding, and gives each clickable view a SettingsClickListener carrying this
 * fragment and a numeric action code. The binding exists only between onCreateView and
 * onDestroyView. Every LiveData observer and coroutine started here is tied to the view lifecycle,
 * so none of them outlives the view. Two view models are shared with the host activity. The review
 * reward entry's visibility is recomputed when the view is created and again on each resume, from
 * VIP state, a MeasureLimitManager flag and stored preferences. Logout either opens a confirm
 * dialog or, for a logged-out user, starts login.
 */
package com.velsaren.monitor.feature.settings.ui.fragment

import ai.dordevik.anurasdk.output.codec2.LoginLauncher
import ai.dordevik.anurasdk.output.dialog3.MessageDialog
import ai.dordevik.anurasdk.output.insets.SelfTestLiveData
import ai.dordevik.anurasdk.output.limit.MeasureLimitManager
import ai.dordevik.anurasdk.output.payment2.UserSession
import ai.dordevik.anurasdk.output.prefs2.PrefsHelper
import ai.dordevik.anurasdk.output.binding.SettingsPageBinding
import ai.dordevik.anurasdk.output.callbacks.LiveDataObserver
import ai.dordevik.anurasdk.output.settings.SettingsCallback
import ai.dordevik.anurasdk.output.settings.SettingsClickListener
import ai.dordevik.anurasdk.output.settings.collectOnResume
import ai.dordevik.anurasdk.output.settings.collectUnreadCount
import ai.dordevik.anurasdk.output.settings.collectViewState

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings

import com.velsaren.monitor.R
import com.velsaren.monitor.feature.settings.ui.activity.SettingsActivity
import com.tools.pay.PayPush
import com.tools.pay.PaySdk

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SettingsFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; code that may run outside that window
     * reads this field directly and checks for null, as updateReviewRewardVisibility does.
     */
    var _binding: SettingsPageBinding? = null
    /**
     * Throws NullPointerException when read before the view exists or after it is destroyed, so
     * only view-lifecycle code should use it.
     */
    val binding get() = _binding!!

    /**
     * Scoped to the host activity, so every fragment of that activity shares one instance; because
     * it is assigned with = rather than by, the field holds the Lazy, and the view model is
     * created on the first .value read, which needs the fragment attached.
     */
    val settingsViewModel = activityViewModels<ai.dordevik.anurasdk.output.T4.SettingsHostViewModel>()
    val rewardViewModel = activityViewModels<ai.dordevik.anurasdk.output.T4.SettingsUserViewModel>()
    var needsRefresh = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.aijkjcy_fragment_settings, container, false)
        // Binds every required child view; the first missing one is reported by its resource name
        var id = R.id.back
        run {
            val back = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.go_to_member
            val goToMember = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.ll_delete_account
            val llDeleteAccount = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.ll_health_tips
            val llHealthTips = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.ll_manage_notify
            // The result is discarded, but the lookup still makes this view required: if it is
            // absent, binding ends with the exception below.
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.ll_manage_renewal
            val llManageRenewal = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.ll_opinion_feedback
            val llOpinionFeedback = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.ll_pulse_and_blood_pressure
            val llPulseAndBloodPressure = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.ll_review_reward
            val llReviewReward = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.ll_review_reward_next
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.ll_terms_of_about_us
            val llTermsOfAboutUs = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.member_bg
            val memberBg = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.member_container
            ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.member_ic
            val memberIc = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.member_time
            val memberTime = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.notify_center
            val notifyCenter = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.notify_count
            val notifyCount = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.notify_switch
            val notifySwitch = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.service_shortcuts
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            // The layout's root itself must be a NestedScrollView; any other type fails here with
            // ClassCastException rather than the NullPointerException below.
            val root = view as NestedScrollView
            id = R.id.shortcut_after_sales
            val shortcutAfterSales = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.shortcut_cancel_subscription
            val shortcutCancelSubscription = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.shortcut_refund
            val shortcutRefund = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.title
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.user_avatar
            val userAvatar = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.user_name
            val userName = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.user_next
            val userNext = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.v_status_bar
            val vStatusBar = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.vip_desc
            val vipDesc = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.vip_img
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.vip_title
            val vipTitle = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            // Reached only when every lookup succeeded; the scroll view root fills two constructor
            // slots, the first and the seventeenth.
            _binding = SettingsPageBinding(
                root, back, goToMember, llDeleteAccount, llHealthTips, llManageRenewal,
                llOpinionFeedback, llPulseAndBloodPressure, llReviewReward, llTermsOfAboutUs,
                memberBg, memberIc, memberTime, notifyCenter, notifyCount,
                notifySwitch, root, shortcutAfterSales, shortcutCancelSubscription,
                shortcutRefund, userAvatar, userName, userNext,
                vStatusBar, vipDesc, vipTitle
            )
            return root
        }
        // Reached only through an early return@run; getResourceName gives the full
        // package:type/name string for the failing id.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the destroyed view hierarchy is not held while the fragment itself stays
        // alive, for example on the back stack.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so changes to VIP state or the stored flags made while the screen
        // was away show up on return.
        updateReviewRewardVisibility()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observed with viewLifecycleOwner, so the observer is removed when the view is destroyed
        // and added again for each new view.
        SelfTestLiveData.top.observe(
            viewLifecycleOwner,
            LiveDataObserver(17, SettingsCallback(this, 0))
        )

        // The host type decides two things below: whether binding.b is visible and whether the
        // bottom inset is observed at all.
        val isInSettingsActivity = requireActivity() is SettingsActivity
        // Back button
        binding.b.isVisible = isInSettingsActivity
        binding.b.setOnClickListener(SettingsClickListener(this, 0))

        if (!isInSettingsActivity) {
            // Observed only when the fragment sits in some activity other than SettingsActivity.
            SelfTestLiveData.bottomInset.observe(
                viewLifecycleOwner,
                LiveDataObserver(17, SettingsCallback(this, 1))
            )
        }


        // 关于我们
        binding.j.setOnClickListener(SettingsClickListener(this, 1))

        // 用户名
        binding.v.setOnClickListener(SettingsClickListener(this, 2))

        // 用户头像
        binding.u.setOnClickListener(SettingsClickListener(this, 3))

        // User arrow
        binding.w.setOnClickListener(SettingsClickListener(this, 4))

        // 会员信息
        binding.k.setOnClickListener(SettingsClickListener(this, 5))

        // Manage renewal
        binding.f.setOnClickListener(SettingsClickListener(this, 6))

        // Delete account
        binding.d.setOnClickListener(SettingsClickListener(this, 7))

        // 售后服务、退款、取消自动续订
        binding.r.setOnClickListener(SettingsClickListener(this, 8))

        // Each listener receives this fragment and its own action code; code 9 is not assigned to
        // a view here because showLogoutDialog uses it for its confirm action.
        binding.t.setOnClickListener(SettingsClickListener(this, 11))

        binding.s.setOnClickListener(SettingsClickListener(this, 12))

        // Notification switch
        binding.p.setOnClickListener(SettingsClickListener(this, 13))

        // Notification center
        binding.n.setOnClickListener(SettingsClickListener(this, 14))

        // Health tips, pulse and blood pressure
        binding.e.setOnClickListener(SettingsClickListener(this, 15))
        binding.h.setOnClickListener(SettingsClickListener(this, 16))

        // 设计评分厂商应用奖励
        updateReviewRewardVisibility()
        binding.i.setOnClickListener(SettingsClickListener(this, 17))

        // 意见反馈
        binding.g.setOnClickListener(SettingsClickListener(this, 18))

        // Starts the screen's coroutines in the view's lifecycle scope
        viewLifecycleOwner.lifecycleScope.launch { collectViewState() }
        viewLifecycleOwner.lifecycleScope.launch { collectOnResume() }
        // All three coroutines are cancelled when the view is destroyed, so none can touch binding
        // after onDestroyView.
        viewLifecycleOwner.lifecycleScope.launch { collectUnreadCount() }
    }

    /**
     * Keeps three copies in step: the view's selected state, the in-memory PayPush flag and the
     * persisted preference; it needs a live view because it reads binding.
     */
    fun updateNotificationSwitch(isSelected: Boolean) {
        binding.p.isSelected = isSelected
        PayPush.notificationSwitch = isSelected
        // apply writes asynchronously, so a read right after sees the new value in memory while
        // the disk write may still be pending.
        PrefsHelper.getSharedPrefs().edit()
            .putBoolean("notification_switch", isSelected)
            .apply()
    }

    /**
     * The review reward entry shows only for non-VIP users when MeasureLimitManager.isGoodRatingOn is on, the stored flag is
     * true or absent, and today is not the install day; a missing or non-positive install date
     * counts as the install day and hides it.
     */
    fun updateReviewRewardVisibility() {
        // Returns without any change when no view exists, for example if called after
        // onDestroyView.
        val binding = _binding ?: return
        // 不是同一天进入app的才展示这个入口
        val isSameDay = requireContext().getSharedPreferences("diet_configuration", Context.MODE_PRIVATE).getLong("sp_key_first_install_date", 0).let { it <= 0 || Date(it).formatDate() == Date().formatDate() }
        // 不是会员，开启了设计评分应用内开关及远程配置的开关，展示入口
        binding.i.isVisible = !PaySdk.isVip() && MeasureLimitManager.isGoodRatingOn && PrefsHelper.getSharedPrefs().getBoolean("show_review_reward_setting_item", true) && !isSameDay
    }

    /**
     * A new SimpleDateFormat is made on each call, since that class is not thread-safe and no
     * instance is shared this way.
     */
    private fun Date.formatDate() = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(this)

    fun showLogoutDialog() {
        // When UserSession.isLoggedIn() is false, no dialog is shown and
        // LoginLauncher.launchLoginFromFragment is called with "setting" instead.
        if (!UserSession.isLoggedIn()) {
            LoginLauncher.run { launchLoginFromFragment("setting", null) }
            return
        }
        val dialog = MessageDialog(requireContext(), 0)
        val messageView = dialog.titleView
        val message = R.string.aijkjcy_member_logout_content
        // Android resource ids are positive, so with this constant the guard passes and the text
        // is set and shown.
        if (message > 0) {
            // titleView!! throws NullPointerException if the dialog has no title view.
            messageView!!.setText(message)
            messageView.isVisible = true
        }
        val confirm = R.string.aijkjcy_dialog_confirm
        val onConfirm = SettingsClickListener(this, 9)
        // The confirm closes the dialog (when cancelable) and runs action 9.
        dialog.setAction(confirm, onConfirm)
        MessageDialog.setMessageText(dialog, R.string.aijkjcy_dialog_cancel)
        // Shown only after its text and actions are configured.
        dialog.show()
    }
}

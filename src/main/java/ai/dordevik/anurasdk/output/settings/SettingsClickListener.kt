/*
 * Provides one click listener class for many settings rows, where the type given at construction
 * picks the action in onClick. The actions open other screens and dialogs, manage subscriptions
 * and account actions, and toggle the notification switch. Account deletion chains two listeners:
 * type 7 shows a confirm dialog whose button is a new listener of type 10, which runs the
 * unregister action. Types 9 and 10 run their session actions on the IO dispatcher in the reward
 * view model's scope, so they are not tied to the fragment's view. Several types log an analytics
 * event before acting.
 */
package ai.dordevik.anurasdk.output.settings

import ai.dordevik.anurasdk.output.callbacks.TrainUpdateDispatcher

import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import ai.dordevik.anurasdk.output.dialog3.BindingDialog
import ai.dordevik.anurasdk.output.dialog3.MessageDialog
import ai.dordevik.anurasdk.output.dialog4.CustomerServiceDialog
import ai.dordevik.anurasdk.output.dialog4.HealthTipsDialogFragment
import ai.dordevik.anurasdk.output.payment2.UserSession
import ai.dordevik.anurasdk.output.prefs2.PrefsHelper
import ai.dordevik.anurasdk.output.session.logoutUserAction
import ai.dordevik.anurasdk.output.session.unregisterUserAction
import ai.dordevik.anurasdk.output.subscribe.ShowCancelRenewalCoroutine

import android.content.Intent
import android.view.View
import android.widget.Toast

import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import com.velsaren.monitor.R
import com.velsaren.monitor.feature.goodrating.ui.activity.ReviewRewardActivity
import com.velsaren.monitor.feature.notice.ui.activity.NoticeCenterActivity
import com.velsaren.monitor.feature.pulse.back.home.ui.activity.BackHomeActivity
import com.velsaren.monitor.feature.settings.ui.activity.AboutUsActivity
import com.velsaren.monitor.feature.settings.ui.activity.OpinionFeedbackActivity
import com.velsaren.monitor.feature.settings.ui.fragment.SettingsFragment
import ai.dordevik.anurasdk.output.navigation2.DeviceSupport
import com.base.subscribe.base.dialog.SubRefundDialog
import com.base.subscribe.template.SubDefaultRenewalManagerActivity
import com.tools.pay.PaySdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SettingsClickListener(private val fragment: SettingsFragment, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            // This goes through the activity's back dispatcher, so any registered back callbacks
            // run before the default back behaviour.
            0 -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            1 -> {
                val context = fragment.requireActivity()
                context.startActivity(Intent(context, AboutUsActivity::class.java))
            }
            // Types 2, 3 and 4 all show the same logout dialog.
            2 -> fragment.showLogoutDialog()
            3 -> fragment.showLogoutDialog()
            4 -> fragment.showLogoutDialog()
            // A VIP user goes to the renewal manager screen, and anyone else goes to the purchase
            // page.
            5 -> {
                if (PaySdk.isVip()) {
                    SubDefaultRenewalManagerActivity.launch(
                        fragment.requireActivity(),
                        "5550100123"
                    )
                } else {
                    DeviceSupport.openPurchasePage(fragment.requireActivity())
                }
            }
            // This is the same as type 5 for a VIP user, but a non-VIP user only gets a toast.
            6 -> {
                if (PaySdk.isVip()) {
                    SubDefaultRenewalManagerActivity.launch(
                        fragment.requireActivity(),
                        "5550100123"
                    )
                } else {
                    Toast.makeText(fragment.requireContext(), R.string.aijkjcy_setting_cant_manage_renewal_toast, Toast.LENGTH_SHORT).show()
                }
            }
            // Deleting an account needs a logged-in user. Otherwise only a toast is shown.
            7 -> {
                if (!UserSession.isLoggedIn()) {
                    Toast.makeText(fragment.requireContext(), R.string.aijkjcy_setting_cant_delete_account_toast, Toast.LENGTH_SHORT).show()
                } else {
                    val dialog = MessageDialog(fragment.requireContext(), 0)
                    val contentView = dialog.titleView
                    val contentRes = R.string.aijkjcy_delete_account_content
                    if (contentRes > 0) {
                        contentView!!.setText(contentRes)
                        contentView.visibility = View.VISIBLE
                    }
                    val confirmRes = R.string.aijkjcy_dialog_confirm
                    // A second listener of type 10 is the confirm action, so confirming runs
                    // unregisterUserAction.
                    val onConfirm = SettingsClickListener(fragment, 10)
                    dialog.setAction(confirmRes, onConfirm)
                    MessageDialog.setMessageText(dialog, R.string.aijkjcy_dialog_cancel)
                    dialog.show()
                }
            }
            8 -> {
                AnalyticsEvents.logEvent("event_after_sales_center_click", null)
                CustomerServiceDialog(
                    fragment.requireContext(),
                    fragment.getString(R.string.aijkjcy_online_custom_time),
                    "设置页"
                ).show()
            }
            9 -> {
                val viewModel = fragment.rewardViewModel.value
                // viewModelScope keeps the logout running while the view model lives, even if the
                // fragment's view goes away. Dispatchers.IO keeps it off the main thread.
                viewModel.viewModelScope.launch(Dispatchers.IO) { logoutUserAction() }
            }
            10 -> {
                val viewModel = fragment.rewardViewModel.value
                viewModel.viewModelScope.launch(Dispatchers.IO) { unregisterUserAction() }
            }
            11 -> {
                AnalyticsEvents.logEvent("event_one_click_refund_click", null)
                SubRefundDialog(fragment.requireContext(), "5550100123").show()
            }
            12 -> {
                AnalyticsEvents.logEvent("event_unsubscribe_click", null)
                // The launch happens only while the fragment is added. The coroutine belongs to
                // the view's lifecycle, so it is cancelled when the view is destroyed.
                if (fragment.isAdded) {
                    fragment.viewLifecycleOwner.lifecycleScope.launch(block = ShowCancelRenewalCoroutine(fragment, null))
                }
            }
            13 -> {
                // The toggle starts from the stored preference, not from the switch's current
                // look.
                val isEnabled = PrefsHelper.sp.getBoolean("notification_switch", false)
                val checkState = !isEnabled

                val actualNotificationsEnabled = NotificationManagerCompat.from(fragment.requireActivity()).areNotificationsEnabled()
                // isTurningOn equals checkState here: it is true exactly when the stored value is
                // false.
                val isTurningOn = checkState && !isEnabled

                // For example, with the stored value false and notifications blocked in the
                // system, this dialog opens. Whether or not it opens, the switch below is still
                // set to the new state.
                if (isTurningOn && !actualNotificationsEnabled) {
                    BindingDialog(fragment.requireActivity()).apply {
                        binding.messageText.setText(R.string.aijkjcy_setting_notify_dialog_content)
                        binding.cancelButton.setText(R.string.aijkjcy_dialog_cancel)
                        binding.okButton.setText(R.string.aijkjcy_dialog_confirm)
                        callback = TrainUpdateDispatcher(9, fragment, this)
                        // item is SettingsCallback type 2, which turns the notification switch
                        // back off and returns false.
                        item = SettingsCallback(fragment, 2)
                    }.show()
                }
                // For example, with the stored value true, checkState is false, so no dialog opens
                // and the switch is turned off.
                fragment.updateNotificationSwitch(checkState)
            }

            14 -> {
                val context = fragment.requireActivity()
                context.startActivity(Intent(context, NoticeCenterActivity::class.java))
            }
            15 -> {
                HealthTipsDialogFragment().show(fragment.parentFragmentManager, null)
            }

            16 -> {
                val context = fragment.requireActivity()
                context.startActivity(Intent(context, BackHomeActivity::class.java))
            }
            17 -> {
                val context = fragment.requireActivity()
                context.startActivity(Intent(context, ReviewRewardActivity::class.java))
            }
            else -> {
                AnalyticsEvents.logEvent("event_feedback_click", null)
                val context = fragment.requireActivity()
                context.startActivity(Intent(context, OpinionFeedbackActivity::class.java))
            }
        }
    }
}

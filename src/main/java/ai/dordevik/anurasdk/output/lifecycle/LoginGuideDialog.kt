/*
 * Post-payment dialog that asks the user to log in with one-key login. When the view is created,
 * it registers an activity lifecycle watcher, logs an analytics event, and starts the login. The
 * first callback queries the user and then dismisses. The second starts a 5-second countdown whose
 * finish closes the login page and dismisses. cancelCountdown stops the timer and hides its text;
 * it runs when the view is destroyed and when WindowCallbackWrapper sees a touch.
 */
package ai.dordevik.anurasdk.output.lifecycle

import ai.dordevik.anurasdk.output.i8.AppBootstrap
import ai.dordevik.anurasdk.output.binding.ActionBundle
import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import ai.dordevik.anurasdk.output.insets.SelfTestLiveData
import ai.dordevik.anurasdk.output.payment2.UserSession
import ai.dordevik.anurasdk.output.support.ActivityLoginWatcher
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.velsaren.monitor.R
import com.base.subscribe.base.SubBasePaySuccessDialog
import com.tools.pay.PaySdk
import kotlinx.coroutines.launch
import java.util.Stack

class LoginGuideDialog : SubBasePaySuccessDialog() {
    /**
     * Set only in onCreateView, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActionBundle

    var countdownTimer: DialogCountdownTimer? = null

    var handled = false

    val activityStack = Stack<Activity>()

    /**
     * Can be called repeatedly because the timer is nulled, but it reads binding, so it needs
     * onCreateView to have run.
     */
    fun cancelCountdown() {
        countdownTimer?.cancel()
        countdownTimer = null
        (binding.thirdView as TextView).visibility = View.GONE
    }

    // 状态已保存时使用dismissAllowingStateLoss
    fun dismissSafely() {
        // A dialog that is not added has no fragment manager to dismiss from, so nothing is done.
        if (!isAdded) {
            return
        }
        // Once state is saved, dismiss() would throw; dismissAllowingStateLoss skips that check.
        if (parentFragmentManager.isStateSaved) {
            dismissAllowingStateLoss()
            return
        }
        dismiss()
    }

    // 监听Activity生命周期
    private val lifecycleCallbacks = ActivityLoginWatcher(this)

    /**
     * Each required id is checked in turn, and id keeps the last one tried, so the exception names
     * the first view that is missing.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.aijkjcy_dialog_guide_login, container, false)
        var id = R.id.container
        val containerLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
        if (containerLayout != null) {
            id = R.id.content
            if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                id = R.id.countdown
                val countdownView = ViewBindings.findChildViewById<TextView>(view, id)
                if (countdownView != null) {
                    id = R.id.title
                    if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                        val root = view as FrameLayout
                        // The countdown view goes into thirdView, which cancelCountdown and the
                        // timer cast back to TextView.
                        binding = ActionBundle(root, containerLayout, countdownView, 24)
                        return root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        // Runs before super so the timer cannot tick into a view that is already gone.
        cancelCountdown()
        super.onDestroyView()
        AppBootstrap.appContext.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The status bar (cut-out) inset update: the guide stays below it.
        SelfTestLiveData.top.observe(viewLifecycleOwner) {
            binding.rootLayout.setPadding(0, it, 0, 0)
        }
        // Paired with the unregister in onDestroyView, so each view lifetime registers the watcher
        // once.
        AppBootstrap.appContext.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        UserSession.userFlow
        val isVip = PaySdk.isVip()
        AnalyticsEvents.logEvent(
            "event_login_arouse",
            mapOf("source" to "pay_success_1", "isVip" to isVip.toString())
        )
        UserSession.loginWithOneKey(requireActivity(), {
            // 查询用户信息
            lifecycleScope.launch { queryUser() }
        }, {
            // Uses the dialog-only constructor: 5000 ms total with 1000 ms ticks.
            countdownTimer = DialogCountdownTimer(this@LoginGuideDialog)
            countdownTimer?.start()
        })
    }
}

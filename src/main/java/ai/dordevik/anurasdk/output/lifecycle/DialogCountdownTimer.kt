/*
 * Drives a countdown for one of four hosts, and type picks both the cast of target and what each
 * tick and the finish do: 0 is the login guide, 1 is the retention dialog, 2 is the products page,
 * and 3 or any other value is the front camera measurement. Pairing a type with the wrong fragment
 * throws ClassCastException on the first tick. The secondary constructors fix the interval: 10 ms
 * in general, and 1 s for the 5-second login guide and for measurement. Types 1 and 2 copy the
 * remaining millis into their host, and on finish they clear a stored deadline in shared
 * preferences.
 */
package ai.dordevik.anurasdk.output.lifecycle

import ai.dordevik.anurasdk.output.fragment.FrontCameraMeasureFragment2
import ai.dordevik.anurasdk.output.payment2.UserSession
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.user.ui.fragment.SubProductsFragment
import com.callaren.phonelogin.PhoneLoginHelper

/**
 * 根据type在各个页面处理不同的倒计时逻辑
 */
class DialogCountdownTimer private constructor(
    millisInFuture: Long,
    countDownInterval: Long,
    private val target: Fragment,
    private val type: Int // 0: LoginGuideDialog 1: SubWelfareRetainDialog 2: SubProductsFragment 3: FrontCameraMeasureFragment2
) : CountDownTimer(millisInFuture, countDownInterval) {

    // 以10ms为步长
    constructor(millis: Long, dialog: Fragment, countdownType: Int) : this(millis, 10, dialog, countdownType)

    // 登录引导弹窗，5秒倒计时
    constructor(dialog: LoginGuideDialog) : this(5000L, 1000, dialog, 0)

    // 前置测量，以1秒为步长
    constructor(millisInFuture: Long, fragment: FrontCameraMeasureFragment2) : this(millisInFuture, 1000, fragment, 3)

    override fun onTick(millisUntilFinished: Long) {
        // Rounds up to whole seconds, so 4001 ms shows 5 and 1000 ms shows 1; the display never
        // reads 0 while time remains.
        val secondsLeft = (millisUntilFinished + 999) / 1000
        when (type) {
            0 -> {
                // 刷新登录引导提示
                val dialog = target as LoginGuideDialog
                (dialog.binding.thirdView as TextView).text = dialog.getString(R.string.aijkjcy_sub_guide_login_countdown, secondsLeft.toInt())
            }

            1 -> {
                // 挽留弹窗
                val dialog = target as SubWelfareRetainDialog
                // Keeps the host's remainingTime in step with the timer before the host redraws
                // from the same value.
                dialog.remainingTime = millisUntilFinished
                dialog.updateCountDown(millisUntilFinished) // 刷新倒计时
            }

            2 -> {
                val dialog = target as SubProductsFragment
                dialog.countDownRemain = millisUntilFinished
                dialog.updateCountDown(millisUntilFinished) // 刷新倒计时
            }

            else -> {
                // Throws if the view was destroyed before this tick, so the host must cancel the
                // timer together with its view.
                val binding = (target as FrontCameraMeasureFragment2).binding!!
                binding.titleText.text = secondsLeft.toInt().toString()
            }
        }
    }

    override fun onFinish() {
        when (type) {
            0 -> {
                val dialog = target as LoginGuideDialog
                UserSession.userFlow
                // Closes the one-key login page before the guide itself goes away.
                PhoneLoginHelper.closeLoginPage()
                dialog.dismissSafely()
            }

            1 -> { // 挽留弹窗
                val dialog = target as SubWelfareRetainDialog
                dialog.apply {
                    remainingTime = 0
                    updateCountDown(0)
                }
                // Mode 0 is private mode, and the prefs name and keys are the same ones used in
                // the type 2 branch.
                val editor = target.requireContext().getSharedPreferences("segment_limit_prefs", 0).edit()
                // Removing the deadline and setting stopped_at_zero records that the countdown ran
                // out.
                editor.remove("segment_deadline")
                editor.putBoolean("stopped_at_zero", true)
                editor.apply()
            }

            2 -> { // 套餐页面
                val dialog = target as SubProductsFragment
                dialog.apply {
                    countDownRemain = 0
                    updateCountDown(0)
                }
                val editor = target.requireContext().getSharedPreferences("segment_limit_prefs", 0).edit()
                editor.remove("segment_deadline")
                editor.putBoolean("stopped_at_zero", true)
                editor.apply()
            }

            else -> {
                val fragment = target as FrontCameraMeasureFragment2
                fragment.apply {
                    // Clearing both flags ends the measurement once its time is up.
                    isCollecting = false
                    measureStarted = false
                }
                fragment.binding!!.titleText.visibility = View.GONE
                // The hint is written only when a result exists, otherwise valueText keeps its
                // current text.
                fragment.lastResult?.let { result ->
                    fragment.binding!!.valueText.text = fragment.getHintMessage(result)
                }
            }
        }
    }
}

/*
 * Adapts Kotlin flow collection to screen and view-model updates: one collector class stands in
 * for many, and an integer kind chosen at construction decides how every emitted value is handled
 * and what the untyped target is cast to. A mismatched kind and target, or an unexpected value
 * type, fails with a ClassCastException on the first emission. Camera frame kinds close each frame
 * after processing. The measurement kind updates progress, haptics, the heart-rate text and
 * histograms from the fragment's own timing fields, so those fields carry state between emissions.
 */
package ai.dordevik.anurasdk.output.home

import ai.dordevik.anurasdk.output.bloodoxygen3.BloodOxygenViewModel
import ai.dordevik.anurasdk.output.event.NoticeResult
import ai.dordevik.anurasdk.output.event.ShowEmptyEvent
import ai.dordevik.anurasdk.output.event.ShowErrorEvent
import ai.dordevik.anurasdk.output.event.ShowMsgList
import ai.dordevik.anurasdk.output.fragment.FrontCameraMeasureFragment2
import ai.dordevik.anurasdk.output.lifecycle.GuideLoginDialog
import ai.dordevik.anurasdk.output.homelogin.LoginDialog
import ai.dordevik.anurasdk.output.measure5.FakeMeasureUiState
import ai.dordevik.anurasdk.output.payment2.UserSession
import ai.dordevik.anurasdk.output.prefs.PulsePrefs
import ai.dordevik.anurasdk.output.pulse3.PulseViewModel
import kotlinx.coroutines.flow.FlowCollector
import ai.dordevik.anurasdk.output.review.RewardEvent
import ai.dordevik.anurasdk.output.settings.showUser
import ai.dordevik.anurasdk.output.notice.showNoticeResult
import ai.dordevik.anurasdk.output.viewmodel3.ListViewModel

import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.camera.core.ImageProxy
import androidx.constraintlayout.helper.widget.Layer
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.velsaren.monitor.MainActivity
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.goodrating.ui.activity.ReviewRewardActivity
import com.velsaren.monitor.feature.measure.rppg.ui.view.AnuraTrackerViewWithHistogram
import com.velsaren.monitor.feature.measure.rppg.ui.view.FaceMeasureProgress
import com.velsaren.monitor.feature.notice.ui.activity.NoticeCenterActivity
import com.velsaren.monitor.feature.settings.ui.fragment.SettingsFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tools.pay.PaySdk
import com.tools.pay.entity.User

/** Routes each emitted value to the handler selected by [kind], acting on [target]. */
public class ViewStateCollector(@JvmField val kind: Int, @JvmField val target: Any) :
    FlowCollector<Any?> {
    /**
     * Runs once per emitted value. Kinds 0 and 1 ignore the value and only refresh the target; the
     * others read it as the type their branch casts to.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> (target as HomeFragment).updateVisibility()
            1 -> (target as HomeFragment2).updateVipView()
            // Because ImageProxy is AutoCloseable, use closes the frame after handleFrameTask
            // returns or throws, which frees the camera to deliver the next frame.
            2 -> (value as ImageProxy).use { (target as PulseViewModel).handleFrameTask(it) }
            3 -> (target as SettingsFragment).showUser(value as User?)
            4 -> (value as ImageProxy).use { (target as BloodOxygenViewModel).processFrame(it) }
            5 -> {
                val guideLoginDialog = target as GuideLoginDialog
                // The two branches pick a different message and swap which of primaryView and
                // contentView is visible, so exactly one of them shows after each emission.
                if (UserSession.isLoggedIn()) {
                    (guideLoginDialog.binding.messageView as AppCompatTextView).setText(
                        guideLoginDialog.getString(R.string.aijkjcy_subscribe_dialog_pay_success_already_login_content)
                    )
                    (guideLoginDialog.binding.primaryView as Layer).visibility = View.GONE
                    (guideLoginDialog.binding.contentView as AppCompatTextView).visibility = View.VISIBLE
                } else {
                    (guideLoginDialog.binding.messageView as AppCompatTextView).setText(
                        guideLoginDialog.getString(R.string.aijkjcy_subscribe_dialog_pay_success_login_content)
                    )
                    (guideLoginDialog.binding.primaryView as Layer).visibility = View.VISIBLE
                    (guideLoginDialog.binding.contentView as AppCompatTextView).visibility = View.GONE
                }
            }
            6 -> (target as (Int) -> Unit).invoke(value as Int)
            // postValue can be called off the main thread; if several lists are posted before the
            // main thread runs, observers receive only the last one.
            7 -> (target as ListViewModel).listLiveData.postValue(value as List<Any>)
            8 -> {
                val fakeMeasureUiState = value as FakeMeasureUiState
                val frontCameraMeasureFragment = target as FrontCameraMeasureFragment2
                // Progress maps 30000 ms to 100 percent and is clamped, so progressMs 15000 gives
                // 50 and 45000 gives 100.
                if (fakeMeasureUiState.isRunning) {
                    (frontCameraMeasureFragment.binding!!.progressView as FaceMeasureProgress)
                        .setProgress(fakeMeasureUiState.progressMs)
                    (frontCameraMeasureFragment.binding!!.histogramView as AnuraTrackerViewWithHistogram).setMeasurementProgress(
                        ((fakeMeasureUiState.progressMs / 30000.0f) * 100.0f).coerceIn(
                            0.0f,
                            100.0f
                        )
                    )
                    val progressSec = (fakeMeasureUiState.progressMs / 1000f).toInt()
                    // Vibrates once each time the whole-second count changes. For example, 2500 ms
                    // gives 2 and a buzz, 2900 ms still gives 2 and no buzz, and 3100 ms gives 3
                    // and a buzz. Second 0 never buzzes.
                    if (progressSec > 0 && progressSec != frontCameraMeasureFragment.progressValue) {
                        frontCameraMeasureFragment.progressValue = progressSec
                        val context: Context? = frontCameraMeasureFragment.context
                        if (context != null) {
                            val vibrator = ContextCompat.getSystemService(context, Vibrator::class.java)
                            if (vibrator != null && vibrator.hasVibrator()) {
                                // From API 26 a waveform is used; timings alternate off and on in
                                // milliseconds, amplitudes run from 0 to 255, and -1 means the
                                // pattern plays once without repeating.
                                if (Build.VERSION.SDK_INT >= 26) {
                                    vibrator.vibrate(
                                        VibrationEffect.createWaveform(
                                            longArrayOf(
                                                0,
                                                60,
                                                40,
                                                60
                                            ), intArrayOf(0, 255, 0, 180), -1
                                        )
                                    )
                                } else {
                                    // Older devices get the same timing pattern through the
                                    // deprecated call, which has no amplitude control.
                                    vibrator.vibrate(
                                        longArrayOf(
                                            0,
                                            60,
                                            40,
                                            60
                                        ), -1
                                    )
                                }
                            }
                        }
                    }
                }
                // Stopping resets lastTimestamp to 0, so the next running emission updates the
                // subtitle at once instead of waiting out tickIntervalMs.
                if (!fakeMeasureUiState.isRunning) {
                    frontCameraMeasureFragment.lastTimestamp = 0L
                    frontCameraMeasureFragment.binding!!.subtitleText.text = "--"
                } else {
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    val lastTime = frontCameraMeasureFragment.lastTimestamp
                    // Throttles the heart-rate text to one change per tickIntervalMs. A lastTime
                    // of 0 or less counts as no earlier update.
                    if (lastTime <= 0 || elapsedRealtime - lastTime >= frontCameraMeasureFragment.tickIntervalMs) {
                        // The value is formatted with no decimals in the default locale, so 72.6
                        // shows as "73". Zero or negative readings show "--".
                        val chip = if (fakeMeasureUiState.heartRate > 0.0f) java.lang.String.format(
                            "%.0f",
                            fakeMeasureUiState.heartRate
                        ) else "--"
                        frontCameraMeasureFragment.lastTimestamp = elapsedRealtime
                        frontCameraMeasureFragment.binding!!.subtitleText.text = chip
                    }
                }
                // Histograms refresh on their own clock, lastUpdateTime, which stopping does not
                // reset.
                if (fakeMeasureUiState.isRunning && frontCameraMeasureFragment.histogramsShown) {
                    val elapsedRealtime2 = SystemClock.elapsedRealtime()
                    if (elapsedRealtime2 - frontCameraMeasureFragment.lastUpdateTime >= frontCameraMeasureFragment.sampleIntervalDefaultMs) {
                        frontCameraMeasureFragment.lastUpdateTime = elapsedRealtime2
                        // When normalizeWaveform returns null, a generated waveform is used so the
                        // view still gets data.
                        val normalizeWaveform =
                            frontCameraMeasureFragment.normalizeWaveform(fakeMeasureUiState.signalData)
                                ?: frontCameraMeasureFragment.generateWaveform()
                        val lastResult = frontCameraMeasureFragment.lastResult
                        // lastResult may be null; null rect and landmarks are then passed on to
                        // computeRoiPoints.
                        val calculateRoiPoints = frontCameraMeasureFragment.computeRoiPoints(
                            lastResult?.viewFaceRect,
                            lastResult?.viewLandmarks as List<Number>?
                        )
                        val anuraTrackerViewWithHistogram =
                            frontCameraMeasureFragment.binding!!.histogramView as AnuraTrackerViewWithHistogram
                        anuraTrackerViewWithHistogram.setHistograms(
                            normalizeWaveform,
                            calculateRoiPoints
                        )
                    }
                }
            }
            9 -> {
                // Only VIP users who are not logged in go on to the dialog.
                if (PaySdk.isVip().not() || UserSession.isLoggedIn()) {
                    return
                }
                // 0 means the dialog was never shown, which skips the same-day check.
                val lastShowTime = PulsePrefs.prefs.getLong("key_home_login_show_time", 0)
                if (lastShowTime > 0) {
                    val date = java.util.Date(lastShowTime)
                    val simpleDateFormat = java.text.SimpleDateFormat(
                        "yyyy-MM-dd",
                        java.util.Locale.getDefault()
                    )
                    // Comparing yyyy-MM-dd strings in the device's time zone limits the dialog to
                    // once per calendar day.
                    if (simpleDateFormat.format(date) == simpleDateFormat.format(java.util.Date())) {
                        return
                    }
                }
                // The time is stored before the dialog is shown, so a later emission the same day
                // returns early even if this dialog is dismissed at once.
                PulsePrefs.editor.putLong(
                    "key_home_login_show_time",
                    System.currentTimeMillis()
                ).apply()
                LoginDialog().show(
                    (target as MainActivity).supportFragmentManager,
                    "HomeLoginDialog"
                )
            }
            // A null NoticeResult is passed on unchanged to showNoticeResult.
            10 -> showNoticeResult(target as NoticeCenterActivity, value as NoticeResult?)
            else -> {
                // Any kind outside 0 to 10, negatives included, lands here. The cast also
                // smart-casts target for the next line.
                target as ReviewRewardActivity
                target.showRewardState(value as RewardEvent)
            }
        }
    }
}

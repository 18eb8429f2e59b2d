/*
 * Hosts the front-camera measurement screen: it reads a launch flag, keeps the screen on and
 * inflates the layout, then either attaches the camera fragment or shows a loading dialog while
 * measureFinish runs in a lifecycle coroutine. Fragment insertion is skipped when the activity is
 * recreated, and showCameraFragment will not add a second fragment to the container. The dialog is
 * created on demand in onCreate and is dismissed and cleared in onDestroy.
 */
package com.velsaren.monitor.feature.measure.front.real.ui.activity

import ai.dordevik.anurasdk.output.dialog3.LoadingDialog
import ai.dordevik.anurasdk.output.limit.MeasureLimitManager
import ai.dordevik.anurasdk.output.i8.AppBootstrap
import ai.dordevik.anurasdk.output.measure3.measureFinish
import kotlinx.coroutines.launch
import ai.dordevik.anurasdk.output.dvpay.MainScreenActivity

import android.os.Bundle
import android.view.WindowManager

import androidx.lifecycle.lifecycleScope

import com.velsaren.monitor.PulseApplication
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.measure.front.FrontCameraMeasureFragment

class FrontCameraMeasureActivity : MainScreenActivity() {

    var loadingDialog: LoadingDialog? = null
    var fromGuide = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flag is read before super.onCreate, so it is already set when the base class's
        // creation runs; it is false when the extra is absent.
        fromGuide = intent.getBooleanExtra("from_guide_key", false)
        super.onCreate(savedInstanceState)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        setContentView(R.layout.aijkjcy_activity_front_camera_measure)

        // 当Activity实例被系统杀死重建时，Fragment的状态会被恢复，无需重新添加可能导致重叠
        if (savedInstanceState != null) {
            return
        }

        // The camera fragment is added here unless both checks pass and the session's token is blank. In that
        // branch only the loading dialog is shown.
        if (MeasureLimitManager.dailyMeasureMaxTimes == 1 && MeasureLimitManager.remainingTimes > 0) {
            val app = PulseApplication.instance
            if (AppBootstrap.getSessionStore().token.isBlank()) {
                // 需要显示Loading
                if (null == loadingDialog) {
                    loadingDialog = LoadingDialog(this)
                }
                loadingDialog?.show()

                // The coroutine runs in the activity's lifecycle scope, so it is cancelled when
                // the activity is destroyed; any exception thrown by measureFinish is caught and
                // ignored.
                lifecycleScope.launch {
                    try {
                        measureFinish(this@FrontCameraMeasureActivity)
                    } catch (e: Exception) { }
                }
            } else {
                showCameraFragment()
            }
        } else {
            showCameraFragment()
        }
    }

    fun showCameraFragment() {
        // This check returns early if a fragment already occupies the container, for example after
        // restoration or a repeated call, so fragments never stack.
        val existingFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (existingFragment != null) {
            return
        }
        val cameraFragment = FrontCameraMeasureFragment()
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, cameraFragment)
            .commit()
    }

    override fun onDestroy() {
        // The dialog is dismissed before the window goes away, and the field is cleared so it no
        // longer holds this activity.
        loadingDialog?.dismiss()
        loadingDialog = null

        super.onDestroy()
    }
}

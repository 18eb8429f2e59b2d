/*
 * Routes the camera screen's asynchronous results to one of three handlers, chosen by the
 * constructor's type. Type 0 takes a Boolean and closes the screen on true. Type 1 takes a Boolean
 * and, on true, hides the ad view and shows a network error dialog. Any other type takes a food
 * recognition result. Each branch stops early once the activity is finishing or destroyed, so a
 * late result never touches a closed screen.
 */
package ai.dordevik.anurasdk.output.camera3

import ai.dordevik.anurasdk.output.dialog3.MessageDialog
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.diet.camera.model.CameraFoodRecognizeModule
import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraActivity
import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraFoodActivity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import kotlinx.serialization.json.Json

/**
 * CameraActivity 回调统一处理类
 * type 为 0 时按结果关闭页面，为 1 时处理网络错误，其它值处理食物识别结果
 * @param activity CameraActivity 实例
 * @param type 回调类型
 */
class CameraActivityCallback(
    private val activity: CameraActivity,
    private val type: Int
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        when (type) {
            0 -> initRequestConfig(result)
            1 -> {
                if (activity.isFinishing || activity.isDestroyed) return
                // The cast needs a non-null Boolean. A false result leaves the screen as it is.
                if (result as Boolean) {
                    hideAdView()
                    showNetErrorToast()
                }
            }
            else -> {
                if (activity.isFinishing || activity.isDestroyed) return
                // Every type other than 0 and 1 must be given a CameraFoodRecognizeModule. A
                // result of any other kind fails this cast.
                onCameraFoodRecognized(result as CameraFoodRecognizeModule)
            }
        }
    }

    /**
     * 结果为 true 时关闭页面
     */
    private fun initRequestConfig(isSuccess: Any?) {
        if (activity.isFinishing || activity.isDestroyed) return

        if (isSuccess as Boolean) {
            activity.finish()
        }
    }

    /**
     * 显示网络错误提示
     */
    private fun showNetErrorToast() {
        val mDialog = MessageDialog(activity, 1)
        mDialog.setTitle(R.string.aijkjcy_dialog_hint)
        mDialog.setMessage(R.string.aijkjcy_dialog_net_error)
        // report.LoginClickListener(5) does nothing on a click, so the action only closes the dialog.
        mDialog.setAction(R.string.aijkjcy_dialog_confirm, null)
        mDialog.show()
        // The listener is attached after show(). Its second argument is 0 here and 1 in
        // showEmptyFoodToast, and that is the only difference between the two dismiss listeners.
        mDialog.setOnDismissListener(InitDismissListener(activity, 0))
    }

    /**
     * 隐藏广告视图
     */
    private fun hideAdView() {
        (activity.binding!!.adAName as LinearLayout).visibility = View.GONE
    }

    // ========== 相机识别回调 ==========

    private fun onCameraFoodRecognized(cameraFoodRecognizeItem: CameraFoodRecognizeModule) {
        // A null food list and an empty one take the same path: the ad view is hidden and a hint
        // dialog is shown instead of navigating.
        if (cameraFoodRecognizeItem.foodList.isNullOrEmpty()) {
            hideAdView()
            showEmptyFoodToast()
        } else {
            navigateToFoodAdjust(cameraFoodRecognizeItem)
        }
    }

    /**
     * 显示空食物提示
     */
    private fun showEmptyFoodToast() {
        val mDialog = MessageDialog(activity, 1)
        mDialog.setTitle(R.string.aijkjcy_dialog_hint)
        mDialog.setMessage(R.string.aijkjcy_dialog_food_empty_hint)
        // report.LoginClickListener(4) does nothing on a click, so the action only closes the dialog.
        mDialog.setAction(R.string.aijkjcy_dialog_confirm, null)
        mDialog.show()
        mDialog.setOnDismissListener(InitDismissListener(activity, 1))
    }

    /**
     * 跳转至食物调整页
     */
    private fun navigateToFoodAdjust(cameraFoodRecognizeItem: CameraFoodRecognizeModule) {
        // The state is reset to INIT and the UI refreshed before the new page opens. When the user
        // comes back, the camera screen is no longer in the PROCESSING state that was set when the
        // photo was saved.
        activity.state = CameraState.INIT
        activity.updateUiForState()

        // The origin extra is forwarded unchanged. It is null if the camera screen was started
        // without it.
        val fromFoodType = activity.intent.getStringExtra("key_from_food_type")
        val intent = Intent(activity, CameraFoodActivity::class.java).apply {
            // The recognition result travels as a JSON string under key_food_data, encoded with
            // the model's generated serializer. CameraFoodActivity must decode it with the same
            // model.
            putExtra(
                "key_food_data",
                Json.encodeToString(CameraFoodRecognizeModule.serializer(), cameraFoodRecognizeItem)
            )
            putExtra("key_from_food_type", fromFoodType)
        }
        activity.startActivity(intent)
    }
}

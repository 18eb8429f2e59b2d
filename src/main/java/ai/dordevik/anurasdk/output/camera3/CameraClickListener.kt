/*
 * Dispatches the camera screen's button taps by type. Type 0 closes the screen, or shows a hint
 * while a photo is being processed. Type 1 takes a photo into a new cache file, and
 * ImageSavedCallback receives the result on the main thread. Any other type opens the system
 * document picker for images.
 */
package ai.dordevik.anurasdk.output.camera3

import ai.dordevik.anurasdk.output.codec2.CameraFileUtils
import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraActivity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import androidx.camera.core.ImageCapture
import androidx.core.content.ContextCompat

/**
 * 相机页按钮点击回调
 *
 * @param type 0 关闭，1 拍照，其它 相册
 */
class CameraClickListener(
    private val activity: CameraActivity,
    private val type: Int
) : View.OnClickListener {

    /**
     * 点击事件
     */
    override fun onClick(view: View) {
        when (type) {
            0 -> handleCloseClick()
            1 -> handleCameraBitmapClick()
            else -> handlePhotoGalleryClick()
        }
    }

    /**
     * 处理关闭按钮点击
     *
     * 当处于识别中状态时提示用户
     */
    private fun handleCloseClick() {
        // While the state is PROCESSING, a close tap shows a dialog instead of finishing the
        // activity.
        if (activity.state == CameraState.PROCESSING) {
            activity.showRecognitionHintDialog()
        } else {
            activity.finish()
        }
    }

    /**
     * 处理拍照按钮点击
     *
     * 检查权限并启动相机或拍照
     */
    private fun handleCameraBitmapClick() {
        // Only the first entry of cameraPermissions is checked. Without that permission the tap
        // asks the activity to start the camera instead of capturing.
        if (activity.packageManager.checkPermission(CameraActivity.cameraPermissions[0], activity.packageName) != PackageManager.PERMISSION_GRANTED) {
            activity.startCameraIfPermitted()
        } else {
            // If imageCapture is null, the tap does nothing.
            activity.imageCapture?.let { capture ->
                val imageFile = CameraFileUtils.createCameraCashImageFile(activity)
                val outputOptions = ImageCapture.OutputFileOptions.Builder(imageFile).build()
                // The callback runs on the main executor, so ImageSavedCallback can update views
                // directly.
                capture.takePicture(
                    outputOptions,
                    ContextCompat.getMainExecutor(activity),
                    ImageSavedCallback(activity, imageFile)
                )
            }
        }
    }

    /**
     * 处理相册上传按钮点击
     *
     * 启动系统文件选择器打开文档
     */
    private fun handlePhotoGalleryClick() {
        // 使用系统自带的文件选择器打开文档
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "image/*"
        }
        // The picked image comes back to the activity's result handling under request code 1.
        activity.startActivityForResult(intent, 1)
    }
}

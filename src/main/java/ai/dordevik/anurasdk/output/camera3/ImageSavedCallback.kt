/*
 * Processes a photo after CameraX has written it to imageFile. It marks the screen PROCESSING,
 * decodes the file and rotates it according to its EXIF orientation. It then crops the image to
 * the on-screen crop frame by scaling screen measurements to bitmap pixels, shows the crop and
 * writes it back over the same file. Finally it Base64-encodes the file and starts food
 * recognition in the view model's scope. A capture error sets ERROR, and a failed write resets the
 * state to INIT.
 */
package ai.dordevik.anurasdk.output.camera3

import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraActivity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.view.PreviewView
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 拍照保存回调
 *
 * @param activity 相机页
 * @param imageFile 拍照保存的图片文件
 */
class ImageSavedCallback(
    private val activity: CameraActivity,
    private val imageFile: File,
) : ImageCapture.OnImageSavedCallback {

    /**
     * Any capture failure moves the screen to ERROR. The exception itself is not inspected.
     */
    override fun onError(exception: ImageCaptureException) {
        activity.state = CameraState.ERROR
        activity.updateUiForState()
    }

    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        val savedUri = outputFileResults.savedUri
        // When savedUri is null, nothing happens and the state stays as it was.
        if (savedUri != null) {
            activity.state = CameraState.PROCESSING
            activity.updateUiForState()

            val file = imageFile
            // The orientation is read from the file's EXIF data because BitmapFactory decodes the
            // pixels without applying it.
            val exif = ExifInterface(file.absolutePath)
            val orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL
            )
            var bitmapRaw: Bitmap = BitmapFactory.decodeFile(file.absolutePath)

            // Rotate the captured image based on orientation
            when (orientation) {
                // Only the three rotations are handled. Mirrored and other orientations leave the
                // bitmap as decoded.
                ExifInterface.ORIENTATION_ROTATE_90 -> bitmapRaw = CameraActivity.rotateBitmap(activity, bitmapRaw, 90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> bitmapRaw = CameraActivity.rotateBitmap(activity, bitmapRaw, 180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> bitmapRaw = CameraActivity.rotateBitmap(activity, bitmapRaw, 270f)
                else -> {
                    //not to do
                }
            }

            // next to crop
            val location = IntArray(2)
            (activity.binding!!.adCpName as ImageView).getLocationOnScreen(location)
            // These are the crop frame's screen coordinates. Only the top offset and the sizes
            // feed the crop below.
            val paddingStart = location[0]
            val paddingTop = location[1]
            val tvCropWidth = (activity.binding!!.adCpName as ImageView).width
            val tvCropHeight = (activity.binding!!.adCpName as ImageView).height

            // 仅比较尺寸，不修改裁剪区域
            if (paddingTop + tvCropHeight > bitmapRaw.height) {
                bitmapRaw.height
            }

            if (paddingStart + tvCropWidth > bitmapRaw.width) {
                bitmapRaw.width
            }

            // The preview size is the reference against which frame measurements are scaled to
            // bitmap pixels.
            val tvWidth = (activity.binding!!.channel as PreviewView).width
            val tvHeight = (activity.binding!!.channel as PreviewView).height

            // 按预览区域比例换算到图片像素
            val tvCropTopRaw = 1.0f * paddingTop / tvHeight * 1.0f * bitmapRaw.height
            val tvCropHeightRaw = 1.0f * tvCropHeight / tvHeight * 1.0f * bitmapRaw.height
            val tvCropWidthRaw = 1.0f * tvCropWidth / tvWidth * 1.0f * bitmapRaw.width

            // The crop starts at x 0. Values are truncated by toInt(). createBitmap throws if the
            // rectangle reaches past the bitmap's edges.
            val cropBitmap = Bitmap.createBitmap(
                bitmapRaw,
                0,
                tvCropTopRaw.toInt(),
                tvCropWidthRaw.toInt(),
                tvCropHeightRaw.toInt()
            )

            (activity.binding!!.adCpName as ImageView).setImageBitmap(cropBitmap)

            // The crop overwrites the captured file, so the Base64 encoding below covers only the
            // cropped area. A write failure stops processing and returns the UI to INIT.
            try {
                // The crop is written at JPEG quality 100. use() closes the stream even if
                // compress throws.
                FileOutputStream(imageFile).use { fos ->
                    cropBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    fos.flush()
                }
            } catch (e: IOException) {
                e.printStackTrace()
                activity.state = CameraState.INIT
                activity.updateUiForState()
                return
            }

            val filePath = imageFile.absolutePath
            // 将处理后的图片编码为 Base64 字符串
            val picImgBase64 = CameraActivity.encodeFileToBase64(filePath)

            // If encoding returns null, recognition is not started and the state stays PROCESSING.
            picImgBase64?.let { base64 ->
                val vm = activity.viewModel
                // 在 IO 线程中识别图片中的食物
                vm.viewModelScope.launch(Dispatchers.IO) {
                    // recognizeFood runs on the IO dispatcher inside viewModelScope, so it is
                    // cancelled when the view model is cleared.
                    vm.recognizeFood(base64)
                }
            }
        }
    }
}

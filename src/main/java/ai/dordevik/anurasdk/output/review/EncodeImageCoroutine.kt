/*
 * Reads an image from a content Uri, shrinks it so that neither side is larger than 1280 pixels,
 * and returns it as a JPEG data URL. UploadScreenshotCoroutine runs this on Dispatchers.IO because
 * the work blocks.
 */
package ai.dordevik.anurasdk.output.review

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.velsaren.monitor.feature.goodrating.ui.activity.ReviewRewardActivity
import java.io.ByteArrayOutputStream

class EncodeImageCoroutine(
    private val activity: ReviewRewardActivity,
    private val resolver: ContentResolver?,
    private val uri: Uri
) {
    fun encode(): String {
        val source = resolver!!.openInputStream(uri) ?: error("Cannot open image stream")
        val decoded = BitmapFactory.decodeStream(source)
        source.close()

        val maxDimension = 1280
        val needScale = decoded.width > maxDimension || decoded.height > maxDimension
        val scaled = if (needScale) {
            // One factor is applied to both sides to keep the aspect ratio; for example, 4000x3000
            // gives 0.32 and a 1280x960 bitmap.
            val scale = maxDimension.toFloat() / maxOf(decoded.width, decoded.height)
            Bitmap.createScaledBitmap(
                decoded,
                (decoded.width * scale).toInt(),
                (decoded.height * scale).toInt(),
                true
            )
        } else {
            decoded
        }
        return try {
            val baos = ByteArrayOutputStream()
            scaled.compress(Bitmap.CompressFormat.JPEG, 85, baos)
            // NO_WRAP keeps the Base64 text on one line inside the data URL.
            val base64 = android.util.Base64.encodeToString(baos.toByteArray(), android.util.Base64.NO_WRAP)
            "data:image/jpeg;base64,$base64"
        } finally {
            // Without scaling, decoded and scaled are the same bitmap, so it is recycled only
            // once, through scaled.
            if (needScale) decoded.recycle()
            scaled.recycle()
        }
    }
}

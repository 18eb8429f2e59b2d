/*
 * Activity result contract that opens a picker filtered to images and returns the chosen Uri.
 */
package ai.dordevik.anurasdk.output.imagepick

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract

class ImagePickContract : ActivityResultContract<String, Uri>() {
    override fun createIntent(context: Context, input: String): Intent =
        Intent(Intent.ACTION_PICK).apply {
            type = "image/*"
        }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri {
        // A cancelled or failed result and a missing data Uri both come back as an empty Uri,
        // never null.
        if (resultCode != Activity.RESULT_OK) return Uri.parse("")
        return intent?.data ?: Uri.parse("")
    }
}

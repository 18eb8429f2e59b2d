package ai.dordevik.anurasdk.output.codec2

import android.util.Log

/** Debug log lines marking how a tagged call ended. */
object ArgValidator {
    @JvmStatic
    fun validateFirstArg(tag: String) {
        Log.d(tag, "done")
    }

    @JvmStatic
    fun validateSecondArg(tag: String) {
        Log.d(tag, "failed")
    }
}

/*
 * Formats each entry as "[tag][msg]" in one private log method, which prints it to Logcat under
 * one fixed tag when display is on and passes it to FileUtil once a save path is set. Both
 * switches live in a lazily built Config that the public setters change.
 */
package ai.dordevik.anurasdk.utils

import android.content.Context
import android.util.Log

/** Internal log utility of the SDK */
public object AnuLogUtil {

    private const val SDK_TAG = "AnuraCoreSDK"
    /**
     * Config is created on first use, and its setters return the same instance so calls can chain.
     */
    private val config by lazy { Config() }

    @JvmStatic
    @JvmOverloads
    public fun v(tag: String? = "", msg: String) {
        log(LEVEL.V, tag, msg)
    }

    @JvmStatic
    public fun d(msg: String): Unit = log(LEVEL.D, "", msg)

    @JvmStatic
    public fun d(tag: String? = "", msg: String): Unit = log(LEVEL.D, tag, msg)

    @JvmStatic
    public fun d(tag: String? = "", msg: String, tr: Throwable?): Unit =
            log(LEVEL.D, tag, msg + "\n" + Log.getStackTraceString(tr))

    @JvmStatic
    @JvmOverloads
    public fun i(tag: String? = "", msg: String) {
        log(LEVEL.I, tag, msg)
    }

    @JvmStatic
    @JvmOverloads
    public fun w(tag: String? = "", msg: String) {
        log(LEVEL.W, tag, msg)
    }

    @JvmStatic
    public fun e(tag: String? = "", msg: String = "", tr: Throwable? = null): Unit =
            log(LEVEL.E, tag, msg + "\n" + Log.getStackTraceString(tr))

    @JvmStatic
    public fun e(tag: String? = "", msg: String? = ""): Unit = log(LEVEL.E, tag, msg)

    @JvmStatic
    public fun e(tag: String? = "", tr: Throwable? = null): Unit =
            log(LEVEL.E, tag, "\n" + Log.getStackTraceString(tr))

    @JvmStatic
    public fun e(tr: Throwable? = null): Unit = log(LEVEL.E, "", "\n" + Log.getStackTraceString(tr))

    @JvmStatic
    public fun e(msg: String? = ""): Unit = log(LEVEL.E, "", msg)

    public enum class LEVEL(public val value: String) {
        V("V"),
        D("D"),
        I("I"),
        W("W"),
        E("E")
    }

    private fun log(level: LEVEL, tag: String?, msg: String?) {
        // A null tag or message appears as the text "null" here, while the file path below uses
        // empty strings instead.
        val entry = "[$tag][$msg]"

        if (config.isShowLog) {
            // Only I, W and E reach Logcat; V and D entries go only to the file, when a file is
            // configured.
            when (level) {
                LEVEL.I -> Log.i(SDK_TAG, entry)
                LEVEL.W -> Log.w(SDK_TAG, entry)
                LEVEL.E -> Log.e(SDK_TAG, entry)
                else -> Unit
            }
        }

        // A null or blank path skips file output, so the Context overload, which passes "" when
        // there is no external files directory, leaves file logging off.
        config.outputFilePath?.takeUnless { it.isBlank() }
                ?.run {
                    FileUtil.saveLogToSDCard(level.value, tag ?: "", msg ?: "")
                }
    }

    @JvmStatic
    public fun setSaveLogToFile(context: Context): Unit = setSaveLogToFile(context.getExternalFilesDir(null)?.absolutePath
            ?: "")

    @JvmStatic
    public fun setShowLog(shouldShowLog: Boolean) {
        config.setShowLog(shouldShowLog)
    }

    @JvmStatic
    public fun setSaveLogToFile(outputFileDirPath: String) {
        // FileUtil is set up before the path is stored, because log starts writing as soon as the
        // stored path is non-blank.
        FileUtil.initializeLogSavePath(outputFileDirPath)
        config.setLogSavePath(outputFileDirPath)
    }

    public class Config {

        public var isShowLog: Boolean = false
            private set

        public var outputFilePath: String? = null
            private set

        public fun setLogSavePath(outputFilePath: String): Config = apply { this.outputFilePath = outputFilePath }

        public fun setShowLog(isShowLog: Boolean): Config = apply { this.isShowLog = isShowLog }
    }
}

/*
 * Thin wrappers over android.util.Log that return its result. The long names delegate to the short
 * ones.
 */
package ai.dordevik.anurasdk.output.subscribe2

import android.util.Log

/** The subscription library's log: each call writes one line under its tag. */
object AppLog2 {
    fun v(tag: String, msg: String) = Log.v(tag, msg)
    fun d(tag: String, msg: String) = Log.d(tag, msg)
    fun i(tag: String, msg: String) = Log.i(tag, msg)
    fun e(tag: String, msg: String) = Log.e(tag, msg)
    /**
     * log writes at debug level, the same as d.
     */
    fun log(tag: String, msg: String) = Log.d(tag, msg)
    /**
     * Changing a short method also changes its long alias.
     */
    fun verbose(tag: String, msg: String) = v(tag, msg)
    fun debug(tag: String, msg: String) = d(tag, msg)
    fun info(tag: String, msg: String) = i(tag, msg)
    /**
     * warn has no short form and calls Log.w directly.
     */
    fun warn(tag: String, msg: String) = Log.w(tag, msg)
    fun error(tag: String, msg: String) = e(tag, msg)
}

/*
 * Reports a tablet when the build characteristics property contains "tablet"; any exception yields
 * false.
 */
package ai.dordevik.anurasdk.output.codec2

import android.content.Context

fun Context.isTablet(): Boolean {
    return try {
        getBuildCharacteristics(this).contains("tablet")
    } catch (e: Exception) {
        false
    }
}

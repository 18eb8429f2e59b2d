/*
 * Reads ro.build.characteristics by reflection on android.os.SystemProperties;
 * IllegalArgumentException is rethrown and any other failure yields an empty string.
 */
package ai.dordevik.anurasdk.output.codec2

import android.content.Context

fun getBuildCharacteristics(context: Context): String {
    return try {
        val systemClass = context.classLoader.loadClass("android.os.SystemProperties")
        val getMethod = systemClass.getMethod("get", String::class.java)
        getMethod.invoke(systemClass, "ro.build.characteristics") as String
    } catch (e: IllegalArgumentException) {
        throw e
    } catch (e: Exception) {
        ""
    }
}

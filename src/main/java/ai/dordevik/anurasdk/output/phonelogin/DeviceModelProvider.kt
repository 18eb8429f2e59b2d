/*
 * Returns the device's model name from Build.MODEL on each call.
 */
package ai.dordevik.anurasdk.output.phonelogin

import android.os.Build

object DeviceModelProvider : Function0<String> {
    override operator fun invoke(): String {
        return Build.MODEL
    }
}

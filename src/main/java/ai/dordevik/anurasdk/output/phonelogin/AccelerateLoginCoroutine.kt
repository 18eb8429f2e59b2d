/*
 * Calls accelerateLoginPage on the shared auth helper with 5000 and a new DeviceIdentifier; the
 * `!!` throws if that helper is not set.
 */
package ai.dordevik.anurasdk.output.phonelogin

import ai.dordevik.anurasdk.output.identifier.DeviceIdentifier
import ai.dordevik.anurasdk.output.login.OneKeyLoginManager

fun accelerateLoginCoroutine()
{
    OneKeyLoginManager.authHelper!!.accelerateLoginPage(5000, DeviceIdentifier())
}

/*
 * Returns the device brand from Build.BRAND each time it is invoked.
 */
package ai.dordevik.anurasdk.output.phonelogin

import android.os.Build

object BrandProvider : () -> String {
    override fun invoke(): String {
        return Build.BRAND
    }
}

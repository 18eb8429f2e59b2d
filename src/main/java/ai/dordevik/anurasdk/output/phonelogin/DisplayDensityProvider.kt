/*
 * Supplies the system display density in dpi as text, for example "440".
 */
package ai.dordevik.anurasdk.output.phonelogin

import android.content.res.Resources

object DisplayDensityProvider : () -> String {

    override fun invoke(): String {
        return Resources.getSystem().getDisplayMetrics().densityDpi.toString()
    }
}

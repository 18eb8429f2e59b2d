/*
 * Supplies Build.VERSION.RELEASE, the Android release string, on each call.
 */
package ai.dordevik.anurasdk.output.phonelogin

import android.os.Build

class OsVersionGetter() : Function0<String> {

    override fun invoke(): String {
        return Build.VERSION.RELEASE
    }

    companion object {
        val instance = OsVersionGetter()
    }
}

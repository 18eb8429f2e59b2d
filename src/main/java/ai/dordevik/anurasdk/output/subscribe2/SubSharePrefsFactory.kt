/*
 * Creates a new SubSharePrefs instance on every call.
 */
package ai.dordevik.anurasdk.output.subscribe2

import com.base.subscribe.sp.SubSharePrefs

object SubSharePrefsFactory : Function0<SubSharePrefs> {
    override fun invoke(): SubSharePrefs {
        return SubSharePrefs()
    }
}

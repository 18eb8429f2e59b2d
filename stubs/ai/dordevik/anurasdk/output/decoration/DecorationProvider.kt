// Stand-in for the Toaster library's toast style (IToastStyle; JitPack only, not served), under the
// name and members the app's code gives it: the view a toast shows, its gravity and offsets.
package ai.dordevik.anurasdk.output.decoration

import android.view.View
import com.velsaren.monitor.PulseApplication

interface DecorationProvider {
    fun createView(application: PulseApplication): View

    /** Horizontal offset in pixels. */
    fun getMode(): Int

    /** Vertical offset in pixels. */
    fun getSize(): Int

    /** Horizontal margin, a fraction of the screen. */
    fun getAngle(): Float

    /** Vertical margin, a fraction of the screen. */
    fun getPadding(): Float

    /** Gravity of the toast on the screen. */
    fun getQuality(): Int
}

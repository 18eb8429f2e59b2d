/*
 * Rates the runtime environment as 0, 1 or 2, using a variant fixed at construction. Variant 0
 * checks the build's product name for emulator markers, and any other variant reads the process's
 * cgroup file for container names. Nothing is cached, so each getType call looks again, and read
 * failures yield 0 instead of an exception.
 */
package ai.dordevik.anurasdk.output.report

import android.os.Build
import android.text.TextUtils
import java.io.BufferedReader
import java.io.FileReader
import java.util.Locale

/**
 * The report SDK's environment probes: the getType branches (variants 0 and 1) of the R8-merged
 * report.MultiTypeDelegate moved out.
 */
class EnvironmentProbe(private val variant: Int) : EventTypeProvider {

    override fun getType(): Int {
        return when (variant) {
            // Product name check: 0 when empty, 1 for emulator builds, 2 otherwise.
            0 -> {
                val str = ReportHelper.toLowerSafe(Build.PRODUCT)
                when {
                    TextUtils.isEmpty(str) -> 0
                    // For example sdk_gphone_x86 scores 1, while a name such as mysdk, which only
                    // contains sdk, scores 2.
                    str.contains("google_sdk") ||
                        str.contains("sdk_gphone") ||
                        str.contains("vbox86p") ||
                        str.contains("emulator") ||
                        str.contains("simulator") ||
                        str == "sdk" ||
                        str.startsWith("sdk_") -> 1
                    else -> 2
                }
            }
            // cgroup check: 0 when unreadable or inside docker/lxc, 2 otherwise.
            else -> {
                val str = try {
                    BufferedReader(FileReader("/proc/self/cgroup")).use { reader ->
                        val sb = StringBuilder()
                        var line: String? = null
                        do {
                            line = reader.readLine() ?: break
                            sb.append(line)
                            sb.append('\n')
                        } while (true)
                        // An empty file gives null, so it scores 0 just like a missing one.
                        if (sb.isNotEmpty()) sb.toString() else null
                    }
                } catch (e: Exception) {
                    null
                }
                when {
                    TextUtils.isEmpty(str) -> 0
                    else -> {
                        // Locale.US keeps lowercasing independent of the device locale, and a
                        // docker or lxc match on any line scores 0.
                        val lower = str!!.lowercase(Locale.US)
                        if (lower.contains("docker") || lower.contains("lxc")) 0 else 2
                    }
                }
            }
        }
    }
}

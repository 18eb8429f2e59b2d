/*
 * Takes the median of a list of pulse readings and returns it in a Pulse record with the other
 * arguments, a copy of the list and the current time.
 */
package ai.dordevik.anurasdk.output.pulse4

import com.velsaren.monitor.db.model.Pulse
import java.util.NoSuchElementException
import kotlin.math.roundToInt

object PulseMedian {
    @JvmStatic
    fun createMedianPulse(
        pulseList: List<Int>,
        type: Int,
        rate: Float,
        minValue: Float,
        a1Value: Float
    ): Pulse {
        // A new list is filled so that later changes to the caller's list do not reach the stored
        // pulseList.
        val copy = mutableListOf<Int>()
        copy.addAll(pulseList)

        if (pulseList.isEmpty()) {
            throw NoSuchElementException("Cannot find median of an empty list")
        }

        val sorted = pulseList.sorted()
        val size = pulseList.size
        val mid = size / 2
        // For an even count the two middle values are averaged and rounded; for example, 70 and 73
        // give 71.5, which becomes 72.
        val median = if (size % 2 == 0) {
            val lower = sorted[mid - 1]
            val upper = sorted[mid]
            ((upper + lower) / 2f).roundToInt()
        } else {
            sorted[mid]
        }

        return Pulse(
            pulse = median,
            hrv = type,
            sdnn = rate,
            rmssd = minValue,
            stressIndex = a1Value,
            pulseList = copy,
            createTime = System.currentTimeMillis()
        )
    }
}

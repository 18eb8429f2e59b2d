/*
 * Maps a chart value to the label at its rounded index, clamped into range: 2.6 gives labels[3]
 * and -1 gives labels[0]. With no labels it returns an empty string.
 */
package ai.dordevik.anurasdk.output.measure

import com.github.mikephil.charting.formatter.ValueFormatter
import kotlin.math.roundToInt

class StringArrayValueFormatter(
    private val labels: Array<String>,
    private val selector: Int
) : ValueFormatter() {

    override fun getFormattedValue(value: Float): String {
        if (labels.isEmpty()) return ""
        val index = value.roundToInt().coerceIn(0, labels.lastIndex)
        return labels[index]
    }
}

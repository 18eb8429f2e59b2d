/*
 * Smooths one camera reading per call through a five-sample moving average that is then scaled, a
 * recursive filter over the last eleven inputs and outputs, and a spike check over the last ten
 * outputs. All state lives in the four buffers, so an instance follows one stream of readings in
 * order, and its first calls run against zero-filled history.
 */
package ai.dordevik.anurasdk.output.filter

import ai.dordevik.anurasdk.output.math.FilterMath

import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

/** The reading filter of the camera measurements, moved out of BindingHolder (its kind 2). */
class ReadingFilter {
    /**
     * Oldest value at index 0, newest at 10; both arrays start as zeros.
     */
    val first: DoubleArray
    val second: DoubleArray
    val third: ArrayDeque<Double>
    val fourth: ArrayDeque<Double>

    init {
        first = DoubleArray(11)
        second = DoubleArray(11)
        third = ArrayDeque<Double>(5)
        fourth = ArrayDeque<Double>(10)
    }


    /** Smooths a reading: moving average, recursive filter stage and spike rejection. */
    fun filterReading(
        recentValues: Double,
    ): Double {
        val recent = third as ArrayDeque<Double>
        recent.addLast(recentValues)
        if (recent.size > 5) recent.removeFirst()
        val scaledInput = recent.average() / 18.94427025

        val inputs = first as DoubleArray
        for (i in 0 until 10) {
            inputs[i] = inputs[i + 1]
        }
        inputs[10] = scaledInput

        val outputs = second as DoubleArray
        for (i in 0 until 10) {
            outputs[i] = outputs[i + 1]
        }

        // Feed-forward part: (in10 - in0) + 5*(in2 - in8) + 10*(in6 - in4).
        val partial = FilterMath.accumulate(inputs[2], inputs[8], 5.0, inputs[10] - inputs[0])
        var output = FilterMath.accumulate(inputs[6], inputs[4], 10.0, partial)
        // After the shift, outputs[9] holds the previous call's output.
        output = outputs[0] * -0.0 + output
        output = outputs[1] * 0.0357796363 + output
        output = outputs[2] * -0.1476158522 + output
        output = outputs[3] * 0.3992561394 + output
        output = outputs[4] * -1.1743136181 + output
        output = outputs[5] * 2.4692165842 + output
        output = outputs[6] * -3.3820859632 + output
        output = outputs[7] * 3.9628972812 + output
        output = outputs[8] * -4.38325949 + output
        output = outputs[9] * 3.2101976096 + output
        // Store output
        outputs[10] = output

        // Anti-spikes
        val history = fourth as ArrayDeque<Double>
        history.addLast(output)
        if (history.size > 10) history.removeFirst()
        // With ten outputs of 0,0,0,0,0,0,0,0,0,10 the mean is 1 and the std is 3, and 10 lies 9
        // from the mean, more than 6. The median of the last five sorted, 0, is returned instead.
        if (history.size >= 5) {
            val values = history.toList()
            val m = values.average()
            val std = sqrt(values.sumOf { (it - m).pow(2) } / values.size)
            if (std > 0.01 && abs(output - m) > std * 2.0) {
                val median = values.takeLast(5).sorted()[2]
                output = median
            }
        }
        return output
    }
}

package ai.dordevik.anurasdk.output.sampling

import ai.dordevik.anurasdk.output.measure4.HeartRateResult
import ai.dordevik.anurasdk.output.measure4.PeakDetectionResult
import ai.dordevik.anurasdk.output.measure4.RgbSample
import ai.dordevik.anurasdk.output.measure4.RppgResult
import ai.dordevik.anurasdk.output.measure4.WorkingSet
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * The skin colour samples of the last [windowSeconds] seconds, and the pulse read from them: the
 * colour channels are normalised by their means and projected onto the plane orthogonal to the
 * skin tone (POS), the projection is detrended into the blood volume pulse, the heart rate is its
 * dominant frequency in 42-180 bpm, HRV the SDNN of the beat intervals, and the respiration rate
 * the dominant frequency of the green level in 6-30 breaths a minute.
 */
class SampleBuffer(private val windowSeconds: Int) {

    val samples = ArrayDeque<RgbSample>()

    fun add(sample: RgbSample) {
        samples.addLast(sample)
        while (sample.timestampNs - samples.first().timestampNs > windowSeconds * 1_000_000_000L) {
            samples.removeFirst()
        }
    }

    /** Null until five seconds of samples are held. */
    fun latestResult(): RppgResult? {
        val set = workingSet() ?: return null
        val t = set.timestampsSec!!
        val rate = (t.size - 1) / (t.last() - t.first())
        val bvp = detrend(pos(set), (rate / 2).toInt().coerceAtLeast(1))
        val heart = heartRate(bvp, t, rate)
        val respiration = if (t.last() - t.first() >= 10.0) {
            dominantBpm(detrend(set.g!!, (rate * 5).toInt()), t, 6.0, 30.0)
        } else null
        val hrv = if (heart.rrCount >= 3) sdnn(heart.rrIntervals) else null
        return RppgResult(heart.heartRate, respiration, hrv, FloatArray(bvp.size) { bvp[it].toFloat() })
    }

    private fun workingSet(): WorkingSet? {
        if (samples.size < 2) return null
        val first = samples.first().timestampNs
        if ((samples.last().timestampNs - first) < 5_000_000_000L) return null
        return WorkingSet(
            DoubleArray(samples.size) { samples[it].r.toDouble() },
            DoubleArray(samples.size) { samples[it].g.toDouble() },
            DoubleArray(samples.size) { samples[it].b.toDouble() },
            DoubleArray(samples.size) { (samples[it].timestampNs - first) / 1e9 }
        )
    }

    private fun pos(set: WorkingSet): DoubleArray {
        val r = normalised(set.r!!)
        val g = normalised(set.g!!)
        val b = normalised(set.b!!)
        val s1 = DoubleArray(r.size) { g[it] - b[it] }
        val s2 = DoubleArray(r.size) { g[it] + b[it] - 2 * r[it] }
        val ratio = deviation(s1) / deviation(s2).coerceAtLeast(1e-12)
        return DoubleArray(r.size) { s1[it] + ratio * s2[it] }
    }

    private fun normalised(channel: DoubleArray): DoubleArray {
        val mean = channel.average().coerceAtLeast(1e-6)
        return DoubleArray(channel.size) { channel[it] / mean - 1 }
    }

    private fun deviation(values: DoubleArray): Double {
        val mean = values.average()
        return sqrt(values.sumOf { (it - mean) * (it - mean) } / values.size)
    }

    /** The signal less its moving average over 2 * half + 1 samples. */
    private fun detrend(values: DoubleArray, half: Int): DoubleArray = DoubleArray(values.size) { i ->
        val from = (i - half).coerceAtLeast(0)
        val to = (i + half).coerceAtMost(values.size - 1)
        var sum = 0.0
        for (k in from..to) sum += values[k]
        values[i] - sum / (to - from + 1)
    }

    /** The frequency (per minute) of the largest spectral power between low and high. */
    private fun dominantBpm(values: DoubleArray, t: DoubleArray, low: Double, high: Double): Double? {
        var best: Double? = null
        var bestPower = 0.0
        var bpm = low
        while (bpm <= high) {
            val w = 2 * PI * bpm / 60
            var re = 0.0
            var im = 0.0
            for (i in values.indices) {
                re += values[i] * cos(w * t[i])
                im += values[i] * sin(w * t[i])
            }
            val power = re * re + im * im
            if (power > bestPower) {
                bestPower = power
                best = bpm
            }
            bpm += 0.5
        }
        return best
    }

    private fun heartRate(bvp: DoubleArray, t: DoubleArray, rate: Double): HeartRateResult {
        val bpm = dominantBpm(bvp, t, 42.0, 180.0)
        val peaks = peaks(bvp, ((rate * 60 / 180) * 0.7).toInt().coerceAtLeast(1))
        val intervals = DoubleArray((peaks.count - 1).coerceAtLeast(0)) { (t[peaks.peaks[it + 1]] - t[peaks.peaks[it]]) * 1000 }
        return HeartRateResult(bpm, intervals, intervals.size)
    }

    /** Local maxima above zero, at least minDistance samples apart. */
    private fun peaks(values: DoubleArray, minDistance: Int): PeakDetectionResult {
        val found = ArrayList<Int>()
        for (i in 1 until values.size - 1) {
            if (values[i] <= 0 || values[i] < values[i - 1] || values[i] < values[i + 1]) continue
            if (found.isNotEmpty() && i - found.last() < minDistance) {
                if (values[i] > values[found.last()]) found[found.size - 1] = i
            } else {
                found.add(i)
            }
        }
        return PeakDetectionResult(found.toIntArray(), found.size)
    }

    private fun sdnn(intervals: DoubleArray): Double = deviation(intervals)
}

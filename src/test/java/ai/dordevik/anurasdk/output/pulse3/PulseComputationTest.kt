package ai.dordevik.anurasdk.output.pulse3

import ai.dordevik.anurasdk.output.filter.ReadingFilter
import ai.dordevik.anurasdk.output.filter.StepIntervalTracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.math.PI
import kotlin.math.sin

/** The beat, HRV and stress computation of the finger measurement. */
class PulseComputationTest {

    @Test
    fun filteredGreenSignalGivesTheBeatPeriodItPulsesAt() {
        val tracker = StepIntervalTracker()
        val filter = ReadingFilter()
        val start = System.currentTimeMillis() / 1000.0 - 20
        for (i in 0 until 600) {
            val t = i / 30.0
            // 72 beats a minute: a small green swing on a bright red frame.
            tracker.addSample(filter.filterReading((40 + 6 * sin(2 * PI * 1.2 * t)) / 255.0), start + t)
        }
        assertEquals(1 / 1.2, tracker.estimatePeriod().toDouble(), 0.05)
        val median = tracker.intervalsMs.sorted()[tracker.intervalsMs.size / 2]
        assertEquals(833.0, median.toDouble(), 60.0)
    }

    @Test
    fun outlyingIntervalsAreDroppedBeforeVariability() {
        val vm = PulseViewModel()
        vm.samples.addAll(listOf(70, 74, 72, 71, 90))
        vm.pulseSampler.intervalsMs.addAll(listOf(800L, 2000L, 820L, 1100L, 790L, 250L, 810L))
        vm.computeHeartRate()
        val pulse = vm.pulse!!
        assertEquals(72, pulse.pulse)
        // Kept: 800 820 790 810 (out of range 2000 and 250, a jump to 1100): SDNN 11.18, RMSSD 23.8.
        assertEquals(11.18f, pulse.sdnn, 0.01f)
        assertEquals(11, pulse.hrv)
        assertEquals(23.8f, pulse.rmssd, 0.01f)
        // SDNN scores (1 - 0.1118) * 2, RMSSD over 20 ms scores 0, and under five beats LF/HF is 0.
        assertEquals(0.3 * 1.7764 / 1.2 * 100, pulse.stressIndex.toDouble(), 0.05)
    }

    @Test
    fun tooFewIntervalsGiveZeroVariabilityAndNoSamplesNoPulse() {
        val vm = PulseViewModel()
        vm.computeHeartRate()
        assertNull(vm.pulse)
        vm.samples.addAll(listOf(66, 68))
        vm.pulseSampler.intervalsMs.add(900L)
        vm.computeHeartRate()
        val pulse = vm.pulse!!
        assertEquals(listOf(0f, 0f, 0f), listOf(pulse.sdnn, pulse.rmssd, pulse.stressIndex))
        assertTrue(pulse.pulse in 66..68)
    }
}

/*
 * Checks how PulseIndexItem grades a value and formats it for display, using only the item's own
 * getters. The BMI case uses 0 as the second argument, and the risk case uses 4 with a fraction.
 * Band edges are probed on both sides of 18.5 and at 25 and 30.
 */
package com.velsaren.monitor.feature.pulse

import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.metrics.PulseIndexItem
import ai.dordevik.anurasdk.output.metrics.RiskCategory
import androidx.test.core.app.ApplicationProvider
import com.velsaren.monitor.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PulseIndexItemTest {

    @Test
    fun bmiBandsAndRiskPercent() {
        // Set before any item is built, so the items have an application context for the resource
        // lookups below.
        AppContextHolder2.appContext = ApplicationProvider.getApplicationContext()
        // BMI: normal in [18.5, 25), risk below it and in [25, 30), exception from 30.
        assertEquals(RiskCategory.RISK, PulseIndexItem(18.4f, 0).getRiskLevel())
        // 18.5 itself is normal, so the lower edge is inclusive, while 18.4 just below it is a
        // risk.
        assertEquals(RiskCategory.NORMAL, PulseIndexItem(18.5f, 0).getRiskLevel())
        // 25 falls out of the normal band, so the upper edge is exclusive.
        assertEquals(RiskCategory.RISK, PulseIndexItem(25f, 0).getRiskLevel())
        assertEquals(RiskCategory.EXCEPTION, PulseIndexItem(30f, 0).getRiskLevel())
        // A BMI of 25, in the risk band, names the "high" level string.
        assertEquals(R.string.aijkjcy_pulse_index_high, PulseIndexItem(25f, 0).getLevelResId())
        // The reference range is printed with one decimal place on each end, whatever value the
        // item holds.
        assertEquals("Reference: 18.5 – 25.0", PulseIndexItem(22f, 0).getReferenceText())
        // A risk is a fraction shown as a whole percent, with no unit of its own.
        assertEquals("8", PulseIndexItem(0.0876f, 4).getValueText())
        // -1 stands for no unit resource.
        assertEquals(-1, PulseIndexItem(0.0876f, 4).getUnitResId())
    }
}

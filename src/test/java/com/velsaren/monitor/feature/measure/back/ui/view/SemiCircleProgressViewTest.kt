/*
 * Checks the semicircle view's size and its progress bound. At an exact width of 200 px with an
 * unspecified height, it measures as half the width plus half of a 10 dp stroke. A progress of 1.7
 * reads back as 1.
 */
package com.velsaren.monitor.feature.measure.back.ui.view

import android.view.View.MeasureSpec
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SemiCircleProgressViewTest {

    @Test
    fun measuresHalfItsWidthAndClampsProgress() {
        val view = SemiCircleProgressView(ApplicationProvider.getApplicationContext())
        view.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        val stroke = 10f * view.resources.displayMetrics.density
        // At a density of 1, this is 100 + 10 / 2 = 105 px.
        assertEquals((100f + stroke / 2f).toInt(), view.measuredHeight)
        view.progress = 1.7f
        assertEquals(1f, view.progress)
    }
}

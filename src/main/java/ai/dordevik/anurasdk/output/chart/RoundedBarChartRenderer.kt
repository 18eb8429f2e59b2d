package ai.dordevik.anurasdk.output.chart

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * Draws each bar with rounded corners of [radius] px, at most [maxBarWidth] px wide and centred on
 * its place.
 */
class RoundedBarChartRenderer(
    chart: BarChart,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler,
    private val radius: Float,
    private val maxBarWidth: Float,
) : BarChartRenderer(chart, animator, viewPortHandler) {
    override fun drawBar(c: Canvas, bar: RectF, paint: Paint) {
        val inset = ((bar.width() - maxBarWidth) / 2f).coerceAtLeast(0f)
        c.drawRoundRect(RectF(bar.left + inset, bar.top, bar.right - inset, bar.bottom), radius, radius, paint)
    }
}

/*
 * Draws the measurement overlay over a camera preview: a mask with a cleared circle or oval
 * window, an outline, a progress stroke with a dot showing the seconds remaining, and four 32-bar
 * histograms, each joined by a line to a region point. onSizeChanged computes the circle bounds
 * and, for the oval style, a rounded-rect path with its PathMeasure, which drawMeasurementProgress
 * walks along. Configuration calls swap or mutate the Paint fields, and data calls store arrays
 * and invalidate. onDraw reads all of this shared state on every frame.
 */
package com.velsaren.monitor.feature.measure.rppg.ui.view

import ai.dordevik.anuracream.utils.AnuraColor
import ai.dordevik.anurasdk.utils.ImageUtils
import ai.dordevik.anurasdk.views.AbstractTrackerView
import ai.dordevik.anurasdk.views.utils.MeasurementUIConfiguration

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import kotlin.jvm.JvmOverloads
import kotlin.math.cos
import kotlin.math.sin

class AnuraTrackerViewWithHistogram @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AbstractTrackerView(context, attrs, defStyleAttr) {

    private var circleCenterX: Float = 0.0f
    private var circleCenterY: Float = 0.0f
    private var circleRadius: Float = 0.0f
    /**
     * This is the bounding square of the circle outline, set only in onSizeChanged for the CIRCLE
     * style; the progress arc is drawn into it.
     */
    private var circleRect: RectF? = null

    /**
     * This is set only when the OVAL style is active at a size change; while it is null, every
     * oval drawing step is skipped.
     */
    private var ovalRect: RectF? = null
    /**
     * The path is created on first use and reset before each rebuild in onSizeChanged.
     */
    private val ovalPathHolder = lazy { Path() }
    private val ovalPath: Path get() = ovalPathHolder.value
    /**
     * The measure gives the oval path's length, so progress can be expressed as a distance along
     * the outline.
     */
    private var ovalPathMeasure: PathMeasure? = null

    /**
     * Drawing with CLEAR erases the mask pixels, which opens the window onto the preview.
     */
    private val clearPaint = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        isAntiAlias = true
    }
    companion object {
        /**
         * The line starts half of radius to the right of x and ends at (cx, cy), where a 10px dot
         * is drawn. Callers pass the full 32-bar histogram width as radius, so the line leaves
         * from the histogram's middle. For example, a scaled width of 1024 gives a histogram 128px
         * wide, so x = 100 starts the line at 164.
         */
        private fun drawHistogramEndpoint(
            canvas: Canvas,
            x: Int,
            y: Int,
            cx: Float,
            cy: Float,
            radius: Float,
            paint: Paint
        ) {
            val startX = x.toFloat() + radius / 2f
            canvas.drawLine((startX), y.toFloat(), cx, cy, paint)
            canvas.drawCircle(cx, cy, 10f, paint)
        }
    }

    private var showHistograms = false
    private var histoFlipped: Boolean = false
    /**
     * Values are read in 32-value blocks at offsets 0, 32, 64 and 96; while the field is null, no
     * histograms are drawn.
     */
    private var histogramValues: FloatArray? = null

    /**
     * Holds x,y pairs for four regions; onDraw reads indices 0 to 7.
     */
    private var regionCenters: FloatArray = FloatArray(8)

    private val redHistogramPaint = Paint()

    /**
     * Stays null until set; onDraw then falls back to the red paint.
     */
    private var activeHistogramPaint: Paint? = null

    /**
     * Stays null until a configuration is applied; onDraw then falls back to the white paint.
     */
    private var inactiveHistogramPaint: Paint? = null
    private val whiteHistogramPaint = Paint()

    /**
     * onDraw strokes the outline with whichever paint this currently references; setTrackerColor
     * and flipTrackerColor repoint it.
     */
    private var trackerPaint: Paint = Paint()

    private var activeTrackerPaint: Paint = Paint()
    private var activeDotPaint: Paint = Paint()
    private val activeDashPaint = Paint()
    private val inactiveTrackerPaint = Paint()

    private val timerTextPaint = Paint()
    /**
     * This is 14dp in pixels, for example 42.5 at density 3, and it also serves as the progress
     * dot's radius.
     */
    private val textSize: Float = 14 * resources.displayMetrics.density + 0.5f

    private val segmentPath = Path()
    private val tailPath = Path()
    private val progressPath = Path()
    private var circleBounds: ImageUtils.Circle? = null
    override var measurementUIConfig: MeasurementUIConfiguration = MeasurementUIConfiguration()

    private var _density = 0f
    private val textBounds = Rect()
    /**
     * These output buffers for getPosTan are reused, so no arrays are allocated per frame.
     */
    private val posTan = FloatArray(2)
    private val tangent = FloatArray(2)

    init {
        // The view uses a software layer, in which drawMask's CLEAR paint clears the mask pixels.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // setup runs here with the default configuration and runs again whenever a configuration
        // is applied.
        setup()
    }

    override fun destroy() {
        super.destroy()
        histogramValues = null
        // After destroy the array holds 128 zeros, so onDraw's reads of indices 0 to 7 stay in
        // range; histogramValues is null, so nothing is drawn until setHistograms runs again.
        regionCenters = FloatArray(8 * 16).also {
            for (i in it.indices) {
                it[i] = 0f
            }
        }
    }

    override fun setMeasurementUIConfiguration(measurementUIConfiguration: MeasurementUIConfiguration) {
        this.measurementUIConfig = measurementUIConfiguration
        // This copies the configuration's visibility flag; showHistograms can override it later.
        this.showHistograms = this.measurementUIConfiguration.showHistograms

        // histograms

        setHistogramColor(measurementUIConfiguration.histogramActiveColor)

        val inactiveColor: Int = measurementUIConfiguration.histogramInactiveColor
        // A fresh paint replaces any earlier one, so onDraw stops falling back to white once a
        // configuration has been applied.
        inactiveHistogramPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = 3.0f
            color = inactiveColor
        }
        // setup re-reads the outline, dot and timer colors from the new configuration before the
        // redraw.
        setup()
        invalidate()
    }

    /**
     * setup mutates the existing Paint objects in place rather than replacing them. The stroke
     * width is 6dp plus 0.05px, for example 12.05px at density 2.
     */
    override fun setup() {

        _density = context.resources.displayMetrics.density

        redHistogramPaint.isAntiAlias = true
        redHistogramPaint.style = Paint.Style.FILL_AND_STROKE
        redHistogramPaint.strokeWidth = 3.0f
        redHistogramPaint.color = AnuraColor.RED.value

        whiteHistogramPaint.isAntiAlias = true
        whiteHistogramPaint.style = Paint.Style.FILL_AND_STROKE
        whiteHistogramPaint.strokeWidth = 3.0f
        whiteHistogramPaint.color = AnuraColor.WHITE.value

        trackerPaint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = (_density * 6.0f) + 0.05f
            color = measurementUIConfiguration.measurementOutlineInactiveColor
            // The outline uses dashes and gaps of 8px each.
            pathEffect = DashPathEffect(floatArrayOf(8f, 8f), 0f)
        }

        timerTextPaint.apply {
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
            textSize =
                14 * _density + 0.5f
            color = measurementUIConfiguration.timerTextColor
        }

        activeDotPaint.apply {
            isAntiAlias = true
            color = measurementUIConfiguration.measurementOutlineActiveColor
        }

        activeTrackerPaint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = (_density * 6.0f) + 0.05f
            color = measurementUIConfiguration.measurementOutlineActiveColor
        }

        inactiveTrackerPaint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = (_density * 6.0f) + 0.05f
            color = measurementUIConfiguration.measurementOutlineInactiveColor
            pathEffect = DashPathEffect(floatArrayOf(8f, 8f), 0f)
        }

        activeDashPaint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = (_density * 6.0f) + 0.05f
            color = measurementUIConfiguration.measurementOutlineActiveColor
            pathEffect = DashPathEffect(floatArrayOf(8f, 8f), 0f)
        }
    }

    /**
     * The caller's Paint object is stored as is, so any later change to it shows in the
     * histograms.
     */
    override fun setHistogramColor(histogramColor: Paint) {
        activeHistogramPaint = histogramColor
    }

    override fun flipHistoColor(flipped: Boolean) {
        histoFlipped = flipped
    }

    override fun setTrackerColor(trackerColor: Paint) {
        // Do not use
    }

    override fun setTrackerColor(trackerColor: Int) {
        // Used for the outline and the dashed active paint
        trackerPaint = activeDashPaint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = (_density * 6.0f) + 0.05f
            color = trackerColor
            pathEffect = DashPathEffect(floatArrayOf(8f, 8f), 0f)
        }

        activeTrackerPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = (_density * 6.0f) + 0.05f
            color = trackerColor
        }

        activeDotPaint = Paint().apply {
            isAntiAlias = true
            color = trackerColor
        }
    }

    override fun flipTrackerColor(flipped: Boolean) {
        // true selects the dashed active paint and false the dashed inactive one; both keep the
        // 8px dash pattern.
        trackerPaint = if (flipped) {
            activeDashPaint
        } else {
            inactiveTrackerPaint
        }

        invalidate()
    }

    override fun showHistograms(show: Boolean) {
        showHistograms = show
        invalidate()
    }

    /**
     * Both arrays are kept by reference. histograms needs at least 128 values and regionCenters at
     * least 8, because onDraw reads those ranges.
     */
    override fun setHistograms(histograms: FloatArray, regionCenters: FloatArray) {
        this.histogramValues = histograms
        this.regionCenters = regionCenters
        invalidate()
    }

    /**
     * The whole view is filled with the overlay color and then the window for the current style is
     * cleared; until the geometry has been computed, the mask stays solid.
     */
    override fun drawMask(canvas: Canvas) {
        canvas.drawColor(measurementUIConfiguration.overlayBackgroundColor)
        when (measurementUIConfiguration.measurementOutlineStyle) {
            MeasurementUIConfiguration.MeasurementOutlineStyle.CIRCLE -> {
                circleBounds?.let { circle ->
                    canvas.drawCircle(circle.centerX, circle.centerY, circle.radius, clearPaint)
                }
            }
            MeasurementUIConfiguration.MeasurementOutlineStyle.OVAL -> {
                ovalRect?.let { rect ->
                    val radius = rect.width() / 2f
                    // A corner radius of half the width turns the tall rectangle into semicircular
                    // ends joined by straight sides.
                    canvas.drawRoundRect(rect, radius, radius, clearPaint)
                }
            }
        }
    }

    override fun setHistogramColor(color: Int) {
        activeHistogramPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = 3.0f
            setColor(color)
        }
    }
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Geometry is rebuilt only when the size actually changes; the listener is notified in
        // either case.
        if (w != oldw || h != oldh) {
            circleBounds = ImageUtils.getCircle(w, h, 0.45f)
            circleBounds?.let { circle ->
                if (measurementUIConfiguration.measurementOutlineStyle == MeasurementUIConfiguration.MeasurementOutlineStyle.OVAL) {
                    val ovalWidth = (w.toFloat() * 0.92f).coerceAtLeast(1f)
                    // The height is kept at least 1px above the width, so the shape is always
                    // taller than wide and its straight sides have positive length. For example, a
                    // 1000x1000 view gives a 920x940 oval at (40,30)-(960,970).
                    val ovalHeight = (h.toFloat() * 0.94f).coerceAtLeast(ovalWidth + 1f)
                    val left = (w.toFloat() - ovalWidth) / 2f
                    val top = (h.toFloat() - ovalHeight) / 2f
                    ovalRect = RectF(left, top, left + ovalWidth, top + ovalHeight)
                    ovalPath.reset()
                    ovalRect?.let { rect ->
                        val radius = rect.width() / 2f
                        ovalPath.addRoundRect(rect, radius, radius, Path.Direction.CW)
                    }
                    // forceClosed is true, so the length covers the whole loop, including the
                    // closing edge.
                    ovalPathMeasure = PathMeasure(ovalPath, true)
                } else {
                    val centerX = circle.centerX
                    val radius = circle.radius
                    val centerY = circle.centerY
                    circleRect = RectF(
                        centerX - radius,
                        centerY - radius,
                        centerX + radius,
                        centerY + radius
                    )
                }
            }
        }
        listener?.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * Draws 32 vertical lines from histogramValues[index until index+32], each rising from ry by
     * value times barWidth. The lines are spaced hwidth apart with stroke width hwidth, so
     * adjacent bars touch. For example, a value of 0.5 with barWidth 80 gives a bar 40px tall. If
     * the array is null, the method returns without drawing.
     */
    private fun drawHistogramBars(
        canvas: Canvas,
        index: Int,
        rx: Int,
        ry: Int,
        barWidth: Float,
        hwidth: Float,
        histoPaint: Paint
    ) {
        // Each line takes four floats (x0, y0, x1, y1), for 32 lines.
        val pts = FloatArray(4 * 32)
        histoPaint.strokeWidth = hwidth
        var x = rx.toFloat()
        var n = 0
        for (i in index until index + pts.size / 4) {
            histogramValues?.let {
                val y = ry.toFloat() - it[i] * barWidth
                pts[n++] = x
                pts[n++] = ry.toFloat()
                pts[n++] = x
                pts[n++] = y
                x += hwidth
            } ?: return
        }
        canvas.drawLines(pts, histoPaint)
    }

    override fun onDraw(canvas: Canvas) {
        // The mask, outline and progress appear only when the overlay is enabled; the histograms
        // do not depend on that flag.
        if (measurementUIConfiguration.showOverlay) {
            if (showMask) {
                drawMask(canvas)
            }

            when (measurementUIConfiguration.measurementOutlineStyle) {
                MeasurementUIConfiguration.MeasurementOutlineStyle.CIRCLE ->
                    circleBounds?.let { circle ->
                        canvas.drawCircle(
                            circle.centerX,
                            circle.centerY,
                            circle.radius,
                            trackerPaint
                        )
                    }
                MeasurementUIConfiguration.MeasurementOutlineStyle.OVAL ->
                    ovalRect?.let { rect ->
                        val radius = rect.width() / 2f
                        canvas.drawRoundRect(rect, radius, radius, trackerPaint)
                    }
            }
            if (showMeasurementProgress) {
                this.drawMeasurementProgress(canvas)
            }
        }

        if (this.showHistograms && histogramValues != null) {
            // When flipped, the histograms use the active paint (red fallback); otherwise they use
            // the inactive paint (white fallback).
            val usePaint: Paint = if (histoFlipped) {
                activeHistogramPaint ?: redHistogramPaint
            } else {
                inactiveHistogramPaint ?: whiteHistogramPaint
            }

            val isOvalStyle = measurementUIConfiguration.measurementOutlineStyle ==
                MeasurementUIConfiguration.MeasurementOutlineStyle.OVAL
            // The oval style shrinks the histogram layout to 85% of the view.
            val histogramScale = if (isOvalStyle) 0.85f else 1.0f
            val scaledWidth = width.toFloat() * histogramScale
            val scaledHeight = height.toFloat() * histogramScale

            // Example for the CIRCLE style in a 1080x1920 view: halfHeight is 160 and hwidth is
            // about 4.22, so each histogram is 135px wide. xleft is 108, xright is 972 - 135 =
            // 837, yTop is 345, and yBottom is 0.45 x 1080 x 2 + 345.6, truncated to 1317.
            val halfHeight = (scaledHeight) / 12.0f
            val hwidth = (scaledWidth) / 8.0f / 32.0f
            val scaledHwidth = hwidth * 32.0f
            val w = imageWidth
            val h = imageHeight
            val barWidth = if (isOvalStyle) 0.60f else 0.45f
            val xleft = (scaledWidth / 10.0f).toInt()
            val xright = (if (isOvalStyle) scaledWidth else ((9 * scaledWidth / 10.0f) - scaledHwidth)).toInt()
            val topOffset = scaledHeight * 0.18f
            val yTop = topOffset.toInt()
            val yBottom =
                ((if (scaledWidth > scaledHeight) barWidth * scaledHeight else barWidth * scaledWidth) * 2 + topOffset).toInt()

            // Top-left uses centers 0-1 and values 0-31, top-right uses 2-3 and 32-63, bottom-left
            // uses 4-5 and 64-95, and bottom-right uses 6-7 and 96-127.
            drawHistogramEndpoint(
                canvas,
                xleft,
                yTop,
                this.regionCenters[0],
                this.regionCenters[1],
                scaledHwidth,
                usePaint
            )
            drawHistogramBars(canvas, 0, xleft, yTop, halfHeight, hwidth, usePaint)

            drawHistogramEndpoint(
                canvas,
                xright,
                yTop,
                this.regionCenters[2],
                this.regionCenters[3],
                scaledHwidth,
                usePaint
            )
            drawHistogramBars(canvas, 32, xright, yTop, halfHeight, hwidth, usePaint)

            drawHistogramEndpoint(
                canvas,
                xleft,
                yBottom,
                this.regionCenters[4],
                this.regionCenters[5],
                scaledHwidth,
                usePaint
            )
            drawHistogramBars(canvas, 64, xleft, yBottom, halfHeight, hwidth, usePaint)

            drawHistogramEndpoint(
                canvas,
                xright,
                yBottom,
                this.regionCenters[6],
                this.regionCenters[7],
                scaledHwidth,
                usePaint
            )
            drawHistogramBars(canvas, 96, xright, yBottom, halfHeight, hwidth, usePaint)
        }
    }

    /**
     * Builds progressPath for the current progressPercent and finds the point at its leading end.
     * It then strokes the path, draws the dot at that point and centers the remaining whole
     * seconds on the dot.
     */
    override fun drawMeasurementProgress(canvas: Canvas) {
        canvas.save()
        // These values are refreshed on each call for the CIRCLE branch; if the bounds are null,
        // the previous values stay.
        circleBounds?.let { bounds ->
            circleCenterX = bounds.centerX
            circleCenterY = bounds.centerY
            circleRadius = bounds.radius
        }
        // Progress path to draw...
        progressPath.reset()

        val style = measurementUIConfiguration.measurementOutlineStyle
        val progressPoint = when (style) {
            MeasurementUIConfiguration.MeasurementOutlineStyle.OVAL -> {
                val measure = ovalPathMeasure
                val rect = ovalRect
                if (measure != null && rect != null) {
                    // This is half the length of one straight side. The start lies a quarter of
                    // the perimeter plus this amount along the path; for a 920x940 oval the radius
                    // is 10, the perimeter is about 2930 and the start is about 743.
                    val radius = (rect.height() - rect.width()) / 2f
                    val startDistance = measure.length / 4f + radius
                    val availableLength = measure.length - startDistance
                    val progressPercent = progressPercent.toFloat()
                    // Progress is a share of the whole perimeter, so 100% draws the full loop.
                    val lengthToDraw = measure.length * progressPercent / 100.0f
                    val segmentPath = segmentPath
                    segmentPath.reset()

                    val end = startDistance + lengthToDraw
                    // When the end passes the path's length, the segment is split into a piece
                    // from the start to the end plus a tail from distance 0, and the dot goes at
                    // the tail's end. For example, at 80% of 2930 the length is 2344, which passes
                    // the end, so the tail is 2344 - 2187 = 157.
                    if (end >= measure.length) {
                        val tailPath = tailPath
                        tailPath.reset()
                        measure.getSegment(startDistance, measure.length, segmentPath, true)
                        val tailLength = lengthToDraw - availableLength
                        measure.getSegment(0f, tailLength, tailPath, true)
                        segmentPath.addPath(tailPath)
                        measure.getPosTan(tailLength, posTan, tangent)
                    } else {
                        measure.getSegment(startDistance, end, segmentPath, true)
                        measure.getPosTan(end, posTan, tangent)
                    }
                    progressPath.addPath(segmentPath)
                    posTan[0] to posTan[1]
                } else {
                    // Without oval geometry, nothing is added to the path and the dot sits at the
                    // origin.
                    0f to 0f
                }
            }
            MeasurementUIConfiguration.MeasurementOutlineStyle.CIRCLE -> {
                val progressPercent = progressPercent.toDouble()
                // For example, 25% sweeps 90 degrees clockwise from 270 degrees, the top of the
                // circle.
                val degrees = ((progressPercent * 360.0) / 100.0).toFloat()
                circleRect?.let { rect ->
                    progressPath.arcTo(rect, 270f, degrees, true)
                }
                // The dot sits at the arc's end angle; at 25% that is 0 degrees, the rightmost
                // point (cx + r, cy).
                val angle = Math.toRadians((degrees + 270f).toDouble())
                val nx = (cos(angle) * circleRadius + circleCenterX).toFloat()
                val ny = (sin(angle) * circleRadius + circleCenterY).toFloat()
                progressPath.moveTo(nx, ny)
                nx to ny
            }
        }

        val px = progressPoint.first
        val py = progressPoint.second

        canvas.drawPath(progressPath, activeTrackerPaint)
        // The dot's radius equals the text size, so the digits sit inside it.
        canvas.drawCircle(px, py, textSize, activeDotPaint)
        val measDuration = measurementDurationSecs
        // For example, a 30s duration at 40% leaves 18s; toInt truncates, so 17.9 is shown as 17.
        val timeRemainingSecs =
            measDuration - (progressPercent.toDouble() * measurementDurationSecs.toDouble()) / 100.0
        val textToDraw = "${timeRemainingSecs.toInt()}"
        timerTextPaint.getTextBounds(textToDraw, 0, textToDraw.length, textBounds)
        // Subtracting exactCenterY, which is negative for glyphs above the baseline, centers the
        // digits vertically on the dot.
        canvas.drawText(
            textToDraw,
            px,
            py - textBounds.exactCenterY(),
            timerTextPaint
        )
        canvas.restore()
    }

    /**
     * Returns a copy, so callers cannot alter the view's own rectangle; the value is null until an
     * oval layout has been computed.
     */
    val ovalRectInView: RectF?
        get() = ovalRect?.let { RectF(it) }

}

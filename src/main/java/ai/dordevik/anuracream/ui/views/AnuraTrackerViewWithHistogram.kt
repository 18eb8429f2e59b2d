/*
 * Draws a measurement overlay on top of a source image: a background fill with a transparent
 * circle or oval cut out, a dashed tracker outline around it, a solid progress stroke with a
 * countdown dot, and four 32-bar histograms, each joined by a pointer line to a point in the
 * image. onSizeChanged builds the outline geometry. onDraw reads it, calls drawMask and
 * drawMeasurementProgress, then lays out the histograms through drawPointer and drawHistogramBars.
 * setup derives the paints from measurementUIConfig, and setHistograms supplies the arrays that
 * the histogram pass reads by fixed index. While histograms are shown, onDraw invalidates itself,
 * so the view redraws every frame.
 */
package ai.dordevik.anuracream.ui.views

import ai.dordevik.anuracream.utils.AnuraColor
import ai.dordevik.anurasdk.output.concat.sinScale
import ai.dordevik.anurasdk.utils.ImageUtils
import ai.dordevik.anurasdk.views.AbstractTrackerView
import ai.dordevik.anurasdk.views.utils.MeasurementUIConfiguration
import ai.dordevik.anurasdk.views.utils.MeasurementUIConfiguration.MeasurementOutlineStyle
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
import kotlin.math.cos

class AnuraTrackerViewWithHistogram @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleArray: Int = 0
) : AbstractTrackerView(context, attributeSet, defStyleArray) {

    companion object {

        /**
         * Dash and gap length in raw pixels for the tracker outlines; it is not scaled by density.
         */
        private const val DASH_LENGTH = 8f
        /**
         * Bars per histogram. Multiplied by binWidth it gives a histogram's full width, and each
         * pointer line starts at half that width.
         */
        private const val POINTER_LENGTH = 32f
        /**
         * Radius in pixels of the dot drawn where each pointer line ends.
         */
        private const val POINTER_RADIUS = 10f
        /**
         * Multiplied by density in setup, so the timer text is 14 density-independent units high.
         */
        private val TEXT_SIZE_PX = 14
        /**
         * Top margin of the histogram block as a fraction of totalHeight.
         */
        private const val DEFAULT_PADDING_PERCENT: Float = 0.18f
        /**
         * Factor for CIRCLE, with MAX_HISTO_PERCENT used for OVAL; times the smaller side it gives
         * histoWidth, and the bottom histogram row sits twice that below the top row.
         */
        private const val MIN_HISTO_PERCENT: Float = 0.45f
        private const val MAX_HISTO_PERCENT: Float = 0.6f
        /**
         * Share of the view's width and height that the histogram layout uses for OVAL; CIRCLE
         * uses the full view.
         */
        private const val OVAL_HISTO_PERCENT = 0.85f
    }

    /**
     * Uses CLEAR, so shapes drawn with it erase the overlay colour to transparency.
     */
    private val clearPaint = Paint()
    /**
     * redPaint and whitePaint are the fallbacks when no active or inactive histogram paint has
     * been set.
     */
    private val redPaint = Paint()
    private val whitePaint = Paint()
    /**
     * Set by onSizeChanged; until then it is null and nothing that depends on it is drawn.
     */
    private var circle: ImageUtils.Circle? = null
    private var circleCenterX: Float = 0f
    private var circleCenterY: Float = 0f
    private var circleRadius: Float = 0f
    /**
     * Square around the circle, used by arcTo for the CIRCLE progress stroke; it is built only
     * when the style was CIRCLE at resize time.
     */
    private var circleRect: RectF? = null
    /**
     * Starts as its own dashed paint in the inactive colour and is replaced by flipTrackerColor;
     * trackerPaint, when set, wins over it.
     */
    private var currentTrackerPaint = Paint()
    private var dotPaint = Paint()
    /**
     * 14 density-independent units, rounded by adding 0.5, and fixed at construction.
     */
    private val dotRadius = resources.displayMetrics.density * 14.0f + 0.5f
    private var histogramActivePaint: Paint? = null
    private var histogramInactivePaint: Paint? = null
    /**
     * Holds 128 values: four runs of 32 bars read at offsets 0, 32, 64 and 96.
     */
    private var histograms: FloatArray? = null
    private var histogramFlipped = false
    private val inactiveTrackerPaint = Paint()
    private val activeTrackerPaint = Paint()
    override var measurementUIConfig = MeasurementUIConfiguration()
    /**
     * Built in onSizeChanged for OVAL together with pathMeasure, which maps progress to positions
     * along the outline.
     */
    private var ovalRect: RectF? = null
    private var pathMeasure: PathMeasure? = null
    /**
     * Lazy, so the path is allocated only once an OVAL layout happens.
     */
    private val ovalPath: Lazy<Path> = lazy { Path() }
    private val path = Path()
    private val progressPath = Path()
    private var progressPaint = Paint()
    /**
     * Four x, y pairs in source image pixels, one per histogram, read as indices 0 to 7.
     */
    private var regionCenters = FloatArray(8)
    private var density = 0f
    private var showHistograms = false
    private val segmentPath = Path()
    private val posBuffer = FloatArray(2)
    private val tanBuffer = FloatArray(2)
    private val textBounds = Rect()
    private val timerPaint = Paint()
    /**
     * Set by setTrackerColor; when non-null it overrides currentTrackerPaint in onDraw.
     */
    private var trackerPaint: Paint? = null

    /**
     * Runs after the field initialisers above, so every paint exists when setup configures it from
     * the default configuration.
     */
    init {
        setup()
    }

    /**
     * With histograms null, onDraw skips the histogram block until setHistograms is called again.
     */
    override fun destroy() {
        super.destroy()
        histograms = null
        regionCenters = FloatArray(8 * 16)
    }

    /**
     * Fills the whole canvas with the overlay colour, then erases the outline shape with
     * clearPaint so the content behind shows through. A corner radius of half the width gives the
     * OVAL rectangle semicircular ends, matching the outline onDraw draws. Any other style leaves
     * the canvas fully covered.
     */
    override fun drawMask(canvas: Canvas) {
        canvas.apply {
            drawColor(measurementUIConfig.overlayBackgroundColor)
            when (measurementUIConfig.measurementOutlineStyle) {
                MeasurementOutlineStyle.CIRCLE -> circle?.let {
                    drawCircle(
                        it.centerX,
                        it.centerY,
                        it.radius,
                        clearPaint
                    )
                }

                MeasurementOutlineStyle.OVAL -> ovalRect?.let { yourRect ->
                    drawRoundRect(
                        yourRect,
                        yourRect.width() / 2f,
                        yourRect.width() / 2f,
                        clearPaint
                    )
                }

                else -> {
                }
            }

        }
    }

    /**
     * Draws the progress stroke along the outline, a dot at its leading end and the remaining
     * seconds inside the dot. CIRCLE sweeps clockwise from the top. OVAL takes a segment of
     * pathMeasure from startOffset and splits it in two when it runs past the end of the path.
     */
    override fun drawMeasurementProgress(canvas: Canvas) {
        canvas.apply {
            save()
            circle?.apply {
                circleCenterX = centerX
                circleCenterY = centerY
                circleRadius = radius
            }
            path.reset()
            val (dotX, dotY) = when (measurementUIConfig.measurementOutlineStyle) {
                MeasurementOutlineStyle.CIRCLE -> {
                    // Progress as degrees; for example, 25 percent gives 90.
                    val percentAngle =
                        progressPercent * 360 / 100.toFloat()
                    // Android angles start at three o'clock and grow clockwise, so 270 is the top
                    // of the circle.
                    circleRect?.apply { path.arcTo(this, 270f, percentAngle.toFloat(), true) }
                    // Angle of the progress end point, starting from the top of the circle
                    val angle = (270 + percentAngle) * Math.PI / 180.toFloat()
                    // For 25 percent the angle is 360 degrees, which puts x at the centre plus the
                    // radius, on the right-hand side; sinScale supplies the matching y from the
                    // same angle, radius and centre.
                    val x = circleCenterX + circleRadius * cos(angle)
                    val y = sinScale(angle, circleRadius.toDouble(), circleCenterY.toDouble())
                    path.moveTo(x.toFloat(), y.toFloat())
                    Pair(x.toFloat(), y.toFloat())
                }

                MeasurementOutlineStyle.OVAL -> {
                    pathMeasure?.let { pm ->
                        ovalRect?.run {
                            // The start lies a quarter of the perimeter plus half the height minus
                            // width along the path. For example, a length of 1800 on a rectangle
                            // 400 wide and 600 tall gives startOffset 550 and endOffset 1250.
                            val quarterOfPerimeter = pm.length / 4f
                            val startOffset =
                                quarterOfPerimeter + (height() - width()) / 2f
                            val endOffset = pm.length - startOffset

                            // Progress as a distance along the path; for example, 75 percent of
                            // 1800 is 1350.
                            val percentLength =
                                (progressPercent * pm.length / 100f).toFloat()
                            progressPath.reset()
                            // With the example numbers, 550 + 1350 = 1900 runs past 1800, so the
                            // drawn run is 550 to 1800 plus 0 to 100, totalling 1350.
                            if (startOffset + percentLength >= pm.length) {
                                // Progress wraps past the start point of the path
                                segmentPath.reset()
                                pm.getSegment(startOffset, pm.length, progressPath, true)
                                // Distance left after the run to the path end: 1350 - 1250 = 100
                                // in the example.
                                val overflowEndOffset = percentLength - endOffset
                                pm.getSegment(0f, overflowEndOffset, segmentPath, true)
                                progressPath.addPath(segmentPath)
                                pm.getPosTan(overflowEndOffset, posBuffer, tanBuffer)
                            } else {
                                pm.getSegment(
                                    startOffset,
                                    startOffset + percentLength,
                                    progressPath,
                                    true
                                )
                                pm.getPosTan(startOffset + percentLength, posBuffer, tanBuffer)
                            }
                            path.addPath(progressPath)
                        }
                        // Without a pathMeasure the dot sits at the top-left corner; without an
                        // ovalRect the last buffered position is reused.
                        Pair(posBuffer[0], posBuffer[1])
                    } ?: Pair(0f, 0f)
                }
            }

            drawPath(path, progressPaint)
            drawCircle(dotX, dotY, dotRadius, dotPaint)

            // Seconds left, truncated: with 30 seconds and 52 percent, 30 - 15.6 = 14.4 shows 14.
            @Suppress("LocalVariableName") val DOT_TEXT =
                "${(measurementDurationSecs - progressPercent * measurementDurationSecs / 100).toInt()}"
            // exactCenterY is negative because text sits above its baseline, so subtracting it
            // lowers the baseline until the text is vertically centred on the dot; timerPaint
            // centres it horizontally.
            timerPaint.getTextBounds(DOT_TEXT, 0, DOT_TEXT.length, textBounds)
            drawText(
                DOT_TEXT, dotX, dotY - textBounds.exactCenterY(),
                timerPaint
            )
            restore()
        }
    }

    /**
     * Takes effect on the next draw, which comes without an invalidate because onDraw keeps
     * invalidating while histograms are shown.
     */
    override fun flipHistoColor(flipColor: Boolean) {
        histogramFlipped = flipColor
    }

    /**
     * Has no visible effect once setTrackerColor has set trackerPaint, because onDraw prefers that
     * paint.
     */
    override fun flipTrackerColor(flipColor: Boolean) {
        currentTrackerPaint = if (flipColor) activeTrackerPaint else inactiveTrackerPaint
        invalidate()
    }

    /**
     * Layers are drawn in order (mask, outline, progress, then histograms), so each later one sits
     * on top.
     */
    override fun onDraw(canvas: Canvas) {
        canvas.apply {
            if (measurementUIConfig.showOverlay) {
                if (showMask) drawMask(canvas)
                when (measurementUIConfig.measurementOutlineStyle) {
                    MeasurementOutlineStyle.CIRCLE -> circle?.let {
                        drawCircle(
                            it.centerX,
                            it.centerY,
                            it.radius,
                            trackerPaint ?: currentTrackerPaint
                        )
                    }

                    MeasurementOutlineStyle.OVAL -> ovalRect?.let { yourRect ->
                        drawRoundRect(
                            yourRect,
                            yourRect.width() / 2f,
                            yourRect.width() / 2f,
                            trackerPaint ?: currentTrackerPaint
                        )
                    }

                    else -> {
                    }
                }
                if (showMeasurementProgress) drawMeasurementProgress(canvas)
            }
            if (showHistograms && histograms != null) {
                val selectedHistoPaint: Paint = if (histogramFlipped) {
                    histogramActivePaint ?: redPaint
                } else {
                    histogramInactivePaint ?: whitePaint
                }
                val paddingPercent = if (measurementUIConfig.measurementOutlineStyle == MeasurementOutlineStyle.OVAL) {
                    OVAL_HISTO_PERCENT
                } else {
                    1.0f
                }

                val totalWidth = this@AnuraTrackerViewWithHistogram.width * paddingPercent
                val totalHeight = this@AnuraTrackerViewWithHistogram.height * paddingPercent
                // Longest bar is a twelfth of the layout height; for example, 160 px for a height
                // of 1920.
                val maxPointerLength = totalHeight / 12.0f
                // Each histogram is an eighth of totalWidth split into 32 bars; for example, 1080
                // / 8 / 32 = 4.22 px.
                val binWidth = totalWidth / 8f / POINTER_LENGTH
                // Width the source image would take when scaled to totalHeight with its aspect
                // kept; drawPointer uses it to map image x into view x.
                val scaleDown = imageWidth / imageHeight * totalHeight

                val histoSizePercent = if (measurementUIConfig.measurementOutlineStyle == MeasurementOutlineStyle.OVAL) {
                    MAX_HISTO_PERCENT
                } else {
                    MIN_HISTO_PERCENT
                }

                // The smaller side times histoSizePercent; for example, min(1080, 1920) * 0.45 =
                // 486 for CIRCLE.
                val histoWidth = when {
                    totalWidth > totalHeight -> totalHeight * histoSizePercent
                    else -> totalWidth * histoSizePercent
                }.toInt()
                // The left column starts at a tenth of the width. For CIRCLE the right column ends
                // at nine tenths, so it starts one histogram width earlier: 972 - 135 = 837 for a
                // width of 1080. For OVAL it starts at the layout's right edge.
                val binColumnStartX = (totalWidth / 10).toInt()
                val binColumnEndX =
                    if (measurementUIConfig.measurementOutlineStyle == MeasurementOutlineStyle.OVAL) {
                        totalWidth.toInt()
                    } else {
                        (totalWidth * 9 / 10 - POINTER_LENGTH * binWidth).toInt()
                    }
                // The top row baseline sits at 18 percent of the height and the bottom row twice
                // histoWidth lower; for example, 345.6 + 972 gives 1317 for a 1080 by 1920 CIRCLE
                // view.
                val paddingY = DEFAULT_PADDING_PERCENT * totalHeight
                val binStartY = paddingY.toInt()
                val binEndY = (paddingY + histoWidth * 2).toInt()

                // Four histograms of 32 bins each, one per region
                drawPointer(
                    canvas, binColumnStartX, binStartY, regionCenters[0],
                    regionCenters[1], scaleDown, totalWidth, totalHeight, POINTER_LENGTH * binWidth, selectedHistoPaint
                )
                // Each pointer is drawn before its bars, and drawHistogramBars sets the shared
                // paint's stroke width to binWidth, so later pointer lines also use that width.
                drawHistogramBars(
                    canvas,
                    0,
                    binColumnStartX,
                    binStartY,
                    maxPointerLength,
                    binWidth,
                    selectedHistoPaint
                )
                drawPointer(
                    canvas, binColumnEndX, binStartY, regionCenters[2],
                    regionCenters[3], scaleDown, totalWidth, totalHeight, POINTER_LENGTH * binWidth, selectedHistoPaint
                )
                drawHistogramBars(
                    canvas,
                    32,
                    binColumnEndX,
                    binStartY,
                    maxPointerLength,
                    binWidth,
                    selectedHistoPaint
                )
                drawPointer(
                    canvas, binColumnStartX, binEndY, regionCenters[4],
                    regionCenters[5], scaleDown, totalWidth, totalHeight, POINTER_LENGTH * binWidth, selectedHistoPaint
                )
                drawHistogramBars(
                    canvas,
                    64,
                    binColumnStartX,
                    binEndY,
                    maxPointerLength,
                    binWidth,
                    selectedHistoPaint
                )
                drawPointer(
                    canvas, binColumnEndX, binEndY, regionCenters[6],
                    regionCenters[7], scaleDown, totalWidth, totalHeight, POINTER_LENGTH * binWidth, selectedHistoPaint
                )
                drawHistogramBars(
                    canvas,
                    96,
                    binColumnEndX,
                    binEndY,
                    maxPointerLength,
                    binWidth,
                    selectedHistoPaint
                )
                // Schedules another frame, so the histograms redraw continuously while they are
                // shown.
                invalidate()
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Geometry is rebuilt only when the size really changed, and only for the style set at
        // that moment; a later style change keeps the old shape until the next resize.
        if (w != oldw || h != oldh) {
            circle = ImageUtils.getCircle(w, h, 0.45f)
            circle?.apply {
                if (measurementUIConfig.measurementOutlineStyle == MeasurementOutlineStyle.OVAL) {
                    ovalRect = ImageUtils.getOvalRectBasedOnCircle(this, h, 0.6f)
                    val height = ovalRect?.height()
                    val widthPixel = radius
                    ovalPath.value.reset()
                    ovalRect?.let {
                        // The measured path rounds its corners by the circle radius, while the
                        // drawn outline rounds by half the oval width, so the progress stroke
                        // follows its own rounded rectangle.
                        ovalPath.value.addRoundRect(
                            it, widthPixel, widthPixel,
                            Path.Direction.CW
                        )
                    }
                    // forceClosed true makes the length cover the full loop, which the wrap-around
                    // arithmetic in drawMeasurementProgress relies on.
                    pathMeasure = PathMeasure(ovalPath.value, true)
                } else {
                    val widthPixel = radius
                    circleRect = RectF(
                        centerX - (widthPixel),
                        centerY - (widthPixel),
                        centerX + (widthPixel),
                        centerY + (widthPixel)
                    )
                    val height = circleRect?.height()
                }
            }
        }
        // The listener is notified on every call, whether or not the size changed.
        listener?.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * Stores the caller's Paint itself, so later changes to it show in the histograms.
     */
    override fun setHistogramColor(histogramColor: Paint) {
        histogramActivePaint = histogramColor
    }

    /**
     * Keeps references to both arrays rather than copies; onDraw reads histograms indices 0 to 127
     * and regionCenters indices 0 to 7.
     */
    override fun setHistograms(histograms: FloatArray, regionCenters: FloatArray) {
        this.histograms = histograms
        this.regionCenters = regionCenters
    }

    /**
     * setup runs last and rewrites the progressPaint and dotPaint colours from the configuration,
     * so a colour from setTrackerColor(Int) survives only if that call comes afterwards;
     * trackerPaint itself is left alone.
     */
    override fun setMeasurementUIConfiguration(measurementUIConfiguration: MeasurementUIConfiguration) {
        measurementUIConfig = measurementUIConfiguration
        showHistograms = measurementUIConfig.showHistograms
        setHistogramColor(measurementUIConfiguration.histogramActiveColor)
        val inactiveColor = measurementUIConfiguration.histogramInactiveColor
        histogramInactivePaint = Paint().apply { isAntiAlias = true }
        histogramInactivePaint?.style = Paint.Style.FILL_AND_STROKE
        histogramInactivePaint?.strokeWidth = 3f
        histogramInactivePaint?.color = inactiveColor
        setup()
    }

    override fun setTrackerColor(trackerColor: Paint) {
        trackerPaint = trackerColor
    }

    /**
     * Reconfigures the existing paint objects in place from measurementUIConfig and density; every
     * outline stroke is 6 density-independent units wide, for example 16.55 px at density 2.75.
     */
    override fun setup() {
        density = context.resources.displayMetrics.density

        clearPaint.run {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            isAntiAlias = true
        }

        redPaint.run {
            isAntiAlias = true
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = 3f
            color = AnuraColor.RED.value
        }

        whitePaint.run {
            isAntiAlias = true
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = 3f
            color = AnuraColor.WHITE.value
        }

        currentTrackerPaint.run {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = density * 6 + 0.05f

            color = measurementUIConfig.measurementOutlineInactiveColor
            pathEffect = DashPathEffect(floatArrayOf(DASH_LENGTH, DASH_LENGTH), 0f)
        }

        timerPaint.run {
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
            // For example, 14 * 3 + 0.5 = 42.5 px at density 3.
            textSize = TEXT_SIZE_PX * density + 0.5f
            color = measurementUIConfig.timerTextColor
        }

        dotPaint.run {
            isAntiAlias = true
            color = measurementUIConfig.measurementOutlineActiveColor
        }

        progressPaint.run {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = density * 6 + 0.05f
            color = measurementUIConfig.measurementOutlineActiveColor
        }

        inactiveTrackerPaint.run {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = density * 6 + 0.05f
            color = measurementUIConfig.measurementOutlineInactiveColor
            pathEffect = DashPathEffect(floatArrayOf(DASH_LENGTH, DASH_LENGTH), 0f)
        }

        activeTrackerPaint.run {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = density * 6 + 0.05f
            color = measurementUIConfig.measurementOutlineActiveColor
            pathEffect = DashPathEffect(floatArrayOf(DASH_LENGTH, DASH_LENGTH), 0f)
        }
    }

    override fun showHistograms(show: Boolean) {
        showHistograms = show
    }

    /**
     * Builds a new filled, antialiased paint with a 3 px stroke, replacing any Paint passed to the
     * other overload.
     */
    override fun setHistogramColor(color: Int) {
        histogramActivePaint = Paint().apply { isAntiAlias = true }
        histogramActivePaint?.style = Paint.Style.FILL_AND_STROKE
        histogramActivePaint?.strokeWidth = 3f
        histogramActivePaint?.color = color
    }

    /**
     * Creates new tracker, progress and dot paints in the given colour; timerPaint keeps its
     * configured colour.
     */
    override fun setTrackerColor(color: Int) {
        trackerPaint = Paint().apply { isAntiAlias = true }
        trackerPaint?.style = Paint.Style.STROKE
        trackerPaint?.strokeWidth = density * 6 + 0.05f
        trackerPaint?.color = color
        trackerPaint?.pathEffect = DashPathEffect(floatArrayOf(DASH_LENGTH, DASH_LENGTH), 0f)

        progressPaint = Paint()
        progressPaint.run {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = density * 6 + 0.05f
            this.color = color
        }

        dotPaint = Paint()
        dotPaint.run {
            isAntiAlias = true
            this.color = color
        }
    }

    /**
     * Maps a point from source image pixels to view pixels and draws a line to it from the middle
     * of a histogram's baseline, ending in a dot. x is scaled into maskWidth, then shifted left by
     * half of how far maskWidth exceeds actualWidth, as if the image were centred; an image x at
     * half width with maskWidth 1200 and actualWidth 1080 gives 600 - 60 = 540. y is scaled
     * straight to actualHeight.
     */
    private fun drawPointer(
        canvas: Canvas?,
        histoStartXOther: Int,
        histoStartYOther: Int,
        x: Float,
        y: Float,
        maskWidth: Float,
        actualWidth: Float,
        actualHeight: Float,
        pointerLength: Float,
        paint: Paint
    ) {
        val scale = x / imageWidth.toFloat()
        val scale2 = y / imageHeight.toFloat()
        val xInVertical = scale * maskWidth - (maskWidth - actualWidth) / 2
        val yStartPixel = (scale2 * actualHeight).toInt()
        val pointerX = xInVertical.toInt().toFloat()
        val pointerY = yStartPixel.toFloat()
        canvas?.drawLine(histoStartXOther.toFloat() + pointerLength / 2f, histoStartYOther.toFloat(), pointerX, pointerY, paint)
        canvas?.drawCircle(pointerX, pointerY, POINTER_RADIUS, paint)
    }

    /**
     * Draws 32 vertical bars, left to right, for histograms[rgbOffset] through
     * histograms[rgbOffset + 31]. Each bar rises from histoStartY by its value times maxBarLength,
     * so a value of 1 reaches the full length. Bars are spaced by barWidth's integer part, for
     * example 4 px for 4.22, and nothing is drawn while histograms is null.
     */
    private fun drawHistogramBars(
        canvas: Canvas?,
        rgbOffset: Int,
        histoStartX: Int,
        histoStartY: Int,
        maxBarLength: Float,
        barWidth: Float,
        paint: Paint
    ) {
        // Four coordinates per line, x0, y0, x1 and y1, for each of the 32 bars.
        val pointsBuffer = FloatArray(32 * 4)
        paint.strokeWidth = barWidth
        var histoX = histoStartX
        for (barnum in rgbOffset until rgbOffset + 32) histograms?.let { histograms ->
            val height = histograms[barnum]
            val index = (barnum - rgbOffset) * 4
            pointsBuffer[index] = histoX.toFloat()
            pointsBuffer[index + 1] = histoStartY.toFloat()
            pointsBuffer[index + 2] = histoX.toFloat()
            // Screen y grows downward, so subtracting makes the bar rise.
            val barLenPixel = (histoStartY.toFloat() - (height * maxBarLength)).toInt()
            pointsBuffer[index + 3] = barLenPixel.toFloat()
            histoX += barWidth.toInt()
            canvas?.drawLines(pointsBuffer, paint)
        }
    }
}

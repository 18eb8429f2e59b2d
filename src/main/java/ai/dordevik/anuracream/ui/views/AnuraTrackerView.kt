/*
 * Draws a face-outline overlay and a progress indicator that travels along that outline. The
 * outline is one closed Bézier shape given in a fixed reference frame. Each drawing step mirrors
 * it horizontally, scales it by the larger of width/480 and height/640, and shifts it into the
 * view. onSizeChanged renders a size-matched mask bitmap: an overlay color with the shape cut out
 * and a dashed outline on top. onDraw blits that bitmap and, when enabled, draws the dashed
 * outline, the completed part of it, a knob at its end and the seconds left inside the knob. setup
 * builds every paint and the reference path, and runs again when a new UI configuration is set.
 */
package ai.dordevik.anuracream.ui.views

import ai.dordevik.anuracream.utils.AnuraColor
import ai.dordevik.anurasdk.output.concat.buildIntStrings
import ai.dordevik.anurasdk.utils.AnuLogUtil
import ai.dordevik.anurasdk.views.AbstractTrackerView
import ai.dordevik.anurasdk.views.utils.MeasurementUIConfiguration

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import kotlin.math.max

/**
 * Custom View that displays the outline around the user's face and the measurement progress along it.
 */
class AnuraTrackerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractTrackerView(context, attrs, defStyleAttr) {

    /**
     * Full-view overlay drawn by drawMask; onSizeChanged recreates it only when its size no longer
     * matches the view.
     */
    private var maskBitmap: Bitmap? = null

    private var clearPaint: Paint? = null    // for cutting the outline shape out of the mask
    /**
     * Rebuilt on every progress draw from the scaled path, so its length matches the current view
     * size.
     */
    private var pathMeasure: PathMeasure? = null
    private var pathLength: Float = 0f   // length of the path we are tracking.
    private val fillPaint = Paint()
    private val activeDashPaint = Paint()
    private val knobPaint = Paint()      // Progress indicator (arc end point)
    private val timerTextPaint = Paint()      // Timer text paint
    private val activeOutlinePaint = Paint()
    private val inactiveOutlinePaint = Paint()
    /**
     * Supplies the overlay, outline and timer colors read by setup and onSizeChanged;
     * setMeasurementUIConfiguration replaces it and re-runs setup so the paints pick up the new
     * colors.
     */
    override var measurementUIConfig: MeasurementUIConfiguration = MeasurementUIConfiguration()
    /**
     * Kept in the unscaled reference frame; onSizeChanged transforms a copy, so repeated size
     * changes never compound the scaling.
     */
    private val outlinePath = Path()
    private val textBounds = Rect()   // temp storage for dims of the text string
    /**
     * Receives x at index 0 and y at index 1 from getPosTan.
     */
    private var pointPosition = FloatArray(2)
    // Size scaling factor
    private val density = resources.displayMetrics.density

    companion object {
        private const val TAG = "AnuraTrackerView"
    }

    /**
     * Runs after the property initializers above, so setup finds the paints and outlinePath
     * already created.
     */
    init {
        setup()
    }

    /**
     * Draws nothing until onSizeChanged has created the bitmap.
     */
    override fun drawMask(canvas: Canvas) {
        maskBitmap?.let {
            canvas.drawBitmap(it, 0.0f, 0.0f, null)
            invalidate()
        }
    }

    override fun drawMeasurementProgress(canvas: Canvas) {
        val viewWidth = width
        val viewHeight = height
        val parentSideSize = viewWidth.toFloat()
        // Same fit as onSizeChanged: for a 960×1280 view, max(960/480, 1280/640) = 2, so the shape
        // is drawn at twice its reference size; for 1080×1280 the width term 2.25 wins.
        val scaleFactor = max(parentSideSize / 480, viewHeight.toFloat() / 640)

        canvas.save()
        // Create the shape path
        val shapePath = Path()
        shapePath.apply {
            moveTo(107.958f, 3.059f)
            cubicTo(107.958f, 3.059f, -0.806f, -3.91f, 3.103f, 133.117f)
            cubicTo(5.397f, 158.112f, 9.392f, 182.921f, 15.060f, 207.370f)
            cubicTo(15.06f, 207.37f, 19.746f, 238.81f, 22.878f, 247.494f)
            cubicTo(22.878f, 247.494f, 36.464f, 313.159f, 106.118f, 324.975f)
            cubicTo(106.118f, 324.975f, 163.558f, 328.535f, 193.037f, 250.722f)
            cubicTo(197.421f, 234.100f, 200.344f, 217.124f, 201.775f, 199.991f)
            cubicTo(201.453f, 204.071f, 206.160f, 175.098f, 212.813f, 133.578f)
            cubicTo(212.813f, 133.578f, 222.207f, 3.517f, 107.958f, 3.059f)
            close()
        }

        val matrix = Matrix()

        // The negative x scale mirrors the shape about x = 0, which moves it to negative x; the
        // offset below brings it back into the view.
        matrix.setScale(-1.0f*scaleFactor, 1* scaleFactor, 0.0f, 0.0f)

        shapePath.transform(matrix)
        shapePath.fillType = Path.FillType.EVEN_ODD

        val shapePathBounds = RectF()
        shapePath.computeBounds(shapePathBounds, false)
        // Shifts right by half the shape's bounds width plus half the view width, and down by 108
        // reference units times the scale.
        shapePath.offset((shapePathBounds.width() / 2) + (parentSideSize / 2), 108f * scaleFactor)

        // The whole outline is dashed first so the solid progress segment drawn next covers the
        // part already done.
        canvas.drawPath(shapePath, activeDashPaint)
        // Set up the measure
        pathMeasure = PathMeasure(shapePath, false)
        pathMeasure?.let { measure ->
            pathLength = measure.length
            pointPosition = FloatArray(2)

            // Get the current position of the progress knob
            val distance =
                (progressPercent / 100.0f * pathLength).toFloat()
            // With progressPercent 50 and a path length of 1000 px, the knob sits 500 px along the
            // path from its start point.
            measure.getPosTan(distance, pointPosition, null)

            // Create the path segment we want to draw
            val progressPath = Path()
            // Copies the path from its start up to the knob's distance, so the solid stroke ends
            // under the knob's center.
            measure.getSegment(0f, pathLength * progressPercent.toFloat() / 100f, progressPath, true)
            progressPath.rLineTo(0f, 0f)

            // Draw the progress indicator path
            canvas.drawPath(progressPath, activeOutlinePaint)

            // Draw the knob on the end of the progress indicator path
            canvas.drawCircle(
                pointPosition[0],
                pointPosition[1],
                density * 14f + 0.5f,
                knobPaint
            )
            canvas.drawPoint(pointPosition[0], pointPosition[1], knobPaint)

            // Elapsed seconds round down: with a 30 s duration and 40 percent progress, 40 × 30 /
            // 100 = 12 elapsed, leaving 18 shown.
            val timerSecondsCount:Int = (progressPercent * measurementDurationSecs.toDouble() / 100).toInt()
            val timerSecondsLeft:Int = measurementDurationSecs.toInt() - timerSecondsCount
            val timeLeftStr = "$timerSecondsLeft"
            val stringLen = timeLeftStr.length
            timerTextPaint.getTextBounds(timeLeftStr, 0, stringLen, textBounds)
            // Text bounds are relative to the baseline, so exactCenterY is negative; subtracting
            // it lowers the baseline until the digits sit vertically centered on the knob, while
            // CENTER alignment centers them horizontally.
            canvas.drawText(
                timeLeftStr,
                pointPosition[0],
                pointPosition[1] - textBounds.exactCenterY(),
                timerTextPaint
            ) // draw text inside the progress

        }
        canvas.restore()
        // Requests another frame after each draw so the knob and timer follow progressPercent as
        // it changes.
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The mask goes down first so the progress layers are painted over it.
        if (this.showMask) {
            drawMask(canvas)
        }
        if (this.showMeasurementProgress) {
            drawMeasurementProgress(canvas)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        AnuLogUtil.d(TAG, buildIntStrings(oldw, oldh, "old w: ", " h: ", " new w: ").append(w).append(" and h: ").append(h).toString())
        // Only a real size change re-renders the mask; the listener below is notified either way.
        if (w != oldw || h != oldh) {
            // The bitmap is made again whenever its size is not the view's; it is wiped before
            // each redraw.
            if (maskBitmap?.width != w || maskBitmap?.height != h) maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            // Clears old content when an existing bitmap of the right size is reused.
            maskBitmap?.eraseColor(Color.TRANSPARENT)
            // Cut a hole in the mask layer
            val canvas = Canvas(maskBitmap!!)

            // Covers the whole mask with the overlay color before the shape is cut out of it.
            canvas.drawColor(measurementUIConfig.overlayBackgroundColor)
            val parentSideSize = w.toFloat()
            val scaleFactor = max(parentSideSize / 480, h.toFloat() / 640)

            val matrix = Matrix()

            matrix.setScale(-1* scaleFactor, 1* scaleFactor, 0.0f, 0.0f)

            // A copy is fitted to this size; the view's path keeps the reference-frame outline.
            val outlinePath = Path(outlinePath)
            outlinePath.transform(matrix)
            val shapePathBounds = RectF()
            outlinePath.computeBounds(shapePathBounds, false)
            outlinePath.offset((shapePathBounds.width() / 2) + (parentSideSize / 2), 108f * scaleFactor)


            outlinePath.fillType = Path.FillType.EVEN_ODD
            // clearPaint fills the shape in CLEAR mode, leaving a transparent hole in the overlay;
            // the dashed outline is then stroked on the hole's edge.
            canvas.drawPath(outlinePath, clearPaint!!)
            canvas.drawPath(outlinePath, inactiveOutlinePaint)

            AnuLogUtil.d(TAG, "draw white dashes")
            invalidate()

        }
        listener?.onSizeChanged(w, h, oldw, oldh)
    }


    override fun setMeasurementUIConfiguration(measurementUIConfiguration: MeasurementUIConfiguration) {
        measurementUIConfig = measurementUIConfiguration
        this.setup()
    }

    /**
     * Paint colors come from measurementUIConfig; the dashed paints use 8 px on and 8 px off, and
     * stroke widths and text size scale with display density, e.g. 6 × 2 + 0.05 = 12.05 px at
     * density 2.
     */
    override fun setup() {
        AnuLogUtil.d(TAG, "Set up drawing tools...")

        clearPaint = Paint().apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
        clearPaint?.isAntiAlias = true

        outlinePath.apply {
            // The reset keeps repeated calls from appending a second copy of the shape to the same
            // path.
            reset()
            moveTo(107.958f, 3.059f)
            cubicTo(107.958f, 3.059f, -0.806f, -3.91f, 3.103f, 133.117f)
            cubicTo(5.397f, 158.112f, 9.392f, 182.921f, 15.060f, 207.370f)
            cubicTo(15.06f, 207.37f, 19.746f, 238.81f, 22.878f, 247.494f)
            cubicTo(22.878f, 247.494f, 36.464f, 313.159f, 106.118f, 324.975f)
            cubicTo(106.118f, 324.975f, 163.558f, 328.535f, 193.037f, 250.722f)
            cubicTo(197.421f, 234.100f, 200.344f, 217.124f, 201.775f, 199.991f)
            cubicTo(201.453f, 204.071f, 206.160f, 175.098f, 212.813f, 133.578f)
            cubicTo(212.813f, 133.578f, 222.207f, 3.517f, 107.958f, 3.059f)
            close()
        }

        fillPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = 3f
            color = AnuraColor.RED.value
        }

        timerTextPaint.apply {
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
            textSize = 14 * density + 0.5f
            color = measurementUIConfig.timerTextColor
        }

        knobPaint.apply {
            isAntiAlias = true
            color = measurementUIConfig.measurementOutlineActiveColor
        }

        activeOutlinePaint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            color = measurementUIConfig.measurementOutlineActiveColor
            strokeJoin = Paint.Join.ROUND
            strokeWidth = 6 * density + 0.05f
        }

        inactiveOutlinePaint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = 6 * density + 0.05f
            color = measurementUIConfig.measurementOutlineInactiveColor
            pathEffect = DashPathEffect(floatArrayOf(8f, 8f), 0F)
        }

        activeDashPaint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = 6 * density + 0.05f
            color = measurementUIConfig.measurementOutlineActiveColor
            pathEffect = DashPathEffect(floatArrayOf(8f, 8f), 0F)
        }
    }
}

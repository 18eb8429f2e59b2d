package ai.dordevik.anurasdk.views

import ai.dordevik.anurasdk.utils.ImageUtils
import ai.dordevik.anurasdk.views.utils.MeasurementUIConfiguration
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

/**
 * Implement this class to draw a view on top of the fragments surface view.
 */
abstract class AbstractTrackerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {
    // width and height of the displayed image
    var imageWidth = 0f
    var imageHeight = 0f

    // measurement progress percentage
    var progressPercent = 0.0

    // measurement duration
    var measurementDurationSecs = 0.0

    // true if the mask is to be drawn
    var showMask = false

    // true if measurement progress is to be drawn
    var showMeasurementProgress = false

    var targetBox: ImageUtils.FaceTargetBox = ImageUtils.FaceTargetBox()

    @JvmField
    protected var listener: TrackerViewListener? = null

    /**
     * Read-only access to the subclass's measurementUIConfig; it holds no copy of its own.
     */
    val measurementUIConfiguration: MeasurementUIConfiguration
        get() = measurementUIConfig

    abstract var measurementUIConfig: MeasurementUIConfiguration

    /**
     * Clearing the listener stops the view from holding a reference to it after teardown.
     * Subclasses overriding this should call super.
     */
    open fun destroy() {
        listener = null
    }

    abstract fun setup()
    abstract fun drawMask(canvas: Canvas)
    abstract fun drawMeasurementProgress(canvas: Canvas)

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The mask is drawn first, so the measurement progress is painted over it when both are
        // shown.
        if (showMask) {
            drawMask(canvas)
        }
        if (showMeasurementProgress) {
            drawMeasurementProgress(canvas)
        }
    }

    fun setFaceTargetBox(targetBox: ImageUtils.FaceTargetBox) {
        this.targetBox = targetBox
        // postInvalidate may be called from a non-UI thread; the redraw is queued, not run here.
        postInvalidate()
    }

    fun showMask(show: Boolean) {
        showMask = show
        postInvalidate()
    }

    fun showMeasurementProgress(show: Boolean) {
        showMeasurementProgress = show
        postInvalidate()
    }

    /**
     * Does not call postInvalidate, so new dimensions show only on the next redraw triggered
     * elsewhere.
     */
    fun setImageDimension(width: Float, height: Float) {
        this.imageWidth = width
        this.imageHeight = height
    }

    fun setMeasurementProgress(progressPercent: Float) {
        // Only the upper bound is clamped: 120f becomes 100.0, while a negative value is stored
        // unchanged.
        this.progressPercent = min(progressPercent.toDouble(), 100.0)
        postInvalidate()
    }

    /**
     * Like setImageDimension, this does not trigger a redraw.
     */
    fun setMeasurementDuration(durationSecs: Double) {
        measurementDurationSecs = durationSecs
    }

    /**
     * @param listener the listener to set
     */
    fun setListener(listener: TrackerViewListener) {
        this.listener = listener
    }

    // The following hooks do nothing by default; subclasses may override them.
    open fun setMeasurementUIConfiguration(measurementUIConfiguration: MeasurementUIConfiguration) {}

    open fun setHistogramColor(color: Int) {}

    open fun setHistogramColor(histogramColor: Paint) {}

    open fun setTrackerColor(color: Int) {}

    open fun setTrackerColor(trackerColor: Paint) {}

    open fun flipHistoColor(flag: Boolean) {}

    open fun flipTrackerColor(flag: Boolean) {}

    open fun setHistograms(histograms: FloatArray, regionCenters: FloatArray) {}

    open fun showHistograms(show: Boolean) {}

    interface TrackerViewListener {
        /**
         * Fires whenever the view is resized.
         * @param w width
         * @param h height
         * @param oldw old width
         * @param oldh old height
         */
        fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int)
    }

    companion object {
        private val TAG: String = "AbstractTrackerView"
    }
}

/*
 * Draws a horizontal ruler that slides under a fixed centre indicator and turns horizontal drags
 * and flings into an integer value between minValue and maxValue. All movement is held in
 * scrollOffset, the pixel distance from the minValue tick. Touch moves change it directly, while
 * flings and snaps run through an OverScroller whose position is copied back on each animation
 * frame. After every change, updateValue rounds the offset to the nearest tick and reports a new
 * value through onValueChanged. setRange and setValue set the value and offset together without
 * calling the listener.
 */
package com.velsaren.monitor.feature.measure.back.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.widget.OverScroller
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Touch-driven ruler picker.
 *
 * It draws a horizontal ruler with major ticks (every 10 by default, plus both ends) and minor ticks,
 * and allows scrolling with inertia. Snapping is done to the nearest integer tick.
 */
class RulerPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density

    // Horizontal distance between integer ticks.
    private val tickSpacing = 6f * density

    /**
     * Inclusive range of selectable values, giving maxValue - minValue + 1 ticks.
     */
    private var minValue: Int = 5
    private var maxValue: Int = 120
    /**
     * Must not be zero, because onDraw takes value % majorTickInterval.
     */
    private var majorTickInterval: Int = 10
    /**
     * Last value worked out from the offset; updateValue compares against it so the listener fires
     * only when the tick changes.
     */
    private var currentValue: Int = 30

    // Offset in pixels from minValue (0f) to scroll position.
    private var scrollOffset: Float = 0f

    /**
     * All lengths are measured upward from the shared baseline shortTicksY in onDraw, and the
     * indicator is longest so it stands above every tick.
     */
    private val shortTickLength = 19f * density
    private val majorTickLength = 28f * density
    private val indicatorLength = 55f * density

    private val shortTickPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#D7D7D7")
        strokeWidth = 1f * density
    }

    private val majorTickPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#979797")
        strokeWidth = 1f * density
    }

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#AEAEAE")
        textSize = 15f * density
        textAlign = Paint.Align.CENTER
        isFakeBoldText = true
    }

    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF0C48")
        strokeWidth = 2f * density
        strokeCap = Paint.Cap.ROUND
    }

    /**
     * Runs fling and snap animations; its currX is used as the scroll offset, and y stays 0.
     */
    private val scroller = OverScroller(context)
    /**
     * Obtained on the first touch event and recycled on up or cancel, so each gesture starts with
     * fresh velocity samples.
     */
    private var velocityTracker: VelocityTracker? = null
    private var lastTouchX: Float = 0f

    /**
     * Per-frame step for a fling: it copies the scroller position into the offset, then hands over
     * to snapToTick once the fling ends so the ruler settles on a whole tick.
     */
    private val animationRunnable = object : Runnable {
        override fun run() {
            if (scroller.computeScrollOffset()) {
                scrollOffset = scroller.currX.toFloat()
                updateValue()
                invalidate()
                if (scroller.isFinished) snapToTick() else postOnAnimation(this)
            }
        }
    }

    /**
     * Called only when dragging or animation moves the ruler onto a different value.
     */
    var onValueChanged: ((Int) -> Unit)? = null

    /**
     * Jumps straight to current, clamped into the new range; for example min 5 and current 30 give
     * an offset of 25 tick spacings.
     */
    fun setRange(min: Int, max: Int, current: Int, majorInterval: Int) {
        minValue = min
        maxValue = max
        majorTickInterval = majorInterval
        currentValue = current.coerceIn(min, max)
        scrollOffset = (currentValue - minValue) * tickSpacing
        invalidate()
    }

    /** Snap the current offset to the nearest tick and update value. */
    private fun snapToTick() {
        // Rounds to the nearest tick index, so an offset of 3.6 spacings gives index 4, then
        // clamps it to the ruler ends.
        val index = (scrollOffset / tickSpacing).roundToInt().coerceIn(0, maxValue - minValue)
        val target = index * tickSpacing
        // Animates to the tick over 200 ms; offsets are cut to whole pixels because OverScroller
        // works in ints.
        scroller.startScroll(scrollOffset.toInt(), 0, (target - scrollOffset).toInt(), 0, 200)
        // Keeps posting itself each frame until the snap scroll finishes.
        postOnAnimation(object : Runnable {
            override fun run() {
                if (scroller.computeScrollOffset()) {
                    scrollOffset = scroller.currX.toFloat()
                    updateValue()
                    invalidate()
                    postOnAnimation(this)
                }
            }
        })
    }

    private fun updateValue() {
        // Uses the same rounding as snapToTick, so the reported value already matches the tick the
        // ruler will settle on.
        val index = (scrollOffset / tickSpacing).roundToInt().coerceIn(0, maxValue - minValue)
        val newValue = minValue + index
        if (newValue != currentValue) {
            currentValue = newValue
            onValueChanged?.invoke(currentValue)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width.toFloat()
        val height = height.toFloat()
        val centerX = width / 2f

        // Number of gaps between ticks; the loop below draws one tick per value, totalTicks + 1 in
        // all.
        val totalTicks = (maxValue - minValue)
        // Labels sit along the bottom, and ticks end 8 dp above the label area and grow upward
        // from there.
        val labelY = height - textPaint.textSize
        val shortTicksY = labelY - 8f * density

        // Draw integer ticks
        for (i in 0..totalTicks) {
            // Shifts every tick left by the offset so that the offset lands at centerX; with an
            // offset of 25 spacings, the tick for minValue + 25 is drawn at the centre.
            val tickX = i * tickSpacing + centerX - scrollOffset
            // Skips ticks more than one spacing outside the view.
            if (tickX < -tickSpacing || tickX > width + tickSpacing) continue

            val value = minValue + i
            // Both ends get a major tick and label even when they are not multiples of the
            // interval, such as 5 and 120 with an interval of 10.
            val isMajor = value % majorTickInterval == 0 || value == minValue || value == maxValue
            if (isMajor) {
                canvas.drawLine(
                    tickX,
                    shortTicksY - majorTickLength,
                    tickX,
                    shortTicksY,
                    majorTickPaint
                )
                canvas.drawText(value.toString(), tickX, height - 2f * density, textPaint)
            } else {
                canvas.drawLine(
                    tickX,
                    shortTicksY - shortTickLength,
                    tickX,
                    shortTicksY,
                    shortTickPaint
                )
            }
        }

        // Draw fixed center indicator
        canvas.drawLine(
            centerX,
            shortTicksY - indicatorLength,
            centerX,
            shortTicksY,
            indicatorPaint
        )
    }

    /**
     * Returns true for every event so this view receives the whole gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
        velocityTracker?.addMovement(event)

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Stops any running fling or snap so the finger takes over from the current
                // offset.
                scroller.forceFinished(true)
                lastTouchX = event.x
                // Stops parents from taking over the horizontal drag until up or cancel.
                parent?.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                // Dragging left gives a positive dx and moves toward larger values; the offset is
                // clamped to the ruler ends.
                val dx = lastTouchX - event.x
                lastTouchX = event.x
                scrollOffset = (scrollOffset + dx).coerceIn(0f, (maxValue - minValue) * tickSpacing)
                updateValue()
                invalidate()
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Velocity is in pixels per second; releases faster than 200 px/s fling within
                // 0..maxFling, and slower ones snap at once.
                velocityTracker?.computeCurrentVelocity(1000)
                val vX = velocityTracker?.xVelocity ?: 0f
                if (abs(vX) > 200f) {
                    val maxFling = ((maxValue - minValue) * tickSpacing).toInt()
                    // The velocity is negated because moving the finger right lowers the offset.
                    scroller.fling(
                        scrollOffset.toInt(),
                        0,
                        -vX.toInt(),
                        0,
                        0,
                        maxFling,
                        0,
                        0
                    )
                    postOnAnimation(animationRunnable)
                } else {
                    snapToTick()
                }
                velocityTracker?.recycle()
                velocityTracker = null
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return true
    }

    fun getValue(): Int = currentValue

    fun setValue(value: Int) {
        currentValue = value.coerceIn(minValue, maxValue)
        scrollOffset = (currentValue - minValue) * tickSpacing
        invalidate()
    }
}

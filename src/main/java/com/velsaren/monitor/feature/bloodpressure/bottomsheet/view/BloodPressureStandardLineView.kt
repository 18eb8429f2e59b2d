/*
 * Draws a horizontal scale of six colored blood pressure bands with white dividers, plus a
 * triangular pointer and a vertical marker over the band at highlightIndex. Every shape's position
 * is a fraction of the view's width and height, so the scale stretches to any size. One Paint is
 * reused and changed between stages, so each stage sets the properties it depends on before
 * drawing.
 */
package com.velsaren.monitor.feature.bloodpressure.bottomsheet.view

import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.codec2.dipToPx
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.velsaren.monitor.R
import kotlin.math.tan

class BloodPressureStandardLineView : View {

    /**
     * Band colors from left to right, read from the app context's resources; the color at index i
     * fills segment i in onDraw. This must stay above indexColor, because Kotlin runs property
     * initializers in declaration order.
     */
    val levelColors = intArrayOf(
        AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_low, null),
        AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_normal, null),
        AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_high_1, null),
        AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_high_2, null),
        AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_high_3, null),
        AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_high_4, null)
    )

    private val highlightColor = AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_home_blood_pressure_level_line_highlight, null)

    /**
     * Zero-based band under the pointer and center line; values 0 to 5 keep both inside the bar.
     */
    var highlightIndex = 1

    /**
     * The pointer color: the initial highlightIndex's band until the sheet sets it with the index.
     */
    var indexColor = levelColors[highlightIndex]

    private val paint = Paint()

    constructor(context: Context) : super(context) {
        paint.isAntiAlias = true
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        paint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        val width: Float = width.toFloat()
        val height: Float = height.toFloat()
        // Worked example: at a height of 48 px, the bar is 16 px thick and centered at y 14, so it
        // spans y 6 to 22.
        val itemWidth = width / 6
        // draw segments
        run {
            var index = 0
            while (index < 6) {
                // The cap is reset here because the center line at the end of onDraw leaves the
                // shared paint with a ROUND cap.
                paint.strokeCap = Paint.Cap.BUTT
                paint.strokeWidth = height * 0.33333334f
                paint.color = levelColors[index]
                canvas.drawLine(
                    itemWidth * index,
                    height * 0.29166666f,
                    itemWidth * index + itemWidth,
                    height * 0.29166666f,
                    paint
                )
                index += 1
            }
        }
        // draw dividers
        run {
            var index = 0
            while (index < 6) {
                // Only the five inner boundaries get a divider; with the example height, each one
                // runs from y 6 to 22, the same span as the bar.
                if (index < 5) {
                    val startX = itemWidth * (index + 1)
                    val startY = height * 0.125f
                    val endY = height * 0.45833334f
                    paint.strokeWidth = dipToPx(2).toFloat()
                    paint.color = Color.WHITE
                    canvas.drawLine(startX, startY, startX, endY, paint)
                }
                index += 1
            }
        }
        paint.style = Paint.Style.FILL
        paint.color = indexColor
        // draw pointer
        canvas.drawPath(
            Path() // draw triangle
                .apply {
                    // The apex sits below the bar at two thirds of the height, and the base lies
                    // on the bottom edge. With a height of 48 px, the triangle is 16 px tall and
                    // 16·tan(30°) ≈ 9.2 px to each side, which makes it equilateral.
                    moveTo(itemWidth * (highlightIndex + 0.5f), height * 0.6666667f)
                    lineTo(
                        itemWidth * (highlightIndex + 0.5f) + height * 0.33333334f * tan(
                            Math.PI / 6
                        ).toFloat(), height.toFloat()
                    )
                    lineTo(
                        itemWidth * (highlightIndex + 0.5f) - height * 0.33333334f * tan(
                            Math.PI / 6
                        ).toFloat(), height.toFloat()
                    )
                    close()
                }, paint
        )
        // draw center line
        canvas.drawLine(
            itemWidth * (highlightIndex + 0.5f),
            height * 0.083333336f,
            itemWidth * (highlightIndex + 0.5f),
            height * 0.5f,
            paint.apply {
                // With the example height, the marker runs from y 4 to 24 and the round caps add
                // half the stroke width past each end.
                strokeCap = Paint.Cap.ROUND
                style = Paint.Style.FILL_AND_STROKE
                strokeWidth = dipToPx(4).toFloat()
                color = highlightColor
            }
        )
    }
}

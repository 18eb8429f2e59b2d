/*
 * Draws a blood pressure category chart: a 7 by 7 grid with diastolic values along the bottom and
 * systolic values up the left, filled with nested colour bands, and each reading plotted as a dot
 * inside its band. setBloodPressureList stores the readings and invalidates the view, and onDraw
 * then repaints everything in a fixed order: bands, dashed grid, axis labels, band names, points.
 * One Paint is shared and reconfigured step by step, so each step depends on the colour, style and
 * size left by the one before it.
 */
package com.velsaren.monitor.feature.bloodpressure.detail.ui.view

import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.codec2.dipToPx
import ai.dordevik.anurasdk.output.codec2.spToPx
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.velsaren.monitor.R
import com.velsaren.monitor.db.model.BloodPressure

/**
 * Property initializers run after the super call and before a secondary constructor body, so paint
 * already exists when either constructor sets anti-aliasing.
 */
class BloodPressureLevelChartView : View {
    constructor(context: Context) : super(context) {
        //支持消除锯齿
        paint.isAntiAlias = true
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // 支持抗锯齿
        paint.isAntiAlias = true
    }

    /**
     * Holds the view's own copy of the readings, so changes to the caller's list later do not
     * alter what is drawn.
     */
    private val bloodPressures = arrayListOf<BloodPressure>()

    /**
     * Band colours ordered from low to highest, indexed 0 to 5; onDraw relies on this order. They
     * are read through AppContextHolder2 when the view is constructed, not through the view's own
     * context.
     */
    private val levelColors = intArrayOf(
        AppContextHolder2.requireAppContext().resources.getColor(
            R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_low,
            null
        ),
        AppContextHolder2.requireAppContext().resources.getColor(
            R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_normal,
            null
        ),
        AppContextHolder2.requireAppContext().resources.getColor(
            R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_high_1,
            null
        ),
        AppContextHolder2.requireAppContext().resources.getColor(
            R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_high_2,
            null
        ),
        AppContextHolder2.requireAppContext().resources.getColor(
            R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_high_3,
            null
        ),
        AppContextHolder2.requireAppContext().resources.getColor(
            R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_high_4,
            null
        )
    )

    private val paint = Paint()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 设置画笔颜色为黑色
        paint.color = Color.BLACK
        // 设置画笔为描边样式
        paint.style = Paint.Style.STROKE

        // Left and bottom margins reserved for the axis labels; the grid fills the rest of the
        // view.
        val leftWidth = dipToPx(33)
        val bottomHeight = dipToPx(22)

        val gridWidth = width - leftWidth
        val gridHeight = height - bottomHeight

        // Each grid cell is one seventh of the grid in each direction, kept as a float so the
        // lines do not drift from rounding.
        val levelHeight = gridHeight / 7f
        val levelWidth = gridWidth / 7f

        // 从高到低绘制各血压等级色块
        paint.style = Paint.Style.FILL

        // Bands are drawn largest first, each one anchored at the bottom-left and covering the
        // previous one there, which leaves a staircase. Index 5 spans the whole grid; index k from
        // 1 to 4 starts 5-k rows down and ends 5-k columns short of the right edge.
        for (index in levelColors.indices.reversed()) {
            paint.color = levelColors[index]
            // The low band takes only the bottom row and first column (top 6 rows down, right edge
            // at leftWidth + 1 cell), so the normal band (index 1) stays two rows tall and two
            // columns wide.
            if (index == 0) {
                canvas.drawRect(
                    leftWidth.toFloat(),
                    0 + levelHeight * (7 - index - 1),
                    width - levelWidth * (7 - index - 1),
                    gridHeight.toFloat(),
                    paint
                )
            } else {
                canvas.drawRect(
                    leftWidth.toFloat(),
                    0 + levelHeight * (7 - index - 2),
                    width - levelWidth * (7 - index - 2),
                    gridHeight.toFloat(),
                    paint
                )
            }
        }
        // 绘制格子内的虚线网格和间隔

        // 设置画笔颜色为白色
        paint.color = Color.WHITE
        //绘制虚线
        paint.pathEffect = DashPathEffect(floatArrayOf(5f,5f), 0f);

        // 绘制横线
        for (i in 0..7) {
            // Eight lines bound the seven rows, from y 0 down to gridHeight. drawLine ignores the
            // FILL style left from the bands.
            val y = 0 + levelHeight * i
            canvas.drawLine(leftWidth.toFloat(), y, width.toFloat(), y, paint)
        }
        // 绘制竖线
        for (i in 0..7) {
            // The vertical lines stop at gridHeight, leaving the bottom margin free for the
            // diastolic labels.
            val x = leftWidth + levelWidth * i
            canvas.drawLine(x, 0f, x, gridHeight.toFloat(), paint)
        }


        // 绘制底部和左侧的刻度文字
        paint.color =
            AppContextHolder2.requireAppContext().resources.getColor(
                R.color.aijkjcy_home_blood_pressure_detail_common_text_normal_grey,
                null
            )
        // The labels keep the FILL style and dashed path effect set earlier in this method.
        paint.textSize = spToPx(14).toFloat()

        // Horizontal shifts that roughly centre a label on its grid line: the smaller one for
        // two-digit labels, the larger one for three-digit labels.
        val topTextMarginTop = dipToPx(9)
        val topTextTexMarginTop = dipToPx(11)
        // The bottom label baseline sits 2 raw pixels (not dp) above the bottom of the view.
        val topTextMarginB = 2

        // 绘制底部文字
        canvas.drawText(
            "60",
            leftWidth + levelWidth - topTextMarginTop,
            height - topTextMarginB.toFloat(),
            paint
        )
        canvas.drawText(
            "85",
            leftWidth + levelWidth * 3 - topTextMarginTop,
            height - topTextMarginB.toFloat(),
            paint
        )
        canvas.drawText(
            "90",
            leftWidth + levelWidth * 4 - topTextMarginTop,
            height - topTextMarginB.toFloat(),
            paint
        )
        canvas.drawText(
            "100",
            leftWidth + levelWidth * 5 - topTextTexMarginTop,
            height - topTextMarginB.toFloat(),
            paint
        )
        canvas.drawText(
            "110",
            leftWidth + levelWidth * 6 - topTextTexMarginTop,
            height - topTextMarginB.toFloat(),
            paint
        )

        val leftMarginLeft = 2
        val leftMarginTopDe = dipToPx(5)
        // 绘制左边文字
        canvas.drawText("180", leftMarginLeft.toFloat(), 1 * levelHeight + leftMarginTopDe, paint)
        canvas.drawText("160", leftMarginLeft.toFloat(), 2 * levelHeight + leftMarginTopDe, paint)
        canvas.drawText("140", leftMarginLeft.toFloat(), 3 * levelHeight + leftMarginTopDe, paint)
        canvas.drawText("130", leftMarginLeft.toFloat(), 4 * levelHeight + leftMarginTopDe, paint)
        // The two-digit label is moved right by the two-digit shift so that it roughly
        // right-aligns with the three-digit labels above it.
        canvas.drawText(
            "90",
            topTextMarginTop + leftMarginLeft.toFloat(),
            6 * levelHeight + leftMarginTopDe,
            paint
        )

        //绘制各等级名称
        paint.color = Color.WHITE
        paint.textSize = spToPx(12).toFloat()


        // Each band name sits 10dp above the lower edge of its band's top row and 10dp right of
        // the grid's left edge.
        val rightMarginTop = dipToPx(10)
        val rightMarginLeft = dipToPx(10)

        canvas.drawText(
            AppContextHolder2.requireAppContext().resources.getString(R.string.aijkjcy_home_blood_pressure_status_high_4),
            leftWidth + rightMarginLeft.toFloat(),
            1 * levelHeight - rightMarginTop,
            paint
        )
        canvas.drawText(
            AppContextHolder2.requireAppContext().resources.getString(R.string.aijkjcy_home_blood_pressure_status_high_3),
            leftWidth + rightMarginLeft.toFloat(),
            2 * levelHeight - rightMarginTop,
            paint
        )
        canvas.drawText(
            AppContextHolder2.requireAppContext().resources.getString(R.string.aijkjcy_home_blood_pressure_status_high_2),
            leftWidth + rightMarginLeft.toFloat(),
            3 * levelHeight - rightMarginTop,
            paint
        )
        canvas.drawText(
            AppContextHolder2.requireAppContext().resources.getString(R.string.aijkjcy_home_blood_pressure_status_high_1),
            leftWidth + rightMarginLeft.toFloat(),
            4 * levelHeight - rightMarginTop,
            paint
        )
        // The normal band is two rows tall; its name uses the lower edge of its upper row, 5 rows
        // down.
        canvas.drawText(
            AppContextHolder2.requireAppContext().resources.getString(R.string.aijkjcy_home_blood_pressure_status_normal),
            leftWidth + rightMarginLeft.toFloat(),
            5 * levelHeight - rightMarginTop,
            paint
        )
        // The low name sits in the bottom row with a 6 pixel inset, because the low band is only
        // one column wide.
        canvas.drawText(
            AppContextHolder2.requireAppContext().resources.getString(R.string.aijkjcy_home_blood_pressure_status_low),
            leftWidth + 6f.toFloat(),
            7 * levelHeight - rightMarginTop,
            paint
        )

        // Each point is a 5dp dot drawn over a 7dp white disc, leaving a 2dp white ring.
        val pointRadius = dipToPx(5);
        val pointWhiteRadius = dipToPx(7);


        //绘制血压数据点
        for (item in bloodPressures) {
            // -1 marks a reading that fits no branch below; the x > 0 and y > 0 check then skips
            // it.
            var x = -1f
            var y = -1f

            // A branch matches only when diastolic and systolic fall in the same category. A mixed
            // pair such as dia 70 with sys 150 matches none and is not drawn.
            if (item.dia < 60 && item.sys < 90) {
                x =
                    leftWidth + (0) * levelWidth + (item.dia / 60f) * levelWidth
                y = 6 * levelHeight + (1f - ((item.sys / 90f))) * levelHeight
            } else if (item.dia in 60..84 && item.sys in 90..129) {
                // Values are interpolated across the band's cells, with y inverted so a higher
                // systolic value sits higher. Example: dia 72, sys 110 gives x = leftWidth + 1.96
                // cells and y = 4 + (1 - 20/40) * 2 = 5 rows.
                x = leftWidth + (1) * levelWidth + ((item.dia - 60f) / 25f) * levelWidth * 2
                y = 4 * levelHeight + (1f - ((item.sys - 90f) / 40f)) * levelHeight * 2
            } else if (item.dia in 85..89 && item.sys in 130..139) {
                x = leftWidth + (3) * levelWidth + ((item.dia - 85f) / 5f) * levelWidth
                y = 3 * levelHeight + (1f - ((item.sys - 130f) / 10f)) * levelHeight
            } else if (item.dia in 90..99 && item.sys in 140..159) {
                x = leftWidth + (4) * levelWidth + ((item.dia - 90f) / 10f) * levelWidth
                y = 2 * levelHeight + (1f - ((item.sys - 140f) / 20f)) * levelHeight
            } else if (item.dia in 100..109 && item.sys in 160..179) {
                x = leftWidth + (5) * levelWidth + ((item.dia - 100f) / 10f) * levelWidth
                y = 1 * levelHeight + (1f - ((item.sys - 160f) / 20f)) * levelHeight
            } else if (item.dia >= 110 && item.sys >= 180) {
                // The top band maps dia 110 to 160 across one column and sys 180 to 250 down row
                // 0. A sys of 250 or more gives y ≤ 0 and is skipped, and a dia above 160 lands
                // right of the grid.
                x = leftWidth + (6) * levelWidth + ((item.dia - 110f) / 50f) * levelWidth
                y = 0 * levelHeight + (1f - ((item.sys - 180f) / 70f)) * levelHeight
            }

            // Style and colour are reset for every point, because the dot colour from the previous
            // point would otherwise remain for the next white disc.
            if (x > 0 && y > 0) {
                paint.style = Paint.Style.FILL
                paint.color = Color.WHITE
                canvas.drawCircle(x, y, pointWhiteRadius.toFloat(), paint)
                paint.color =
                    AppContextHolder2.requireAppContext().resources.getColor(
                        R.color.aijkjcy_home_blood_pressure_detail_level_chart_point,
                        null
                    )
                canvas.drawCircle(x, y, pointRadius.toFloat(), paint)
            }
        }

    }

    /**
     * This replaces the stored readings rather than appending, so repeated calls do not pile up.
     * invalidate() schedules onDraw, and like any View invalidate() it must be called on the UI
     * thread.
     */
    fun setBloodPressureList(bloodPressureList: List<BloodPressure>) {
        bloodPressures.clear()
        bloodPressures.addAll(bloodPressureList)
        invalidate()
    }
}

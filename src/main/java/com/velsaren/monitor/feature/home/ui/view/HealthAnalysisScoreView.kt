/*
 * Draws a score gauge: a dashed outer arc and an inner track arc, each spanning 270° clockwise
 * from the lower left, tick dots labelled 0 to 100 every 20, a gradient progress arc proportional
 * to currentScore, a white dot at its end, and the score with a unit and a rounded status pill in
 * the middle. All sizes derive from the view height, scaled against a 178dp reference, so onDraw
 * reconfigures every paint on each pass. Setting currentScore also picks the status text, and both
 * setters trigger a redraw.
 */
package com.velsaren.monitor.feature.home.ui.view

import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.codec2.dipToPx
import ai.dordevik.anurasdk.output.F8.AppFonts
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.velsaren.monitor.R

class HealthAnalysisScoreView : View {

    /**
     * Radius of every white dot, recomputed each draw as baseDotRadius times the height scale; at
     * scale 1 it is 3.5dp.
     */
    private var dotRadius: Float = 0f
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dashPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val scalePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val scorePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val unitPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val statusPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val statusBgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * These colors come from the context held by AppContextHolder2 at construction, not from the
     * view's own context; trackColor and statusBgColor are vars so XML attributes can override
     * them.
     */
    private val dashColor: Int =
        AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_color_FE9185, null)
    private var trackColor: Int =
        AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_color_FFE8E8, null)
    private val progressStartColor: Int =
        AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_color_FF7354, null)
    private val progressEndColor: Int =
        AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_color_FE3833, null)
    private val scaleTextColor: Int =
        AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_color_FE9185, null)
    private val scoreColor: Int =
        AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_color_FF4848, null)
    private var statusBgColor: Int =
        AppContextHolder2.requireAppContext().resources.getColor(R.color.aijkjcy_color_F5F5F5, null)

    /**
     * Base pixel sizes for a view 178dp high; onDraw multiplies each by the height scale, except
     * boldScoreTextSize, which is used unscaled. Halving gives 1.5dp for the dash stroke and 3.5dp
     * for the dot radius.
     */
    private val baseDashStrokeWidth: Float = dipToPx(3).toFloat() / 2f
    private val baseStrokeWidth: Float = dipToPx(10).toFloat()
    private val baseDotRadius: Float = dipToPx(7).toFloat() / 2f
    private val baseScaleTextSize: Float = dipToPx(8).toFloat()
    private val baseScaleTextOffset: Float = dipToPx(6).toFloat()
    private val baseScoreTextSize: Float = dipToPx(37).toFloat()
    private val baseUnitTextSize: Float = dipToPx(16).toFloat()
    private val baseStatusCornerRadius: Float = dipToPx(20).toFloat()
    private val baseStatusPaddingX: Float = dipToPx(15).toFloat()
    private val baseStatusPaddingY: Float = dipToPx(2).toFloat()
    private val baseStatusMargin: Float = dipToPx(10).toFloat()
    private val boldScoreTextSize: Float = dipToPx(62).toFloat()

    private var dashStrokeWidth: Float = baseDashStrokeWidth
    private var strokeWidth: Float = baseStrokeWidth
    private var scaleTextSize: Float = baseScaleTextSize
    private var scaleTextOffset: Float = baseScaleTextOffset
    private var scoreTextSize: Float = baseScoreTextSize
    private var unitTextSize: Float = baseUnitTextSize
    private var statusCornerRadius: Float = baseStatusCornerRadius
    private var statusPaddingX: Float = baseStatusPaddingX
    private var statusPaddingY: Float = baseStatusPaddingY
    private var statusMarginTop: Float = baseStatusMargin

    /**
     * Height at which the scale factor is 1; a view 356dp high gets scale 2, and every scaled size
     * doubles.
     */
    private val referenceSize = dipToPx(178).toFloat()

    private val maxScore = 100f
    /**
     * The inner track, tick dots and progress arc sit at 0.75 of the outer radius;
     * textSpacingRatio adds a gap of 0.2 of that inner radius to the score baseline.
     */
    private val innerRadiusRatio = 0.75f
    private val textSpacingRatio = 0.2f
    private var centerX = 0f
    private var centerY = 0f
    private var arcRadius = 0f
    /**
     * When true, the score text uses the fixed 62dp size instead of the height-scaled one; it is
     * set from the isScoreBold attribute.
     */
    var scoreBold = false


    /**
     * 当前分数
     */
    var currentScore = 79.0f
        set(value) {
            field = value
            // The thresholds are strict: below 30 is not healthy, above 80 is healthy, and 30
            // through 80 inclusive is sub-healthy. Each branch throws IllegalStateException "call
            // init first" when AppContextHolder2.appContext is null. The property's initial value
            // of 79 does not run this setter, so healthStatus needs its own sub-healthy default.
            healthStatus = if (value < 30f) {
                val appContext = AppContextHolder2.appContext ?: throw IllegalStateException("call init first")
                appContext.getString(R.string.aijkjcy_home_pulse_new_health_status_not_healthy)
            } else if (value > 80f) {
                val appContext = AppContextHolder2.appContext ?: throw IllegalStateException("call init first")
                appContext.getString(R.string.aijkjcy_home_pulse_new_health_status_healthy)
            } else {
                val appContext = AppContextHolder2.appContext ?: throw IllegalStateException("call init first")
                appContext.getString(R.string.aijkjcy_home_pulse_new_health_status_sub_healthy)
            }
            invalidate()
        }
    /**
     * 健康状态
     */
    var healthStatus: String = AppContextHolder2.requireAppContext().getString(R.string.aijkjcy_home_pulse_new_health_status_sub_healthy)
        set(value) {
            // Assigning healthStatus directly replaces the derived text until currentScore is set
            // again.
            field = value
            invalidate()
        }


    constructor(context: Context) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // Only trackColor, statusBgColor and scoreBold can come from XML. Missing attributes fall
        // back to the same colors as the field defaults, and the one-argument constructor keeps
        // every default.
        context?.let { ctx ->
            attrs?.let { attributeSet ->
                val attributes = ctx.obtainStyledAttributes(
                    attributeSet,
                    R.styleable.HealthAnalysisScoreView,
                    0,
                    0
                )
                trackColor = attributes.getColor(R.styleable.HealthAnalysisScoreView_trackColor,
                    attributes.resources.getColor(R.color.aijkjcy_color_FFE8E8, null))
                statusBgColor = attributes.getColor(R.styleable.HealthAnalysisScoreView_statusBgColor,
                    attributes.resources.getColor(R.color.aijkjcy_color_F5F5F5, null))

                scoreBold = attributes.getBoolean(R.styleable.HealthAnalysisScoreView_isScoreBold, false)
                attributes.recycle()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {


        val totalHeight = height

        // 1. 圆弧占60%高度
        val arcHeight = totalHeight * 0.586f
        // The center sits at 58.6% of the height, and the radius is that distance less 1dp, so the
        // outer arc's top lies 1dp below the view's top. For example, a height of 178dp gives a
        // center 104.3dp down and a radius of 103.3dp.
        arcRadius = arcHeight - dipToPx(1).toFloat()
        centerX = width / 2f
        centerY = arcHeight

        // 2. 圆弧和圆点按比例放大
        val scale = totalHeight / referenceSize.toFloat()
        // 放大比例
        dashStrokeWidth = baseDashStrokeWidth * scale
        strokeWidth = baseStrokeWidth * scale
        dotRadius = baseDotRadius * scale
        scaleTextSize = baseScaleTextSize * scale
        scaleTextOffset = baseScaleTextOffset * scale
        scoreTextSize = baseScoreTextSize * scale
        unitTextSize = baseUnitTextSize * scale
        statusCornerRadius = baseStatusCornerRadius * scale
        statusPaddingX = baseStatusPaddingX * scale
        statusPaddingY = baseStatusPaddingY * scale
        statusMarginTop = baseStatusMargin * scale


        // 虚线圆弧
        dashPaint.style = Paint.Style.STROKE
        dashPaint.strokeWidth = dashStrokeWidth
        dashPaint.color = dashColor
        dashPaint.pathEffect = DashPathEffect(floatArrayOf(8f, 4f), 0f)
        // 背景轨道
        trackPaint.style = Paint.Style.STROKE
        trackPaint.strokeWidth = strokeWidth
        trackPaint.color = this.trackColor
        trackPaint.strokeCap = Paint.Cap.ROUND
        // 进度轨道
        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeWidth = strokeWidth
        progressPaint.strokeCap = Paint.Cap.ROUND
        // 圆点
        dotPaint.style = Paint.Style.FILL
        dotPaint.color = Color.WHITE
        // 刻度文字
        scalePaint.color = scaleTextColor
        scalePaint.textSize = scaleTextSize
        scalePaint.typeface = AppFonts.bold
        // 分数文字
        scorePaint.color = scoreColor
        scorePaint.textSize = if (scoreBold) boldScoreTextSize else scoreTextSize
        scorePaint.typeface = AppFonts.bold
        // 单位文字
        unitPaint.color = scoreColor
        unitPaint.textSize = unitTextSize
        unitPaint.typeface = AppFonts.bold
        // 健康状态文字
        statusPaint.color = scoreColor
        statusPaint.textSize = unitTextSize
        statusPaint.typeface = AppFonts.bold
        // 状态背景
        statusBgPaint.color = statusBgColor
        statusBgPaint.style = Paint.Style.FILL
        // Before layout the width and height are 0, and a height whose 58.6% is at most 1dp gives
        // a radius of zero or less; either way nothing is drawn.
        if (centerX <= 0f || centerY <= 0f || arcRadius <= 0f) {
            return
        }

        // The dash gradient runs top to bottom across the full circle, fading from dashColor to
        // white, so the arc's lower ends are the palest part.
        dashPaint.shader = LinearGradient(
            centerX, centerY - arcRadius,
            centerX, centerY + arcRadius,
            dashColor, Color.WHITE,
            Shader.TileMode.CLAMP
        )
        val dashArcRect = RectF(
            centerX - arcRadius,
            centerY - arcRadius,
            centerX + arcRadius,
            centerY + arcRadius
        )
        // Android measures arc angles from three o'clock, increasing clockwise, so starting at
        // 135° and sweeping 270° leaves a 90° gap centered at the bottom.
        canvas.drawArc(dashArcRect, 135f, 270f, false, dashPaint)



        // Holds 0.75 of arcRadius, the same value as innerRadius below.
        val halfInnerRadius = arcRadius * innerRadiusRatio

        // toInt truncates, so 79.9 shows as "79", while the progress arc still uses the exact
        // value.
        val scoreText = currentScore.toInt().toString()
        val scoreWidth = scorePaint.measureText(scoreText)
        val scoreHeight = scorePaint.fontMetrics.descent - scorePaint.fontMetrics.ascent

        val appContext = AppContextHolder2.appContext ?: throw IllegalStateException("call init first")
        val unitText = appContext.getString(R.string.aijkjcy_home_pulse_new_score_unit)
        val unitWidth = unitPaint.measureText(unitText)
        val textSpacing = halfInnerRadius * textSpacingRatio

        // The score and unit are centered together as one run, with the unit starting at the end
        // of the score's measured width.
        val totalWidth = scoreWidth + unitWidth
        val startX = centerX - totalWidth / 2
        // At a height of 178dp this is 104.3 − 77.5 + 15.5 = 42.3dp, plus the score's line height.
        val baseY = centerY - halfInnerRadius + scoreHeight + textSpacing

        canvas.drawText(scoreText, startX, baseY, scorePaint)
        canvas.drawText(unitText, startX + scoreWidth, baseY, unitPaint)

        // 绘制健康状态背景
        val statusText = healthStatus
        val statusWidth = statusPaint.measureText(statusText)
        val statusHeight = statusPaint.fontMetrics.descent - statusPaint.fontMetrics.ascent
        val statusX = centerX - statusWidth / 2
        // The pill's top is statusMarginTop below the score baseline; the pill is twice
        // statusPaddingX wider than the text and twice statusPaddingY taller than its line.
        val statusY = baseY + statusMarginTop
        val statusRectLeft = statusX - statusPaddingX  // 水平内边距
        val statusRectTop = statusY
        val statusRectRight = statusX + statusWidth + statusPaddingX
        val statusRectBottom = statusY + statusHeight + statusPaddingY * 2  // 垂直内边距
        canvas.drawRoundRect(
            statusRectLeft,
            statusRectTop,
            statusRectRight,
            statusRectBottom,
            statusCornerRadius,
            statusCornerRadius,
            statusBgPaint
        )

        // 绘制健康状态文字
        val statusPaddingTotal = statusPaddingY * 2
        val statusRectHeight = statusHeight + statusPaddingTotal
        // Centers the status line inside the pill: the pill's top, plus statusPaddingY, plus the
        // line height, less descent, gives the baseline.
        val statusTextY =
            statusY + (statusRectHeight - statusHeight) / 2 + statusHeight - statusPaint.fontMetrics.descent
        canvas.drawText(statusText, statusX, statusTextY, statusPaint)

        // 绘制圆点和刻度文字
        for (score in 0..100 step 20) {
            // Each tick rotates the canvas about the center and draws at the top position;
            // restoring in finally keeps one rotation from leaking into the next tick or later
            // drawing.
            val save = canvas.save()
            // A score of 0 rotates by −135°, 50 by 0° (straight up) and 100 by +135°, which puts
            // the top point at the arc's start (135°) and end (45°).
            val rotateAngle =
                (score.toFloat() / maxScore) * 270f - 135f

            try {
                canvas.rotate(rotateAngle, centerX, centerY)


                val dotY = centerY - arcRadius * innerRadiusRatio
                canvas.drawCircle(centerX, dotY, dotRadius, dotPaint)


                val scaleText = score.toString()
                val textWidth = scalePaint.measureText(scaleText)
                val textHeight = scalePaint.fontMetrics.descent - scalePaint.fontMetrics.ascent
                val textX = centerX - textWidth / 2
                // The label is drawn in the rotated frame, so it sits on the tick's radius, one
                // line height plus scaleTextOffset inward from the dot, and turns with it.
                val textY = centerY - arcRadius * innerRadiusRatio + textHeight + scaleTextOffset

                canvas.drawText(scaleText, textX, textY, scalePaint)
            } finally {
                canvas.restoreToCount(save)
            }
        }

        val innerRadius = arcRadius * innerRadiusRatio


        val trackRectF = RectF(
            centerX - innerRadius,
            centerY - innerRadius,
            centerX + innerRadius,
            centerY + innerRadius
        )
        canvas.drawArc(trackRectF, 135f, 270f, false, trackPaint)




        // The sweep is proportional to the score: 79 gives 213.3° from the 135° start.
        val progressSweepAngle = (currentScore / maxScore) * 270f
        // The gradient runs vertically over the inner circle, so a segment's color depends on its
        // position, not on the score.
        progressPaint.shader = LinearGradient(
            centerX, centerY - innerRadius,
            centerX, centerY + innerRadius,
            progressStartColor, progressEndColor,
            Shader.TileMode.CLAMP
        )
        canvas.drawArc(
            trackRectF,
            135f,
            progressSweepAngle,
            false,
            progressPaint
        )

        val saveCount = canvas.save()

        // Rotating the top point by the sweep less 135° lands the dot on the progress arc's end;
        // for 79 that is 78.3°, just above three o'clock.
        val currentAngle = progressSweepAngle - 135f
        try {
            canvas.rotate(currentAngle, centerX, centerY)

            val dotY = centerY - innerRadius
            canvas.drawCircle(centerX, dotY, dotRadius, dotPaint)
        } finally {
            canvas.restoreToCount(saveCount)
        }
    }
}

/*
 * Draws a rounded track filled in proportion to progress (0..1), with an icon centered on each
 * end. Above the fill's end sits a popup bitmap showing the signed heartAgeDelta. The delta picks
 * both the fill color and the popup image in three bands: above 5, 1 to 5, and 0 or below. The
 * constructor rasterizes the five drawables into bitmaps once. onMeasure sizes the height as popup
 * plus spacing plus icon, and onDraw lays everything out from the bottom of the view upward.
 * Assigning either property redraws the view, and progress is clamped first.
 */
package com.velsaren.monitor.feature.measure.back.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.velsaren.monitor.R

class HeartAgeProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {
    private val density = context.resources.displayMetrics.density
    private val iconSizeDp = 34f
    private val iconPx = iconSizeDp * density
    private val progressHeightPx = 15f * density
    private val progressRadiusPx = progressHeightPx / 2f
    private val indicatorWidthPx = 34f * density
    private val indicatorHeightPx = 21f * density
    private val indicatorSpacingPx = 4f * density
    private val indicatorPadding = 3f * density

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#EDEDED")
        style = Paint.Style.FILL
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    private val trackRect = RectF()
    private val progressRect = RectF()
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = 13f * density
        textAlign = Paint.Align.CENTER
        typeface = Typeface.DEFAULT_BOLD
    }

    private val dangerColor = Color.parseColor("#F84949")
    private val warningColor = Color.parseColor("#FFA12B")
    private val normalColor = Color.parseColor("#30AE1F")

    private val warningBitmap: Bitmap?
    private val normalBitmap: Bitmap?
    private val indicatorImproveBitmap: Bitmap?
    private val indicatorAttentionBitmap: Bitmap?
    private val indicatorNormalBitmap: Bitmap?

    var progress: Float = 0.5f
        set(value) {
            // Values outside 0..1 are clamped, so 1.4 is stored as 1 and a full fill never
            // overshoots the right icon.
            field = value.coerceIn(0f, 1f)
            invalidate()
        }

    // 心脏年龄差
    var heartAgeDelta: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        warningBitmap = drawableToBitmap(context.getDrawable(R.drawable.aijkjcy_ic_pulse_report_heart_age_progress_warning))
        normalBitmap = drawableToBitmap(context.getDrawable(R.drawable.aijkjcy_ic_pulse_report_heart_age_progress_normal))
        indicatorImproveBitmap =
            drawableToBitmap(context.getDrawable(R.drawable.aijkjcy_ic_pulse_report_heart_age_progress_popup_improve))
        indicatorAttentionBitmap =
            drawableToBitmap(context.getDrawable(R.drawable.aijkjcy_ic_pulse_report_heart_age_progress_popup_attention))
        indicatorNormalBitmap =
            drawableToBitmap(context.getDrawable(R.drawable.aijkjcy_ic_pulse_report_heart_age_progress_popup_normal))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This is the wanted height; the track is centered within the icon band at the bottom, not
        // stacked as a separate row.
        val trackHeight = indicatorHeightPx + indicatorSpacingPx + iconPx
        val targetHeight = paddingTop + trackHeight.toInt() + paddingBottom
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(resolveSize(targetHeight, heightMeasureSpec), MeasureSpec.EXACTLY))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width.toFloat()
        val height = height.toFloat()
        // The track runs between the two icon centers: at density 2 and width 300 the icon is
        // 68px, so the track spans 34 to 266.
        val progressLeft = iconPx / 2
        val progressRight = width - iconPx / 2
        // The track and both icons share this center line, half an icon above the bottom edge.
        val progressCenterY = height - iconPx / 2
        val progressTop = height - iconPx / 2 - progressHeightPx / 2
        val progressBottom = height - iconPx / 2 + progressHeightPx / 2

        trackRect.set(progressLeft, progressTop, progressRight, progressBottom)
        canvas.drawRoundRect(trackRect, progressRadiusPx, progressRadiusPx, trackPaint)

        // 计算进度条color
        progressPaint.color = when {
            // For example, a delta of 6 picks the first color, 3 the second, and 0 or −2 the last.
            heartAgeDelta > 5 -> dangerColor
            heartAgeDelta > 0 -> warningColor
            else -> normalColor
        }

        // 计算进度条progress
        val clampedProgress = progressLeft + (progressRight - progressLeft) * progress

        // 绘制进度条
        if (clampedProgress > progressLeft) {
            progressRect.set(progressLeft, progressTop, clampedProgress, progressBottom)
            canvas.drawRoundRect(progressRect, progressRadiusPx, progressRadiusPx, progressPaint)
        }

        // attach icons
        warningBitmap?.let {
            // The icons are drawn after the track and fill, so they cover the rounded ends; a
            // drawable that failed to load is simply skipped.
            canvas.drawBitmap(it, null, RectF(progressLeft - iconSizeDp * density / 2, progressCenterY - iconSizeDp * density / 2, progressLeft + iconSizeDp * density / 2, progressCenterY + iconSizeDp * density / 2), null)
        }
        normalBitmap?.let {
            canvas.drawBitmap(it, null, RectF(progressRight - iconSizeDp * density / 2, progressCenterY - iconSizeDp * density / 2, progressRight + iconSizeDp * density / 2, progressCenterY + iconSizeDp * density / 2), null)
        }

        // 绘制指示器背景
        val indicatorBitmap = when {
            heartAgeDelta > 5 -> indicatorImproveBitmap
            heartAgeDelta > 0 -> indicatorAttentionBitmap
            else -> indicatorNormalBitmap
        } ?: return

        // 绘制指示器
        val indicatorBottom = progressTop - indicatorSpacingPx
        val indicatorTop = indicatorBottom - indicatorHeightPx
        // The popup is centered on the fill's end, then held inside the view: a fill end of 10px
        // with a 68px popup would give −24, which becomes 0.
        val indicatorLeft = (clampedProgress - indicatorWidthPx / 2).coerceIn(0f, this.width - indicatorWidthPx)

        canvas.drawBitmap(indicatorBitmap, null, RectF(indicatorLeft, indicatorTop, indicatorLeft + indicatorWidthPx, indicatorBottom), null)

        // 绘制数值文字
        val text = when {
            // Non-negative deltas get a plus sign: 0 shows as "+0", while −3 shows as "-3".
            heartAgeDelta >= 0 -> "+$heartAgeDelta"
            else -> heartAgeDelta.toString()
        }
        val centerX = indicatorLeft + indicatorWidthPx / 2f
        val textHeight = indicatorHeightPx - indicatorPadding
        val fontMetrics = textPaint.fontMetrics
        // fontMetrics.top is negative, so this centers the text's bounds within the popup height
        // minus the bottom padding.
        val baseline = indicatorTop + (textHeight - fontMetrics.bottom - fontMetrics.top) / 2f
        canvas.drawText(text, centerX, baseline, textPaint)
    }

    /**
     * A BitmapDrawable's own bitmap is returned as is. Any other drawable is rendered at its
     * intrinsic size, and a size of at least 1×1 is used when no intrinsic size is reported (−1).
     */
    private fun drawableToBitmap(drawable: Drawable?): Bitmap? {
        if (drawable == null) return null
        if (drawable is BitmapDrawable) return drawable.bitmap
        val bmp = Bitmap.createBitmap(
            drawable.intrinsicWidth.coerceAtLeast(1),
            drawable.intrinsicHeight.coerceAtLeast(1),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bmp)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bmp
    }
}

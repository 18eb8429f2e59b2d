/*
 * Draws a flat horizontal progress bar as two filled rectangles: a full-size background, then a
 * left-aligned fill whose width is the progress / maxProgress fraction of the view width. Every
 * property setter calls invalidate, so changing any value schedules a redraw. The two-argument
 * constructor loads initial values from XML attributes, falling back to app colour resources.
 */
package ai.dordevik.anurasdk.output.videoprogress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.velsaren.monitor.R

class VideoProgressView: View{

    var progress = 0f
        set(value) {
            field = value
            invalidate()
        }

    var maxProgress = 100f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * A single Paint is reused for both rectangles, with only its colour changed between draws.
     */
    private val paint = Paint().apply {
        style = Paint.Style.FILL_AND_STROKE
    }

    var progressBackgroundColor : Int = Color.WHITE
        set(value) {
            field = value
            invalidate()
        }

    var progressColor : Int = Color.RED
        set(value) {
            field = value
            invalidate()
        }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){

        if (context != null && attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.VideoProgressView, 0, 0)

            // These assignments go through the setters, so each one also calls invalidate.
            progress = typedArray.getFloat(R.styleable.VideoProgressView_progress,0f)
            maxProgress = typedArray.getFloat(R.styleable.VideoProgressView_max_progress,100f)
            progressBackgroundColor = typedArray.getColor(R.styleable.VideoProgressView_progress_background_color,typedArray.resources.getColor(com.velsaren.monitor.R.color.aijkjcy_exercise_video_progress_bg_color,null))
            progressColor = typedArray.getColor(R.styleable.VideoProgressView_progress_color,typedArray.resources.getColor(com.velsaren.monitor.R.color.aijkjcy_primary_red,null))

            // The TypedArray is recycled once all four attributes have been read.
            typedArray.recycle()
        }
    }


    override fun onDraw(canvas: Canvas) {

        paint.color = progressBackgroundColor
        canvas.drawRect(0f,0f,width.toFloat(),height.toFloat(),paint)

        // At zero or negative progress only the background is drawn.
        if(progress > 0f){
            paint.color = progressColor
            // Example: with width 300, progress 25 and maxProgress 100, the fill covers x from 0
            // to 75.
            canvas.drawRect(0f,0f,width * (progress / maxProgress),height.toFloat(),paint)
        }
    }

}

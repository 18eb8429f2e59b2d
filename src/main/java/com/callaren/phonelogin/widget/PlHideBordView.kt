/*
 * Hides the soft keyboard when a touch goes down outside every text field of the input area. On
 * each down event, the view compares the touch point with the bounds of the EditText children of
 * the llInputArea group, which is found once after inflation. The keyboard is hidden from the
 * focused view only when no field contains the point and the window's bottom safe inset is
 * positive. The event is always passed on to normal dispatch, so children still receive it.
 */
package com.callaren.phonelogin.widget

import ai.dordevik.anurasdk.output.codec2.WindowInsetUtil
import ai.dordevik.anurasdk.output.phonelogin.Logger2
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import com.callaren.phonelogin.R

class PlHideBordView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : FrameLayout(context, attributeSet) {

    private val logTag = "PlHideBordView"

    private var mChild: ViewGroup? = null
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Set only when the view is inflated from XML. Otherwise mChild stays null and
        // dispatchTouchEvent never hides the keyboard.
        mChild = findViewById(R.id.llInputArea)
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        val context = context
        Logger2.logError(logTag, "context is activity?:${context is Activity}")
        Logger2.logError(logTag, "mChild : $mChild")
        if (context is Activity && mChild != null && event?.action == MotionEvent.ACTION_DOWN) {
            var isHideBoard = true
            // Only direct children are checked, so an EditText nested deeper in the input area
            // does not keep the keyboard open.
            for (index in 0 until (mChild?.childCount ?: 0)) {
                val view = mChild?.getChildAt(index)
                if (view !is EditText) continue
                val location = intArrayOf(0, 0)
                view.getLocationInWindow(location)
                val ownLocation = intArrayOf(0, 0)
                getLocationInWindow(ownLocation)
                // Touch coordinates are relative to this view, so the field's window position is
                // shifted by this view's own window position. For example, a 200x50 field at
                // window (40, 300), inside this view at (0, 100), gives left 40, top 200, right
                // 240 and bottom 250. A touch at (100, 220) falls inside it and keeps the keyboard
                // up.
                val l = location[0] - ownLocation[0]
                val t = location[1] - ownLocation[1]
                Logger2.logDebug(logTag, "location:$location")
                val b = t + view.getHeight()
                val r = l + view.getWidth()
                // The comparisons are inclusive, so a touch exactly on a field's edge counts as
                // outside it.
                if ((event?.x ?: 0f) <= l.toFloat() || (event?.x
                        ?: 0f) >= r.toFloat() || (event?.y ?: 0f) <= t.toFloat() || (event?.y
                        ?: 0f) >= b.toFloat()
                ) {
                    continue
                } else {
                    isHideBoard = false
                }
            }

            Logger2.logError(logTag, "isHideBoard:$isHideBoard")
            if (isHideBoard) {
                val safeInsetBottom =
                    WindowInsetUtil.getSafeInsetBottom(context.window)
                if (safeInsetBottom > 0) {
                    val imm: InputMethodManager? =
                        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    val v: View? = context.currentFocus
                    if (v != null && imm != null) {
                        imm.hideSoftInputFromWindow(
                            v.windowToken,
                            InputMethodManager.HIDE_NOT_ALWAYS
                        );
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

}

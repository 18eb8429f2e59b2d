// Stand-in for contrarywind WheelView (Android-PickerView, not served): a plain vertical wheel that
// draws the adapter's items around the current one; a vertical drag moves the current item one row
// per line height, and lifting the finger tells the listener the index it settled on. No fling or
// 3D effect.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private int currentItem;
    private boolean cyclic;
    private int dividerWidth;
    private int dividerColor = 0xFFD5D5D5;
    private int itemsVisibleCount = 5;
    private int textColorCenter = 0xFF2A2A2A;
    private int textColorOut = 0xFFA8A8A8;
    private float textSize = 20f;
    private float lineSpacingMultiplier = 1.6f;
    private int textXOffset;
    private boolean alphaGradient;
    private float downY;
    private int downItem;

    public WheelView(Context context) { this(context, null); }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public WheelAdapter getAdapter() { return adapter; }
    public void setAdapter(WheelAdapter adapter) { this.adapter = adapter; setCurrentItem(currentItem); }
    public int getCurrentItem() { return currentItem; }

    public void setCurrentItem(int item) {
        int count = count();
        currentItem = count == 0 ? 0 : cyclic ? ((item % count) + count) % count : Math.max(0, Math.min(count - 1, item));
        invalidate();
    }

    public void setCyclic(boolean cyclic) { this.cyclic = cyclic; }
    public void setDividerWidth(int width) { dividerWidth = width; invalidate(); }
    public void setDividerColor(int color) { dividerColor = color; invalidate(); }
    public void setItemsVisibleCount(int count) { itemsVisibleCount = count % 2 == 0 ? count + 1 : count; requestLayout(); }
    public void setTextColorCenter(int color) { textColorCenter = color; invalidate(); }
    public void setTextColorOut(int color) { textColorOut = color; invalidate(); }
    /** In sp. */
    public void setTextSize(float size) { textSize = size; requestLayout(); }
    public void setTypeface(Typeface typeface) { paint.setTypeface(typeface); invalidate(); }
    public void setLineSpacingMultiplier(float multiplier) { lineSpacingMultiplier = multiplier; requestLayout(); }
    public void setTextXOffset(int offset) { textXOffset = offset; invalidate(); }
    public void setAlphaGradient(boolean gradient) { alphaGradient = gradient; invalidate(); }
    public void setOnItemSelectedListener(OnItemSelectedListener listener) { this.listener = listener; }

    private int count() { return adapter == null ? 0 : adapter.getItemsCount(); }

    private float lineHeight() {
        return textSize * getResources().getDisplayMetrics().scaledDensity * lineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (lineHeight() * itemsVisibleCount);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float line = lineHeight();
        float centerY = getHeight() / 2f;
        paint.setTextSize(textSize * getResources().getDisplayMetrics().scaledDensity);
        int half = itemsVisibleCount / 2;
        for (int offset = -half; offset <= half; offset++) {
            int index = currentItem + offset;
            if (cyclic && count > 0) index = ((index % count) + count) % count;
            if (index < 0 || index >= count) continue;
            paint.setColor(offset == 0 ? textColorCenter : textColorOut);
            if (alphaGradient && offset != 0) paint.setAlpha(Math.max(40, 255 - 60 * Math.abs(offset)));
            float baseline = centerY + offset * line - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f + textXOffset, baseline, paint);
        }
        if (dividerWidth > 0) {
            paint.setColor(dividerColor);
            paint.setStrokeWidth(dividerWidth);
            canvas.drawLine(0, centerY - line / 2f, getWidth(), centerY - line / 2f, paint);
            canvas.drawLine(0, centerY + line / 2f, getWidth(), centerY + line / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downItem = currentItem;
                return true;
            case MotionEvent.ACTION_MOVE:
                setCurrentItem(downItem + Math.round((downY - event.getY()) / lineHeight()));
                return true;
            case MotionEvent.ACTION_UP:
                // A tap with no drag still reports the current item at once. The library's wheel
                // scrolls a tapped row to the centre instead, and reports the selection only once
                // its scroll has settled.
                setCurrentItem(downItem + Math.round((downY - event.getY()) / lineHeight()));
                if (listener != null) listener.onItemSelected(currentItem);
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() { return super.performClick(); }
}

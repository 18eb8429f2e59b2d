/*
 * Holds the direction, thickness and drawable that DividerItemDecoration copies in its
 * constructor. The two-argument constructor fills them from a theme attribute read through the
 * given context, and falls back to a white ColorDrawable when the theme gives no drawable.
 */
package ai.dordevik.anurasdk.output.divider

import ai.dordevik.anurasdk.output.codec2.DpConverter
import ai.dordevik.anurasdk.output.subscribe2.SpacingItemDecoration
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import com.base.subscribe.SubInitManager

/**
 * 分割线配置类
 */
class DividerConfig {
    // 分割线方向
    var orientation = 0

    // 分割线尺寸
    var dividerSize = 0

    // 分割线 Drawable
    lateinit var divider: Drawable

    // The space between items of a list drawn without a divider (MultProductFragment's horizontal products).
    var itemSpace = 0

    /**
     * Leaves divider unset, and since it is lateinit, reading it before assigning, as
     * DividerItemDecoration's constructor does, throws UninitializedPropertyAccessException.
     */
    constructor()

    /**
     * 创建分割线配置
     *
     * @param mContex      context
     * @param orientation  配置类型：2 或其它值
     */
    constructor(
        mContex: Context,
        orientation: Int
    ) {
        when (orientation) {
            2 -> {
                this.orientation = DpConverter.dpToPx(1)
                this.dividerSize = 1
                val ta =
                    mContex.obtainStyledAttributes(SpacingItemDecoration.LIST_DIVIDER_ATTRS_ALT)
                this.divider = ta.getDrawable(0) ?: ColorDrawable(
                    SubInitManager.appContext.getColor(android.R.color.white)
                )
                // The TypedArray is recycled once its single drawable has been read, as TypedArray
                // requires.
                ta.recycle()
            }

            else -> {
                // Orientation 1 is the value DividerItemDecoration treats as vertical, so each
                // item after the first gets a strip dividerSize pixels tall above it.
                this.orientation = 1
                this.dividerSize = DpConverter.dpToPx(1)
                val ta = mContex.obtainStyledAttributes(SpacingItemDecoration.LIST_DIVIDER_ATTRS)
                this.divider = ta.getDrawable(0) ?: ColorDrawable(
                    SubInitManager.appContext.getColor(android.R.color.white)
                )
                // The TypedArray is recycled here just as in the other branch.
                ta.recycle()
            }
        }
    }
}

/*
 * A Lottie animation view that draws the text layers of its animations in the platform's default
 * bold typeface, whatever fonts they name; the three constructors only pass their arguments to the
 * Lottie view.
 */
package com.base.subscribe.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import com.airbnb.lottie.FontAssetDelegate
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition

class HomeRedLottieView : LottieAnimationView {
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    override fun setComposition(composition: LottieComposition) {
        super.setComposition(composition)
        // A new delegate is set on every composition change; it ignores fontFamily, so every
        // family maps to the same bold typeface.
        setFontAssetDelegate(object : FontAssetDelegate() {
            override fun fetchFont(fontFamily: String?): Typeface {
                return Typeface.DEFAULT_BOLD
            }

        })
    }
}

// Stand-in for ShadowLayout (com.lihang, JitPack only, not served): a FrameLayout that lays out and
// draws its children as given, without the shadow the library paints around them.
package com.lihang

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class ShadowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)

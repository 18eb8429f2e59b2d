package ai.dordevik.anurasdk.output.F8

import android.graphics.Typeface

/** The app's two fonts, loaded at start: a = alibaba_normal, b = alibaba_bold. */
object v6 {
    @JvmField var a: Typeface? = null
    @JvmField var b: Typeface? = null
}

package ai.dordevik.anurasdk.output.F8

import android.graphics.Typeface

/** The app's two fonts, loaded at start: normal = alibaba_normal, bold = alibaba_bold. */
object AppFonts {
    @JvmField var normal: Typeface? = null
    @JvmField var bold: Typeface? = null
}

package ai.dordevik.anuracream.utils

import android.graphics.Color

/** Colours the tracker views draw warnings and marks in. */
enum class AnuraColor(val value: Int) {
    RED(Color.rgb(0xE5, 0x39, 0x35)),
    WHITE(Color.WHITE)
}

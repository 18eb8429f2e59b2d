/*
 * Each constant carries an opaque packed ARGB colour int, except DarkTransparentBlack, whose alpha
 * 0xB3 leaves black partly see-through.
 */
package ai.dordevik.anurasdk.views.utils

import android.graphics.Color

/** The measurement UI's default colours. */
enum class AnuraMeasurementUIColors(val color: Int) {
    White(Color.WHITE),
    Black(Color.BLACK),
    Red(Color.rgb(0xE5, 0x39, 0x35)),
    DarkGreen(Color.rgb(0x00, 0x8A, 0x5C)),
    DarkBlue(Color.rgb(0x1A, 0x2B, 0x4C)),
    LightGray(Color.rgb(0xD0, 0xD0, 0xD0)),
    DarkTransparentBlack(Color.argb(0xB3, 0, 0, 0))
}

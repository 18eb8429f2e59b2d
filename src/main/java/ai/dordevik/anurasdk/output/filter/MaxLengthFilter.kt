package ai.dordevik.anurasdk.output.filter

import android.text.InputFilter
import android.text.Spanned

/** Keeps a login field to its length: kind 3 a phone number (11 digits), kind 2 an SMS code (6). */
class MaxLengthFilter(kind: Int) : InputFilter {
    private val max = if (kind == 3) 11 else 6

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val room = max - (dest.length - (dend - dstart))
        return when {
            room >= end - start -> null
            room <= 0 -> ""
            else -> source.subSequence(start, start + room)
        }
    }
}

package com.base.subscribe.spannable

import android.text.SpannableString
import android.text.SpannableStringBuilder

/**
 * Replaces the matches of [regex] in [text], from [startIndex] on, with what [replacement] makes of
 * each (only the first match when [firstOnly]); the text's other spans stay.
 */
fun replaceSpan(
    text: CharSequence,
    regex: Regex,
    firstOnly: Boolean,
    startIndex: Int,
    replacement: (MatchResult) -> CharSequence
): CharSequence {
    val result = SpannableStringBuilder(text)
    var shift = 0
    for (match in regex.findAll(text, startIndex)) {
        val value = replacement(match)
        result.replace(match.range.first + shift, match.range.last + 1 + shift, value)
        shift += value.length - match.value.length
        if (firstOnly) break
    }
    return result
}

/** [text] with [what] spanning all of it. */
fun setSpan(text: CharSequence, what: Any, flags: Int): CharSequence =
    SpannableString(text).apply { setSpan(what, 0, length, flags) }

/*
 * Builds a CharSequence in which passages of a string wrapped in a marker are struck through,
 * using the replaceSpan and setSpan helpers.
 */
package com.base.subscribe.utils

import ai.dordevik.anurasdk.output.subscribe2.AppLog2
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import androidx.annotation.Keep
import com.base.subscribe.spannable.replaceSpan
import com.base.subscribe.spannable.setSpan

@Keep
object SubSpannableUtil {
    private const val TAG = "SubSpannableUtil"

    /**
     * Strikes through every part of [sourceString] wrapped in [marker] and drops the markers.
     */
    fun addDeleteLine(sourceString: String, marker: String): CharSequence? {
        // The lazy group pairs each marker with the nearest following one, and the lambda builds
        // the replacement for each match. For example, marker "~" on "a ~9~ b" strikes through
        // "9"; "." does not match across line breaks.
        return replaceSpan(
            sourceString, """${Regex.escape(marker)}(.*?)${Regex.escape(marker)}""".toRegex(), false, 0
        ) { matchResult ->
            AppLog2.log(TAG, "addDeleteLine() matchResult  = ${matchResult.value}")
            setSpan(
                SpannableString(matchResult.value.replace(marker, "")),
                StrikethroughSpan(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

}

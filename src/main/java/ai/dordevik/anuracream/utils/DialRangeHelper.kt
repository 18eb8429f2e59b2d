package ai.dordevik.anuracream.utils

import android.util.Range
import androidx.annotation.RestrictTo

/**
 * Maps a range of values to a dial group and scale.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class DialRangeHelper(var group: Int, var scale: Int, var range: Range<Double>)

package ai.dordevik.anurasdk.output.bufferutil

import ai.dordevik.anurasdk.output.bytestream.SegmentedByteString

/**
 * Returns the index of the segment that holds the byte at `pos`, found by a binary search of
 * `pos + 1` over the directory entries of the segments.
 */
fun SegmentedByteString.segmentIndex(pos: Int): Int {
    val segmentDirectory: IntArray = directory

    val target: Int = pos + 1
    var low = 0
    var high = segments.size - 1
    var index = 0
    while (true) {
        if (low > high) {
            // A miss is encoded as -(insertion point) - 1, which inv() below reverses.
            index = -low - 1
            break
        }
        // ushr keeps the midpoint correct even if low + high overflows Int.
        index = (low + high) ushr 1
        val midValue = segmentDirectory[index]
        if (midValue < target) {
            low = index + 1
        } else if (midValue > target) {
            high = index - 1
        } else {
            break
        }
    }

    // When not found, the insertion point is the segment that contains pos.
    return if (index >= 0) index else index.inv()
}

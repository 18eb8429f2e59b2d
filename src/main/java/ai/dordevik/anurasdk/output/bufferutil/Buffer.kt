package ai.dordevik.anurasdk.output.bufferutil

import ai.dordevik.anurasdk.output.bufferutil.Buffer
import ai.dordevik.anurasdk.output.bytestream.Options
import ai.dordevik.anurasdk.output.bytestream.Segment

import kotlin.text.Charsets

/**
 * Lowercase hex digits, indexed by nibble value, so HEX_DIGITS[10] is 'a'.
 */
val HEX_DIGITS: ByteArray =
    "0123456789abcdef".toByteArray(Charsets.UTF_8)

/**
 * Returns true if `bytes[1 until bytesLimit]` match the data starting at [segmentPos] in [segment],
 * following the segment chain when a segment runs out. The first byte is assumed to match already.
 */
fun rangeEquals(
    segment: Segment,
    segmentPos: Int,
    bytes: ByteArray,
    bytesLimit: Int
): Boolean {
    var segment: Segment = segment
    var segmentPos: Int = segmentPos
    var segmentLimit: Int = segment.limit
    var segmentData: ByteArray = segment.data

    // Starts at 1 because the caller has already matched the first byte.
    for (i in 1 until bytesLimit) {
        // When this segment is used up, move to the next one. The `!!` requires the chain to hold
        // bytesLimit - 1 more bytes.
        if (segmentPos == segmentLimit) {
            segment = segment.next!!
            segmentData = segment.data
            segmentPos = segment.pos
            segmentLimit = segment.limit
        }

        if (segmentData[segmentPos] != bytes[i]) return false
        segmentPos++
    }

    return true
}

fun Buffer.readUtf8Line(newline: Long): String {
    return when {
        // The `newline > 0` check stops getByte(-1) when the '\n' is at index 0. For "ab\r\n" with
        // newline 3, this returns "ab".
        newline > 0 && getByte(newline - 1L) == '\r'.code.toByte() -> {
            // Read everything until '\r\n', then skip the '\r\n'.
            val result = readString(newline - 1L, Charsets.UTF_8)
            skip(2L)
            result
        }
        else -> {
            // Read everything until '\n', then skip the '\n'.
            val result = readString(newline, Charsets.UTF_8)
            skip(1L)
            result
        }
    }
}

/**
 * Selects from the next bytes, returning the index of the longest target that matches.
 * Returns -1 if no target matches the bytes, or -2 if [selectTruncated] is set and the buffer
 * ends before the selection is complete.
 *
 * @param options Targets.
 * @param selectTruncated Whether to report truncated input as -2.
 */
fun Buffer.select(options: Options, selectTruncated: Boolean): Int {
    val seg: Segment? = head
    // An empty buffer matches nothing. It reports -2 only when truncation is requested.
    if (seg == null) {
        return if (selectTruncated) -2 else -1
    }

    var segment: Segment? = seg
    var segmentData: ByteArray = seg.data
    var segmentPos: Int = seg.pos
    var segmentLimit: Int = seg.limit

    val trie: IntArray = options.trie
    var triePos: Int = 0
    var scanTarget: Int = -1

    navigateTrie@
    while (true) {
        // Each trie node starts with its scan/select size followed by the target that ends here.
        val scanOrSelect = trie[triePos++]
        val possibleTarget = trie[triePos++]
        if (possibleTarget != -1) {
            scanTarget = possibleTarget
        }

        if (segment == null) {
            break
        }

        var nextStep = 0
        var nextSegmentPos = 0

        // A negative size means scan: the next -scanOrSelect trie entries must match in sequence.
        // For example, -3 means three bytes.
        if (scanOrSelect < 0) {
            // Scan: every byte of the prefix has to match in order.
            val trieLimit = triePos + -1 * scanOrSelect
            while (true) {
                nextSegmentPos = segmentPos + 1
                // Masked to 0..255 because the trie holds bytes as unsigned values.
                val segmentByte = segmentData[segmentPos].toInt() and 0xff
                val nextTriePos = triePos + 1
                if (segmentByte != trie[triePos]) return scanTarget
                val scanComplete = nextTriePos == trieLimit

                // We have consumed all the bytes from this segment. Advance.
                if (nextSegmentPos == segmentLimit) {
                    segment = segment!!.next!!
                    nextSegmentPos = segment.pos
                    segmentLimit = segment.limit
                    segmentData = segment.data
                    // The segments form a ring, so arriving back at the head means every byte has
                    // been read.
                    if (segment === seg) {
                        // We were unable to complete the scan.
                        if (!scanComplete) break@navigateTrie
                        // Null makes the next pass record that node's target and then leave the
                        // loop.
                        segment = null
                    }
                }

                if (scanComplete) {
                    nextStep = trie[nextTriePos]
                    break
                }

                segmentPos = nextSegmentPos
                triePos = nextTriePos
            }
        } else {
            // Select: pick the branch whose byte matches the next byte.
            nextSegmentPos = segmentPos + 1
            val segmentByte = segmentData[segmentPos].toInt() and 0xff
            val selectLimit = triePos + scanOrSelect
            while (true) {
                // No branch byte matched, so return the longest target found so far, or -1.
                if (triePos == selectLimit) return scanTarget

                if (segmentByte == trie[triePos]) {
                    // Each child step sits scanOrSelect entries after its branch byte.
                    nextStep = trie[triePos + scanOrSelect]
                    if (nextSegmentPos == segmentLimit) {
                        segment = segment!!.next!!
                        nextSegmentPos = segment.pos
                        segmentLimit = segment.limit
                        segmentData = segment.data
                        if (segment === seg) {
                            segment = null
                        }
                    }
                    break
                }

                triePos++
            }
        }

        // Branch if we've found our match, otherwise continue scanning in the direction given.
        if (nextStep >= 0) return nextStep
        // A negative step is the negated trie offset of the next node.
        triePos = -nextStep
        segmentPos = nextSegmentPos
    }

    // The buffer ran out of data before a decision could be made.
    return if (selectTruncated) -2 else scanTarget
}

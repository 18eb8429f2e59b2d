/*
 * Writes a string with ESCAPE_STRINGS entries substituted for matching characters, passing
 * unchanged text to the writer in whole runs rather than char by char.
 */
package ai.dordevik.anurasdk.output.codec

internal object EscapingWriter {
     fun doWriteEscaping(text: String, writeImpl: (value: String, fromIndex: Int, toIndex: Int) -> Unit) {
        var afterLastEscapedChar = 0

        for (idx in text.indices) {
            val c = text[idx]
            // Flush the plain run before this char, then write its escape sequence
            val escaped = if (c.code < ESCAPE_STRINGS.size) ESCAPE_STRINGS[c.code] else null
            if (escaped != null) {
                writeImpl(text, afterLastEscapedChar, idx)
                writeImpl(escaped, 0, escaped.length)
                afterLastEscapedChar = idx + 1
            }
        }

        // For a 3-char text where only index 1 has an escape, the calls are text 0..1, the escape,
        // then text 2..3; with no escapes a single call covers the whole string.
        writeImpl(text, afterLastEscapedChar, text.length)
    }
}

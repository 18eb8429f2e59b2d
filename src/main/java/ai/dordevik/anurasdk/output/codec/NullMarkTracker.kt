/*
 * Tracks which elements of a descriptor have been read by wrapping JsonElementMarker with a
 * callback that records whether an unread element is required yet nullable.
 */
package ai.dordevik.anurasdk.output.codec

import ai.dordevik.anurasdk.output.descriptors.SerialDescriptor
import ai.dordevik.anurasdk.output.pulseview.JsonElementMarker

class NullMarkTracker(descriptor: SerialDescriptor) {
    private val origin: JsonElementMarker

    init {
        origin = JsonElementMarker(descriptor, ::readIfAbsent)
    }

    internal var isUnmarkedNull = false
        private set

    private fun readIfAbsent(descriptor: SerialDescriptor, index: Int): Boolean {
        // True only for a non-optional element with a nullable type; each callback overwrites the
        // previous result.
        isUnmarkedNull =
            !descriptor.isElementOptional(index) && descriptor.getElementDescriptor(index).isNullable
        return isUnmarkedNull
    }

    internal fun mark(index: Int) {
        origin.mark(index)
    }

    internal fun nextUnmarkedIndex(): Int =
        origin.nextUnmarkedIndex()
}

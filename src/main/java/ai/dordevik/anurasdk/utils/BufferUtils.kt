package ai.dordevik.anurasdk.utils

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.nio.ShortBuffer

/** Direct, native-order buffers for GL calls. */
object BufferUtils {
    /** [values] in [reuse] when it is large enough, else in a new buffer; positioned at 0. */
    @JvmStatic
    fun getNativeOrderBuffer(values: FloatArray, reuse: FloatBuffer?): FloatBuffer {
        val buffer = if (reuse != null && reuse.capacity() >= values.size) reuse
        else ByteBuffer.allocateDirect(values.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        buffer.clear()
        buffer.put(values).position(0)
        return buffer
    }

    @JvmStatic
    fun getNativeOrderBuffer(values: ShortArray): ShortBuffer {
        val buffer = ByteBuffer.allocateDirect(values.size * 2).order(ByteOrder.nativeOrder()).asShortBuffer()
        buffer.put(values).position(0)
        return buffer
    }
}

package ai.dordevik.anurasdk.output.binder

import com.tools.pay.entity.PushMessage
import com.velsaren.monitor.R
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * The binder of the notice list's message rows: their view type is their layout; it keeps the
 * messages opened from this list ([readMessages]), whose rows then lose their unread dot, and tells
 * each such mark through [observerMsg].
 */
class DataSource {
    @JvmField val viewType = R.layout.aijkjcy_item_msg_layout
    val readMessages = HashSet<PushMessage>()
    private val marks = MutableSharedFlow<ReadMark>(extraBufferCapacity = 16)

    /** A message marked read in this list. */
    class ReadMark(val msg: PushMessage)

    fun markRead(msg: PushMessage) {
        readMessages += msg
        marks.tryEmit(ReadMark(msg))
    }

    fun observerMsg(): SharedFlow<ReadMark> = marks
}

/*
 * Stamps each event with the wall-clock millisecond of its creation; two instances of the same
 * concrete class created in the same millisecond are equal and hash alike.
 */
package ai.dordevik.anurasdk.output.subscribe2

/**
 * 时间戳事件基类
 *
 * 创建时记录当前时间，equals / hashCode 按实际类型和创建时间比较。
 */
abstract class TimestampedEvent {
    val createdAt: Long = System.currentTimeMillis()

    final override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as TimestampedEvent
        return createdAt == other.createdAt
    }

    final override fun hashCode(): Int = createdAt.hashCode()
}

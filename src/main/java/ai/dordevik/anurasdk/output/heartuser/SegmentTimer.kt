/*
 * Tracks a countdown segment whose deadline is kept in private shared preferences, so it lasts
 * across sessions, and a stop flag makes the next read restart at 30 minutes.
 */
package ai.dordevik.anurasdk.output.heartuser

import ai.dordevik.anurasdk.output.codec2.AppContextHolder2

import android.content.Context
import android.content.SharedPreferences

object SegmentTimer {

    /**
     * Opened on first use, so the application context must be available by the first call.
     */
    private val preferences: Lazy<SharedPreferences> = lazy {
        AppContextHolder2.requireAppContext().getSharedPreferences(
            "segment_limit_prefs",
            Context.MODE_PRIVATE
        )
    }

    private const val SEGMENT_DEADLINE_KEY = "segment_deadline"
    private const val STOPPED_AT_ZERO_KEY = "stopped_at_zero"
    private const val DEFAULT_SEGMENT_MILLIS = 30L * 60 * 1000

    /**
     * กำหนด deadline ใหม่ (เก็บไว้ใน SharedPreferences จึงใช้ได้ข้ามเซสชัน)
     */
    fun saveSegmentDeadline(durationMillis: Long) {
        // Zero or negative durations leave the stored deadline and flag unchanged.
        if (durationMillis <= 0) return
        preferences.value.edit().apply {
            putLong(SEGMENT_DEADLINE_KEY, System.currentTimeMillis() + durationMillis)
            putBoolean(STOPPED_AT_ZERO_KEY, false)
            apply()
        }
    }

    /**
     * อ่านเวลาที่เหลือ
     * - ถ้าเคยหยุดเพราะหมดเวลา เริ่มใหม่ได้เลย (รีเซ็ต 30 นาที)
     */
    fun getRemainingMillis(): Long {
        val stoppedAtZero = preferences.value.getBoolean(STOPPED_AT_ZERO_KEY, false)
        // Clears the deadline and the flag together, so only this one read is reset to a full
        // segment.
        if (stoppedAtZero) {
            // ถ้าหยุดเพราะหมดเวลา ให้รีเซ็ตทันทีเริ่มใหม่ได้
            preferences.value.edit()
                .remove(SEGMENT_DEADLINE_KEY)
                .putBoolean(STOPPED_AT_ZERO_KEY, false)
                .apply()
            return DEFAULT_SEGMENT_MILLIS
        }

        val deadline = preferences.value.getLong(SEGMENT_DEADLINE_KEY, 0L)
        // With no deadline saved yet, the result is a full 30-minute segment.
        if (deadline <= 0L) return DEFAULT_SEGMENT_MILLIS

        val now = System.currentTimeMillis()
        val diff = deadline - now

        return if (diff > 0L) {
            diff
        } else {
            // เลย deadline แล้ว: คืนเวลาที่เหลือของรอบ 30 นาทีปัจจุบัน
            val elapsedTotal = now - deadline
            // Past the deadline, time wraps in 30-minute cycles: 70 minutes late gives a partial
            // of 10 and returns 20, while exactly 60 minutes late gives a partial of 0 and returns
            // 30.
            val partial = elapsedTotal % DEFAULT_SEGMENT_MILLIS
            if (partial == 0L) {
                DEFAULT_SEGMENT_MILLIS
            } else {
                DEFAULT_SEGMENT_MILLIS - partial
            }
        }
    }
}

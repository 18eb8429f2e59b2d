package com.velsaren.monitor.db.model

import ai.dordevik.anurasdk.output.database3.AppState
import ai.dordevik.anurasdk.output.database3.PulseListLoader
import ai.dordevik.anurasdk.output.oaid.IntListConverter
import ai.dordevik.anurasdk.output.pulse4.PulseMedian

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import java.util.Calendar

import kotlin.jvm.JvmStatic

/**
 * 脉诊数据
 */
@Keep
@Entity(tableName = "pulse")
@TypeConverters(IntListConverter::class)
data class Pulse(
    /**
     * 自增长id
     */
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,

    /**
     * 心率
     */
    @ColumnInfo(name = "pulse")
    val pulse: Int = 0,

    /**
     * hrv
     */
    @ColumnInfo(name = "hrv")
    val hrv: Int = 0,

    /**
     * hrv-sdnn
     */
    @ColumnInfo(name = "sdnn", defaultValue = "0")
    val sdnn: Float = 0.0f,

    /**
     * hrv-rmssd
     */
    @ColumnInfo(name = "rmssd", defaultValue = "0")
    val rmssd: Float = 0.0f,

    /**
     * 压力指数
     */
    @ColumnInfo(name = "stress_index", defaultValue = "0")
    val stressIndex: Float = 0.0f,

    /**
     * 脉诊列表
     */
    @ColumnInfo(name = "pulse_list")
    val pulseList: List<Int> = emptyList(),

    /**
     * 状态
     */
    @ColumnInfo(name = "status")
    val status: String = "",

    /**
     * 创建时间
     */
    @ColumnInfo(name = "create_time")
    val createTime: Long = 0,
) {
    /**
     * pulseList is stored through the IntListConverter type converter declared on the entity, since Room cannot
     * store a List<Int> column directly.
     */
    companion object {
        /**
         * 脉诊结果转数据model
         *
         * @param pulseList 脉诊列表
         * @param pulse 平均心率
         * @param sdnn hrv-sdnn
         * @param rmssd hrv-rmssd
         * @param stressIndex 精神压力指数
         *
         * @return 脉诊数据model
         */
        @JvmStatic
        fun fromMeasureResult(
            pulseList: List<Int>,
            pulse: Int,
            sdnn: Float,
            rmssd: Float,
            stressIndex: Float,
        ): Pulse {
            // Arguments pass in parameter order; sdnn, rmssd and stressIndex are all Float, so
            // swapping any two would still compile and silently store the wrong values.
            return PulseMedian.createMedianPulse(pulseList, pulse, sdnn, rmssd, stressIndex)
        }

        /** Saves a pulse record; the recent list is sent on AppState.pulseFlow. */
        suspend fun insert(pulse: Pulse): Boolean = AppState.savePulse(pulse)

        /** The pulse records of the last [days] days, today included, oldest first. */
        suspend fun queryByDay(days: Int): List<Pulse> {
            val since = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
                add(Calendar.DAY_OF_YEAR, 1 - days)
            }.timeInMillis
            return (PulseListLoader().invoke() as List<*>).filterIsInstance<Pulse>().filter { it.createTime >= since }.reversed()
        }
    }
}

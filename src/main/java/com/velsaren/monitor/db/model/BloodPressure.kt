package com.velsaren.monitor.db.model

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 血压数据
 */
@Keep
@Entity(tableName = "blood_pressure")
class BloodPressure(
    /**
     * 自增长id
     */
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,

    /**
     * 收缩压
     */
    @ColumnInfo(name = "sys")
    val sys: Int = 0,

    /**
     * 舒张压
     */
    @ColumnInfo(name = "dia")
    val dia: Int = 0,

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
)

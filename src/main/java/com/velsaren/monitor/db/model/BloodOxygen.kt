package com.velsaren.monitor.db.model

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 血氧数据
 */
@Keep
@Entity(tableName = "blood_oxygen")
class BloodOxygen(
    /**
     * 自增长id
     */
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,

    /**
     * 血氧值
     */
    @ColumnInfo(name = "value_percent")
    val valuePercent: Int = 0,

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

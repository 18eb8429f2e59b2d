/*
 * Room entity for one face-scan measurement row, also Parcelable so an instance can be passed
 * between Android components. The SQL column defaults on trial and measure_type give those columns
 * a value at the database level, while the Kotlin defaults fill any constructor argument left out.
 * writeToParcel flattens every field in declaration order, and CREATOR has to read them back in
 * exactly that order. formatMeasureResultsToPulseFace builds an instance from a
 * MeasurementResults.
 */
package com.velsaren.monitor.db.model

import ai.dordevik.anurasdk.core.result.MeasurementResults
import ai.dordevik.anurasdk.output.session2.PulseFaceCreator
import ai.dordevik.anurasdk.output.pulse4.PulseFaceMapper

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * 脉诊方案1数据
 */
@Keep
@Entity(tableName = "pulse_face")
class PulseFace(
    /**
     * 自增长ID
     */
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    /**
     * 质量分数,取Social Wellbeing,精神状态
     */
    @ColumnInfo(name = "score")
    val score: Float = 0.0f,

    /**
     * 心率
     */
    @ColumnInfo(name = "pulse")
    val pulse: Float = 0.0f,

    /**
     * 呼吸
     */
    @ColumnInfo(name = "breath")
    val breath: Float = 0.0f,

    /**
     * 收缩压
     */
    @ColumnInfo(name = "sys")
    val sys: Float = 0.0f,

    /**
     * 舒张压
     */
    @ColumnInfo(name = "dia")
    val dia: Float = 0.0f,

    /**
     * hrv
     */
    @ColumnInfo(name = "hrv")
    val hrv: Float = 0.0f,

    /**
     * 心脏负荷
     */
    @ColumnInfo(name = "cardiac_workload")
    val cardiacWorkload: Float = 0.0f,

    /**
     * 精神压力指数
     */
    @ColumnInfo(name = "mental_stress_index")
    val mentalStressIndex: Float = 0.0f,

    /**
     * 体重指数
     */
    @ColumnInfo(name = "bmi")
    val bmi: Float = 0.0F,

    /**
     * 腰高比
     */
    @ColumnInfo(name = "waist_to_height_ratio")
    val waistToHeightRatio: Float = 0.0F,

    /**
     * 身体形态指数
     */
    @ColumnInfo(name = "body_shape_index")
    val bodyShapeIndex: Float = 0.0F,

    /**
     * 心血管疾病风险
     */
    @ColumnInfo(name = "cardiovascular_disease_risk")
    val cardiovascularDiseaseRisk: Float = 0.0f,

    /**
     * 心脏病风险
     */
    @ColumnInfo(name = "heart_attack_risk")
    val heartAttackRisk: Float = 0.0f,

    /**
     * 中风风险
     */
    @ColumnInfo(name = "stroke_risk")
    val strokeRisk: Float = 0.0f,

    /**
     * 高血压风险
     */
    @ColumnInfo(name = "hypertension_risk")
    val hypertensionRisk: Float = 0.0f,

    /**
     * 2型糖尿病风险
     */
    @ColumnInfo(name = "type_2_diabetes_risk")
    val type2DiabetesRisk: Float = 0.0f,

    /**
     * 超胆固醇风险
     */
    @ColumnInfo(name = "hypercholesterolemia_risk")
    val hypercholesterolemiaRisk: Float = 0.0f,

    /**
     * 高甘油三酯风险
     */
    @ColumnInfo(name = "hypertriglyceridemia_risk")
    val hypertriglyceridemiaRisk: Float = 0.0f,

    /**
     * 血红蛋白HbA1c指数
     */
    @ColumnInfo(name = "hemoglobin_a1c_risk")
    val hemoglobinA1cRisk: Float = 0.0f,

    /**
     * 空腹血糖风险
     */
    @ColumnInfo(name = "fasting_blood_glucose_risk")
    val fastingBloodGlucoseRisk: Float = 0.0f,

    /**
     * 脂肪肝风险
     */
    @ColumnInfo(name = "fatty_liver_disease_risk")
    val fattyLiverDiseaseRisk: Float = 0.0f,

    /**
     * 总体代谢健康风险
     */
    @ColumnInfo(name = "overall_metabolic_health_risk")
    val overallMetabolicHealthRisk: Float = 0.0f,

    /**
     * 创建时间
     */
    @ColumnInfo(name = "create_time")
    val createTime: Long = 0,

    /**
     * 是否有效，0-无效有错误，1-有效
     */
    @ColumnInfo(name = "valid")
    val valid: Boolean = false,

    /**
     * 是否为试用Trial
     */
    @ColumnInfo(name = "trial", defaultValue = "false")
    val trial: Boolean = false,

    /**
     * 测量来源
     */
    @ColumnInfo(name = "measure_type", defaultValue = "server")
    val measureType: String = "server",

) : Parcelable {

    // Returns 0 because no field is a file descriptor, so no special content kinds are flagged.
    override fun describeContents(): Int {
        return 0
    }

    // Writes the fields in a fixed order: id, twenty-two floats from score to
    // overallMetabolicHealthRisk, createTime, the two flags, then measureType. Adding, removing or
    // reordering a write without the same change on the reading side shifts every later value.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeFloat(score)
        dest.writeFloat(pulse)
        dest.writeFloat(breath)
        dest.writeFloat(sys)
        dest.writeFloat(dia)
        dest.writeFloat(hrv)
        dest.writeFloat(cardiacWorkload)
        dest.writeFloat(mentalStressIndex)
        dest.writeFloat(bmi)
        dest.writeFloat(waistToHeightRatio)
        dest.writeFloat(bodyShapeIndex)
        dest.writeFloat(cardiovascularDiseaseRisk)
        dest.writeFloat(heartAttackRisk)
        dest.writeFloat(strokeRisk)
        dest.writeFloat(hypertensionRisk)
        dest.writeFloat(type2DiabetesRisk)
        dest.writeFloat(hypercholesterolemiaRisk)
        dest.writeFloat(hypertriglyceridemiaRisk)
        dest.writeFloat(hemoglobinA1cRisk)
        dest.writeFloat(fastingBloodGlucoseRisk)
        dest.writeFloat(fattyLiverDiseaseRisk)
        dest.writeFloat(overallMetabolicHealthRisk)
        dest.writeLong(createTime)
        // The two flags go out as ints, 1 for true and 0 for false, so the reading side has to
        // turn them back into Booleans from those values.
        dest.writeInt(if (valid) 1 else 0)
        dest.writeInt(if (trial) 1 else 0)
        // Written last, so it is also read last; for an instance built with defaults this is
        // server.
        dest.writeString(measureType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PulseFace> = PulseFaceCreator(8)

        /**
         * 转实体类
         *
         * @param results 测量数据结果
         * @param isTrial 是否试用
         *
         * @return 转换成实体类数据
         */
        @JvmStatic
        fun formatMeasureResultsToPulseFace(
            results: MeasurementResults,
            isTrial: Boolean,
        ): PulseFace {
            // Mapping is delegated to PulseFaceMapper, and isTrial is passed through unchanged so
            // the mapper can set the trial flag from it.
            return PulseFaceMapper.toPulseFace(results, isTrial)
        }
    }
}

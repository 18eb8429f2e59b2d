/*
 * Wraps one BloodPressure record; toString prints it under the shorter name ContentItem.
 */
package ai.dordevik.anurasdk.output.bloodpressure2

import com.velsaren.monitor.db.model.BloodPressure

data class BloodPressureContentItem(
    val bloodPressure: BloodPressure
) {
    override fun toString(): String = "ContentItem(bloodPressure=$bloodPressure)"
}

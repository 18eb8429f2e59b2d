/*
 * Groups an image URL, a name, a duration and a calorie value into one immutable value.
 */
package ai.dordevik.anurasdk.output.train2

data class TrainDetailHeaderData(
    val bigImgUrl: String,
    val name: String,
    val duration: Long,
    val calorie: Long
)

package ai.dordevik.anurasdk.face

/** Head pose angles in degrees. */
data class PoseAngle(val pitch: Double, val yaw: Double, val roll: Double)

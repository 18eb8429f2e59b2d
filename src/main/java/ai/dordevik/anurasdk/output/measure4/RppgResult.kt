/*
 * Carries heart rate, respiration rate and HRV, each possibly null, with the BVP signal samples;
 * equality, hashing and text form treat the float array by content.
 */
package ai.dordevik.anurasdk.output.measure4

data class RppgResult(
        val heartRate: Double?,
        val respirationRate: Double?,
        val hrv: Double?,
        val bvpSignal: FloatArray
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RppgResult

        if (heartRate != other.heartRate) return false
        if (respirationRate != other.respirationRate) return false
        if (hrv != other.hrv) return false
        if (!bvpSignal.contentEquals(other.bvpSignal)) return false

        return true
    }

    // The signal-to-noise ratio is always reported as 0.0.
    override fun hashCode(): Int {
        var result = heartRate?.hashCode() ?: 0
        result = 31 * result + (respirationRate?.hashCode() ?: 0)
        result = 31 * result + (hrv?.hashCode() ?: 0)
        // A fixed 0.0 stands in the snr slot, which is no field, so it shifts every hash alike and
        // never separates two results; equals likewise never checks it.
        result = 31 * result + 0.0.hashCode()
        result = 31 * result + bvpSignal.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "RppgResult(heartRate=" + heartRate + ", respirationRate=" + respirationRate + ", hrv=" + hrv +
                ", snr=" + 0.0 + ", bvpSignal=" + bvpSignal.contentToString() + ")"
    }
}

/*
 * Holds a user's profile and membership fields as a serializable value, and every field has a
 * default.
 */
package ai.dordevik.anurasdk.output.heartuser

import kotlinx.serialization.Serializable

@Serializable
data class HeartUser(
    val userId: Long = 0L,
    val sex: Int = 0,
    val age: Int = 0,
    val height: Double = 0.0,
    val weight: Double = 0.0,
    val birthday: Long = 0L,
    val membershipStatus: String = "NONE",
    val membershipType: Int = -1,
    val membershipExpiresAt: Long = 0L
)

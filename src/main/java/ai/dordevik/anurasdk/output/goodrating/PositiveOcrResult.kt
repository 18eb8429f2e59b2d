package ai.dordevik.anurasdk.output.goodrating

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The app server's answer to a review-screenshot check (requests.ResponseParser's default kind): 1 when it shows a positive review, and why not. */
@Serializable
class PositiveOcrResult(
    @SerialName("is_positive") val isPositive: Int = 0,
    @SerialName("reason_zh") val reasonZh: String? = null,
)

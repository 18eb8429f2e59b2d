package ai.dordevik.anurasdk.output.goodrating

import kotlinx.serialization.Serializable

/** The app server's answer to a review-screenshot check (requests.ResponseParser's default kind); no member is read yet. */
@Serializable
class PositiveOcrResult

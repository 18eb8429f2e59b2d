package ai.dordevik.anurasdk.output.goodrating

import kotlinx.serialization.Serializable

/** The app server's answer to a review reward claim (requests.ResponseParser kind 16); no member is read yet. */
@Serializable
class ReviewRewardResponse

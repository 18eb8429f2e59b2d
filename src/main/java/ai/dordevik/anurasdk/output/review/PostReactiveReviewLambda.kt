package ai.dordevik.anurasdk.output.review

import ai.dordevik.anurasdk.output.goodrating.ReviewRewardResponse
import ai.dordevik.anurasdk.output.goodrating.reviewCall
import ai.dordevik.anurasdk.output.requests.ResponseParser
import com.tools.pay.PaySdk
import org.json.JSONObject

/** Claims the reward of a passed review for the signed-in user; the server's refusal is thrown as ApiException. */
suspend fun PostReactiveReviewLambda(): ReviewRewardResponse =
    reviewCall("/api/fit/review/reward", JSONObject().put("userId", PaySdk.userId), ResponseParser(16)) as ReviewRewardResponse

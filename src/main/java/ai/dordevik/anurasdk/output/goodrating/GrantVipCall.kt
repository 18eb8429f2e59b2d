package ai.dordevik.anurasdk.output.goodrating

import com.tools.pay.PaySdk
import kotlinx.coroutines.CoroutineScope

/**
 * The first step of claiming the reward (selector 2): names the signed-in user of the pay SDK the
 * membership is granted to; the claim itself (review.PostReactiveReviewLambda) follows with it.
 */
class GrantVipCall(private val selector: Int) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = PaySdk.userId
}

/*
 * Runs GrantVipCall with selector 2 on Dispatchers.IO and returns whatever it produces.
 */
package ai.dordevik.anurasdk.output.review

import ai.dordevik.anurasdk.output.goodrating.GrantVipCall
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class IoWorkCoroutine {
    suspend fun run(): Any? {
        return withContext(Dispatchers.IO, GrantVipCall(selector = 2))
    }
}

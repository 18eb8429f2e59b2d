/*
 * Records the current wall-clock time in milliseconds as the start time for the given SKU tag.
 */
package ai.dordevik.anurasdk.output.subscribe2

import com.base.subscribe.manager.ProductDownTimeManager

object SaveStartTimeAction : Function1<@ParameterName(name = "skuTag") String, Unit> {
    override fun invoke(skuTag: String) {
        ProductDownTimeManager.saveStartTime(skuTag, System.currentTimeMillis())
    }
}

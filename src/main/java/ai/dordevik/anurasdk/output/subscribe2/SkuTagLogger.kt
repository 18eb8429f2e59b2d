/*
 * Logs each sku tag at debug level; the class keeps no state, so one instance is shared.
 */
package ai.dordevik.anurasdk.output.subscribe2

class SkuTagLogger : (String) -> Unit {
    override fun invoke(skuTag: String) {
        AppLog2.d(
            "MultProductFragment",
            "updatePayWay() 当前商品的特征值 => $skuTag"
        )
    }

    companion object {
        val instance = SkuTagLogger()
    }
}

package ai.dordevik.anurasdk.output.subscribe2

import com.tools.pay.entity.Sku

/**
 * Builds a comma-separated description from the SKU name followed by the price, the SKU type and
 * the tag, and passes it to the optional callback; a null sku appears as the text null.
 */
class SkuInfoFormatter(
    private val sku: Sku?,
    private val tag: String,
    private val callback: ((String) -> Unit)?
) : Function1<@ParameterName(name = "price") String, Unit> {
    override fun invoke(price: String) {
        callback?.invoke("${sku?.name}${price},${sku?.skuType},$tag")
    }
}

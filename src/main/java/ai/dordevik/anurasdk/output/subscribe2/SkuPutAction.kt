/*
 * Merges a Sku into a cache of ProductEntity keyed by sku tag, or creates the first entry when the
 * cache is empty. When a tag is already cached, the Sku is added under its payChannel. A new
 * entity from SkuDataHolder.createNewSkuDetail is written to entityRef so the caller can read it.
 * A tag that is absent while the cache already has entries is ignored.
 */
package ai.dordevik.anurasdk.output.subscribe2

import com.base.subscribe.bean.PayChanelConfig
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.manager.SkuDataHolder
import com.tools.pay.entity.Sku
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref

class SkuPutAction(
    private val cache: ConcurrentHashMap<String, ProductEntity?>,
    private val sku: Sku,
    private val entityRef: Ref.ObjectRef<ProductEntity?>,
    private val productChanged: Boolean,
    private val sourceTag: String,
    private val payConfig: PayChanelConfig?,
    private val isPrimary: Boolean,
    private val payScene: Int
) : (String) -> Unit {
    override fun invoke(skuTag: String) {
        if (payScene == 0) {
            if (cache.containsKey(skuTag)) {
                cache[skuTag]?.putPaySku(sku.payChannel, sku)
            } else if (cache.isEmpty()) {
                entityRef.element = SkuDataHolder.createNewSkuDetail(
                    productChanged,
                    sourceTag,
                    sku,
                    payConfig,
                    isPrimary
                )
                // ConcurrentHashMap rejects null values, so a null result is kept only in
                // entityRef.
                entityRef.element?.let { cache[skuTag] = it }
            }
        } else {
            if (cache.containsKey(skuTag)) {
                val product = cache[skuTag]
                // Outside scene 0, an entity that already holds a Sku on the same channel keeps
                // that Sku.
                if (product?.sku == null || sku.payChannel != product.sku?.payChannel) {
                    product?.putPaySku(sku.payChannel, sku)
                }
            } else if (cache.isEmpty()) {
                entityRef.element = SkuDataHolder.createNewSkuDetail(
                    productChanged,
                    sourceTag,
                    sku,
                    payConfig,
                    isPrimary
                )
                entityRef.element?.let { cache[skuTag] = it }
            }
        }
    }
}

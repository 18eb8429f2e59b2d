/*
 * Carries a product list, whose entries may be null, as a TimestampedEvent.
 */
package ai.dordevik.anurasdk.output.subscribe2

import com.base.subscribe.bean.ProductEntity

class ProductListHolder(val products: List<ProductEntity?>) : TimestampedEvent()

/*
 * Adds one product for a SKU once its countdown tag is known. Both branches append the product to
 * the shared list and store it in the map under the key in ref. They also allow only one product
 * to become default-selected, using the shared defaultSelectedRef flag. With isAdd the tag's start
 * time is reset first. Otherwise the start time is saved, and when checkInterval is set the
 * product is skipped if the interval check returns true.
 */
package ai.dordevik.anurasdk.output.subscribe2

import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.bean.SkuExternal
import com.base.subscribe.manager.ProductDownTimeManager
import com.tools.pay.entity.Sku
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref

class SkuDataHolderCallback(
    private val isAdd: Boolean,
    private val list: ArrayList<ProductEntity>,
    private val product: ProductEntity,
    private val map: ConcurrentHashMap<String, ProductEntity>,
    private val ref: Ref.ObjectRef<String>,
    private val defaultSelectedRef: Ref.BooleanRef,
    private val sku: Sku,
    private val checkInterval: Boolean,
    private val external: SkuExternal
) : Function1<@ParameterName(name = "timerTag") String, Unit> {
    override fun invoke(timerTag: String) {
        AppLog2.i("SkuDataHolder", "当前sku的倒计时特征值 = $timerTag")
        if (isAdd) {
            //重置计时
            ProductDownTimeManager.resetStartTime(timerTag)
            list.add(product)
            // ref.element is read at call time, so the key is whatever value the caller holds in
            // ref at that moment.
            map[ref.element] = product

            // The first product whose sku.defaultSelected is true claims the default and sets the
            // flag; every later product is forced to be unselected.
            if (!defaultSelectedRef.element) {
                product.isCurrentSelected = sku.defaultSelected
                if (product.isCurrentSelected) {
                    product.isXhDefaultSelected = true
                    defaultSelectedRef.element = true
                }
            } else {
                product.isCurrentSelected = false
                product.isXhDefaultSelected = false
            }
        } else {
            val startTime = System.currentTimeMillis()
            // The start time is saved before the check below, so getStartTime reads the value that
            // was just stored.
            ProductDownTimeManager.saveStartTime(timerTag, startTime)

            if (checkInterval) {
                val spStartTime = ProductDownTimeManager.getStartTime(timerTag)
                AppLog2.i("SkuDataHolder", "spStartTime = $spStartTime")
                // Example: with spStartTime -1 and interval 2, endTime is startTime + 7,200,000
                // ms, which is still later than now, so isTimeEnd is true and the method returns
                // without adding the product.
                val isTimeEnd = if (spStartTime == -1L) {
                    val endTime = startTime + external.interval * 3600000L
                    endTime >= System.currentTimeMillis()
                } else {
                    ProductDownTimeManager.isTimeEnd(
                        timerTag, external.interval
                    )
                }
                if (isTimeEnd)
                    return
            }

            list.add(product)
            map[ref.element] = product

            if (!defaultSelectedRef.element) {
                product.isCurrentSelected = sku.defaultSelected
                if (product.isCurrentSelected) {
                    defaultSelectedRef.element = true
                    product.isXhDefaultSelected = true
                }
            } else {
                product.isXhDefaultSelected = false
                product.isCurrentSelected = false
            }
        }
    }
}

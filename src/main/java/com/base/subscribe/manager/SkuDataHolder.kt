package com.base.subscribe.manager

import ai.dordevik.anurasdk.output.subscribe2.SkuDataHolderCallback
import ai.dordevik.anurasdk.output.subscribe2.SkuPutAction
import com.base.subscribe.PaySdkManager
import com.base.subscribe.bean.PayChanelConfig
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.bean.SkuExternal
import com.google.gson.Gson
import com.tools.pay.entity.Sku
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref

/** The subscription pages' products, kept per page. */
object SkuDataHolder {
    /** Whether a page may be given an empty product list from outside. */
    var allowExternalEmpty = false
        private set

    private val skuLists = ConcurrentHashMap<String, List<Sku>>()
    private val productLists = ConcurrentHashMap<String, List<ProductEntity>>()

    fun setAllowExternalEmpty(allow: Boolean) {
        allowExternalEmpty = allow
    }

    fun saveLocalDataList(page: String, list: List<Sku>?) {
        if (list.isNullOrEmpty()) skuLists.remove(page) else skuLists[page] = list
    }

    fun isLocalMultiHadData(page: String): Boolean = !skuLists[page].isNullOrEmpty()

    fun getMultiProductList(page: String): List<Sku>? = skuLists[page]

    fun clear(page: String) {
        skuLists.remove(page)
        productLists.remove(page)
    }

    fun clearAll() {
        skuLists.clear()
        productLists.clear()
    }

    /** A Huawei or Honor sku whose store product has not been read. */
    fun isThirdSkuNull(sku: Sku): Boolean = (sku.payChannel == 5 || sku.payChannel == 7) && sku.thirdSku == null

    /**
     * Joins the skus of one product on several pay channels into one ProductEntity (the skus with
     * the same tag: name, price and type), keeping only the channels [config] offers and the skus
     * [filter] keeps. [SkuDataHolderCallback] takes each new product: a countdown restarts when
     * [isChanged], else starts, and a product whose countdown has ended is left out when
     * [isRemoveCountdown]; the first product whose sku is defaultSelected is selected.
     */
    fun mergeSkuList(
        page: String,
        isChanged: Boolean,
        list: List<Sku>,
        config: PayChanelConfig?,
        isRemoveCountdown: Boolean,
        filter: (Sku) -> Boolean
    ): List<ProductEntity> {
        val result = ArrayList<ProductEntity>()
        val products = ConcurrentHashMap<String, ProductEntity>()
        val tag = Ref.ObjectRef<String>()
        val selected = Ref.BooleanRef()
        for (sku in list) {
            if (config != null && sku.payChannel !in config.supportPayChanelList || !filter(sku)) continue
            PaySdkManager.getSkuTag(sku) { tag.element = it }
            val product = products[tag.element] ?: createNewSkuDetail(isChanged, page, sku, config, true)?.also {
                // A product without a countdown is added as a changed one is (its unused start cleared).
                val external = it.external ?: SkuExternal()
                PaySdkManager.getTimerTag(sku, page, SkuDataHolderCallback(isChanged || !external.isCanCountdown, result, it, products, tag, selected, sku, isRemoveCountdown, external))
            } ?: continue
            product.putPaySku(sku.payChannel, sku)
        }
        productLists[page] = result
        return result
    }

    /** A product shown by [sku], with the display settings of its external JSON. */
    fun createNewSkuDetail(isChanged: Boolean, page: String, sku: Sku, config: PayChanelConfig?, isPrimary: Boolean): ProductEntity? {
        if (config != null && sku.payChannel !in config.supportPayChanelList) return null
        return ProductEntity().apply {
            this.sku = sku
            external = sku.external?.takeIf { it.isNotBlank() }?.let { runCatching { Gson().fromJson(it, SkuExternal::class.java) }.getOrNull() }
        }
    }

    /** The skus last fetched for [page]. */
    fun getCurrentPageProductList(page: String): List<Sku>? = skuLists[page]

    /** The product a retain dialog offers from [skus]: the selected one of the merged products, else the first. */
    fun findExitDialogSku(page: String, skus: List<Sku>, config: PayChanelConfig?, isRemoveCountdown: Boolean = false): ProductEntity? =
        mergeSkuList(page, false, skus, config, isRemoveCountdown) { true }.let { list -> list.firstOrNull { it.isCurrentSelected } ?: list.firstOrNull() }

    /** The product of a one-product page: the first sku's, with the skus of its other channels. */
    fun findSingleSku(page: String, skus: List<Sku>): ProductEntity? = findOneProduct(page, skus, null)

    /** The product of the discount offer ([SubDiscountHelper][com.base.subscribe.helper.SubDiscountHelper]), on the channels [config] offers. */
    fun findDiscountSku(page: String, skus: List<Sku>, config: PayChanelConfig?): ProductEntity? = findOneProduct(page, skus, config)

    private fun findOneProduct(page: String, skus: List<Sku>, config: PayChanelConfig?): ProductEntity? {
        val cache = ConcurrentHashMap<String, ProductEntity?>()
        val product = Ref.ObjectRef<ProductEntity?>()
        for (sku in skus) PaySdkManager.getSkuTag(sku, SkuPutAction(cache, sku, product, false, page, config, true, 0))
        return product.element
    }
}

package com.base.subscribe.module.product

import ai.dordevik.anurasdk.output.subscribe2.AppLog2
import ai.dordevik.anurasdk.output.subscribe2.PayConfigHolder
import androidx.lifecycle.ViewModel
import com.base.subscribe.PaySdkManager
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.manager.SkuDataHolder
import com.base.subscribe.utils.handleIO
import com.base.subscribe.utils.handleUI
import com.tools.pay.PaySdk
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** What the product page's state tells of the network. */
enum class PaySdkEvent { NET_ERROR }

/** One state of the product page: a product list to show, the product to select, a network failure. */
data class MultProductUiState(
    val productList: MutableList<ProductEntity> = mutableListOf(),
    val defaultSkuId: String = "",
    val netState: PaySdkEvent? = null
)

/** MultProductFragment's products: fetched for the page's channels, the selected one kept by sku id. */
class MultProductViewModel : ViewModel() {
    private val products = mutableListOf<ProductEntity>()
    private var selectedSkuId = ""
    private val _uiState = MutableStateFlow(MultProductUiState())
    val uiState: StateFlow<MultProductUiState> = _uiState

    /** Fetches the page's skus and shows them as products; a failure shows the network error. */
    fun fetchProduct(source: String, isRetry: Boolean) {
        handleIO({
            AppLog2.d(TAG, "mSource = $source")
            val config = PayConfigHolder.config
            val netList = PaySdk.querySkus(
                PaySdkManager.PAGE_MULTIPLE,
                autoQueryThirdSku = PaySdkManager.isNeedQueryThirdSku(config.supportPayChanelList)
            ) ?: throw IllegalStateException("no skus for ${PaySdkManager.PAGE_MULTIPLE}")
            val list = SkuDataHolder.mergeSkuList(PaySdkManager.PAGE_MULTIPLE, isRetry, netList, config, true) { true }
            handleUI({ updateProducts(list.toMutableList()) }, null)
        }) { e ->
            AppLog2.log(TAG, "fetchProduct 异常 = ${e.message ?: ""}")
            handleUI({ _uiState.value = MultProductUiState(netState = PaySdkEvent.NET_ERROR) }, null)
        }
    }

    /** Shows [list], selecting its selected product, else its first. */
    fun updateProducts(list: MutableList<ProductEntity>) {
        products.clear()
        products.addAll(list)
        selectedSkuId = (list.firstOrNull { it.isCurrentSelected } ?: list.firstOrNull())?.sku?.id ?: ""
        _uiState.value = MultProductUiState(productList = list, defaultSkuId = selectedSkuId)
    }

    fun updateSelected(skuId: String) {
        selectedSkuId = skuId
        _uiState.value = MultProductUiState(defaultSkuId = skuId)
    }

    fun findProduct(skuId: String): ProductEntity? = products.firstOrNull { it.sku.id == skuId }

    fun findSelectedProduct(): ProductEntity? = findProduct(selectedSkuId)

    companion object {
        private const val TAG = "MultProductViewModel"
    }
}

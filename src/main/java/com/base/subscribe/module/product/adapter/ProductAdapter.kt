/*
 * Adapts SubBaseProductAdapter for the multi-product page: it inflates one item layout, styles
 * each bound item from a ProductItemStyle, and turns taps into selection or payment. Selection
 * changes reach the host through onSelectProductCallback and payment through
 * onClickProductCallback. Removals by countdown go through a TaskRunnable of kind 9 built on this
 * adapter.
 */
package com.base.subscribe.module.product.adapter

import ai.dordevik.anurasdk.output.adapters2.TaskRunnable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.base.subscribe.PaySdkManager
import com.base.subscribe.R
import com.base.subscribe.base.adapter.SubBaseProductAdapter
import com.base.subscribe.bean.ProductEntity

/**
 * MultProductFragment's product list: the base adapter's items, countdowns and selection, drawn in
 * the page's [style] unless the host draws the items itself ([isUseDefaultLayout] false). A tap
 * selects a product; a tap on the selected one pays for it.
 */
class ProductAdapter(
    list: MutableList<ProductEntity>,
    private val style: ProductItemStyle?,
    private val isUseDefaultLayout: Boolean
) : SubBaseProductAdapter(PaySdkManager.PAGE_MULTIPLE) {
    var onClickProductCallback: ((ProductEntity) -> Unit)? = null
    var onSelectProductCallback: ((ProductEntity) -> Unit)? = null
    /** Told the products left when a countdown has removed one. */
    var resetAdapterCallback: ((MutableList<ProductEntity>) -> Unit)? = null

    init {
        setProductData(list)
        onSelectProductListener = { product, _ -> onSelectProductCallback?.invoke(product) }
        // Bound as a method reference, so every countdown removal calls run on this one
        // TaskRunnable instance.
        countDownRemoveItemListener = TaskRunnable(9, this)::run
    }

    open class BaseProductViewHolder(view: View, private val style: ProductItemStyle?) : BaseViewHolder(view) {
        override fun onProductBound(product: ProductEntity) {
            // Without a style the item keeps its layout's look. Each null colour or drawable below
            // likewise leaves that attribute as the layout set it.
            val style = style ?: return
            itemBox?.setBackgroundResource(style.productItemBackground)
            style.productTitleTextColor?.let { tvProductName?.setTextColor(it) }
            style.productDescribeTextColor?.let { tvProductDescribe?.setTextColor(it) }
            style.productOriginalPriceTextColor?.let { tvProductOriginPrice?.setTextColor(it) }
            style.productPriceTextColor?.let { tvProductPrice?.setTextColor(it) }
            style.productItemBadge?.let { tvProductScript?.background = it }
            style.productItemBadgeTextColor?.let { tvProductScript?.setTextColor(it) }
            style.countdownBackground?.let { tvCountDown?.background = it }
            style.countdownTextColor?.let { tvCountDown?.setTextColor(it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.sub_item_product, parent, false)
        // When the host draws the items itself, the holder gets no style, so onProductBound
        // changes nothing.
        return BaseProductViewHolder(view, if (isUseDefaultLayout) style else null)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val product = products[position]
        // The listener captures the product bound at this position. A first tap on an unselected
        // item moves the selection here and redraws every row; a later tap on the now-selected
        // item pays.
        holder.itemBox?.setOnClickListener {
            if (product.isCurrentSelected) {
                onClickProductCallback?.invoke(product)
            } else {
                setMSelectPos(position)
                notifyDataSetChanged()
            }
        }
    }
}

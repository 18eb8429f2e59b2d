package com.base.subscribe.module.product.adapter

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView

/** An adapter whose partial refreshes carry a Bundle: those go to onNotifyDiffViewHolder, full binds to onBindViewHolder. */
abstract class DiffAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    override fun onBindViewHolder(holder: VH, position: Int) {}

    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        val bundle = payloads.lastOrNull() as? Bundle
        if (bundle == null) onBindViewHolder(holder, position) else onNotifyDiffViewHolder(holder, position, bundle)
    }

    abstract fun onNotifyDiffViewHolder(holder: VH, position: Int, payloads: Bundle?)

    /** Refreshes every item with [bundle] as its payload. */
    fun notifyDataDiffChanged(bundle: Bundle) = notifyItemRangeChanged(0, itemCount, bundle)
}

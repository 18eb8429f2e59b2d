/*
 * Backs a RecyclerView of subscription products whose rows show a top script, name, prices,
 * description and an optional countdown. onBindViewHolder fills each BaseViewHolder through
 * onBind, then handleCountDown asks PaySdkManager for a timer tag and hands the shared mTimerMap
 * to a TimerTagCallback. When a countdown ends, the row is either removed through removeData or
 * switched back to its description. Selection lives in selectPos, mSelectProduct and each
 * product's isCurrentSelected flag, all set together by setMSelectPos, and changes are announced
 * with a Bundle carrying EXTRA_NOTIFY_SELECT, which onNotifyDiffViewHolder reads. cancelTimer
 * stops every timer and empties the map.
 */
package com.base.subscribe.base.adapter

import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.subscribe2.AppLog2
import ai.dordevik.anurasdk.output.subscribe2.MainHandlerHolder
import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.HandlerCompat
import androidx.recyclerview.widget.RecyclerView
import com.base.subscribe.PaySdkManager
import com.base.subscribe.R
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.module.product.adapter.DiffAdapter
import com.base.subscribe.utils.AmountUtil
import com.base.subscribe.utils.CountDownTimeUtils
import com.base.subscribe.utils.MyCountDownTimer
import java.util.concurrent.ConcurrentHashMap

@SuppressLint("NotifyDataSetChanged", "UseCompatLoadingForDrawables")
abstract class SubBaseProductAdapter(private val productPage: String) :
    DiffAdapter<SubBaseProductAdapter.BaseViewHolder>() {


    /**
     * Timers keyed by the tag string from PaySdkManager.getTimerTag; every holder's
     * TimerTagCallback gets this same map, removeData drops single entries and cancelTimer empties
     * it.
     */
    private val mTimerMap = ConcurrentHashMap<String, MyCountDownTimer>()

    /**
     * Backing list for getItemCount and binding; setProductData replaces its contents and
     * removeData removes from it.
     */
    val products: MutableList<ProductEntity> = mutableListOf()

    //倒计时结束时是否需要移除该item
    var isRemoveCountDownProduct = true
    /**
     * Invoked through RemoveRunnable 150 ms after the last of a burst of countdown removals,
     * because removeData cancels any pending call before posting a new one.
     */
    var countDownRemoveItemListener: (() -> Unit)? = null

    /**
     * setMSelectPos turns a negative value into 0 and ignores an index past the end, keeping the
     * previous value.
     */
    private var selectPos = 0

    var mSelectProduct: ProductEntity? = null

    var onSelectProductListener: ((ProductEntity, Int) -> Unit)? = null

    val mSelectPos
        get() = selectPos

    abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Every view is nullable because findViewById returns null when a row layout lacks that
         * id, so each use goes through a safe call.
         */
        val itemBox: View? = itemView.findViewById(R.id.sub_item_box)


        //顶部副标
        val tvProductScript: TextView? = itemView.findViewById(R.id.sub_script)

        val tvProductName: TextView? = itemView.findViewById(R.id.sub_name)
        val tvProductPrice: TextView? = itemView.findViewById(R.id.sub_price)
        val tvProductOriginPrice: TextView? = itemView.findViewById(R.id.sub_origin_price)
        val tvProductDescribe: TextView? = itemView.findViewById(R.id.sub_describe)
        val tvCountDown: TextView? = itemView.findViewById(R.id.sub_countDown)

        /**
         * 当前选中
         */
        private fun checkSelect(currentData: ProductEntity, position: Int) {
            // The product's isCurrentSelected flag is copied onto every view so that state-based
            // drawables and colors can follow the selection.
            itemBox?.isSelected = currentData.isCurrentSelected
            tvProductScript?.isSelected = currentData.isCurrentSelected
            tvProductName?.isSelected = currentData.isCurrentSelected
            tvProductPrice?.isSelected = currentData.isCurrentSelected
            tvProductOriginPrice?.isSelected = currentData.isCurrentSelected
            tvProductDescribe?.isSelected = currentData.isCurrentSelected
            tvCountDown?.isSelected = currentData.isCurrentSelected
        }

        private fun setPriceAndDescribe(currentData: ProductEntity, position: Int) {
            tvProductOriginPrice?.visibility = View.VISIBLE
            tvProductPrice?.visibility = View.VISIBLE
            tvProductDescribe?.visibility = View.VISIBLE
            val goldSymbol = AppContextHolder2.requireAppContext().getString(R.string.str_sub_money_symbol)
            // The struck-through original price is shown only when sku.price differs from
            // sku.showPrice; INVISIBLE keeps its space in the layout.
            if (currentData.sku.price == currentData.sku.showPrice) {
                tvProductOriginPrice?.visibility = View.INVISIBLE
            } else {
                tvProductOriginPrice?.visibility = View.VISIBLE
            }
            //原价显示删除线
            tvProductOriginPrice?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
            val gole2 = "$goldSymbol${AmountUtil.changeF2Y(currentData.sku.price)}"
            tvProductOriginPrice?.text = gole2

            //判断描述
            val describeStr = if (currentData.sku.payChannel == 18 ||
                currentData.sku.payChannel == 26 ||
                currentData.sku.payChannel == 24
            ) {
                // For payChannel 18, 26 or 24 the text comes from external.extDetail, otherwise
                // from sku.detail; a null source gives an empty string.
                currentData.external?.extDetail ?: ""
            } else {
                currentData.sku.detail ?: ""
            }
            AppLog2.log(
                TAG, "处理价格、描述-> position:$position 是否替换:${currentData.isReplaceDes()}, " +
                        "描述信息:$describeStr"
            )
            // When isReplaceDes() is true, the two slots swap roles: the description text goes
            // into tvProductPrice and the show price into tvProductDescribe.
            if (currentData.isReplaceDes()) {
                //产品描述替换页面中的金额显示
                if (describeStr.indexOf("/") > -1) {
                    // The currency symbol is prefixed only when the text contains a slash, so a
                    // text like 12/month becomes the symbol followed by 12/month, while text
                    // without a slash is shown as is.
                    tvProductPrice?.text = "$goldSymbol${setDeleteLineText(describeStr)}"
                }else{
                    tvProductPrice?.text = setDeleteLineText(describeStr)
                }
                // The show price is written only inside getShowPrice's callback, so the view keeps
                // its previous text until that callback runs.
                PaySdkManager.getShowPrice(currentData.sku) {
                    tvProductDescribe?.text = "$goldSymbol${AmountUtil.changeF2Y(currentData.sku.showPrice)}"
                }
            } else {
                //正常逻辑
                PaySdkManager.getShowPrice(currentData.sku) {
                    tvProductPrice?.text = "$goldSymbol${AmountUtil.changeF2Y(currentData.sku.showPrice)}"
                }
                tvProductDescribe?.text = setDeleteLineText(describeStr)
            }
        }

        abstract fun onProductBound(product: ProductEntity)

        /**
         * Hook applied to the script, name and description texts; it returns the text unchanged
         * unless a subclass overrides it.
         */
        open fun setDeleteLineText(sourceText: String): CharSequence {
            return sourceText
        }

        /**
         * 倒计时
         */
        private fun startCountDownTime(
            page: String, data: ProductEntity,
            map: ConcurrentHashMap<String, MyCountDownTimer>,
            timeEnd: ((ProductEntity) -> Unit)? = null,
        ) {
            // The timer tag lookup, the timer and its entry in the map are handled by
            // PaySdkManager and TimerTagCallback, which get this holder and the end callback.
            PaySdkManager.getTimerTag(data.sku, page, TimerTagCallback(map, data, this,timeEnd))
        }

        /**
         * Open so subclasses can change the format that CountDownTimerCallback writes in onStart
         * and onTick.
         */
        open fun getCountDownTimeStr(milliseconds: Long): String {
            return CountDownTimeUtils.getCountDownTimeStr(milliseconds)
        }

        /**
         * Selection state is applied first, then texts and prices, then onProductBound, so the
         * subclass hook can override anything the base set.
         */
        fun onBind(currentData: ProductEntity, position: Int) {
            checkSelect(currentData, position)
            // The top script is shown only when external.skuTopScript has non-blank text;
            // otherwise GONE removes its space.
            tvProductScript?.visibility =
                if (currentData.external?.skuTopScript?.isNotBlank() == true) View.VISIBLE else View.GONE
            tvProductScript?.text =
                setDeleteLineText(currentData.external?.skuTopScript.orEmpty())
            tvProductName?.text = setDeleteLineText(currentData.sku.name)
            //处理价格和描述
            setPriceAndDescribe(currentData, position)
            onProductBound(currentData)
        }


        fun handleCountDown(
            page: String, currentData: ProductEntity, map: ConcurrentHashMap<String, MyCountDownTimer>,
            timeEnd: (ProductEntity) -> Unit
        ) {
            // A finished countdown shows the description. An unfinished one hides the description
            // only when a countdown view exists, and the timer is started either way.
            if (currentData.isDownTimeFinished(page)) {
                tvProductDescribe?.visibility = View.VISIBLE
                tvCountDown?.visibility = View.INVISIBLE
            } else {
                tvCountDown?.let {
                    tvProductDescribe?.visibility = View.INVISIBLE
                    it.visibility = View.VISIBLE
                }
                startCountDownTime(page, currentData, map, timeEnd)
            }
        }
    }

    /**
     * Call this when the rows go away, so that no timer keeps updating views or firing end
     * callbacks.
     */
    fun cancelTimer() {
        for (value in mTimerMap.values) {
            value.cancel()
        }
        mTimerMap.clear()
    }

    override fun getItemCount() = products.size

    /**
     * Copies data into products and selects the first entry flagged isCurrentSelected; if none is
     * flagged, selectPos, mSelectProduct and the listener are left as they were.
     */
    fun setProductData(data: MutableList<ProductEntity>) {
        products.clear()
        products.addAll(data)
        for (i in products.indices) {
            if (products[i].isCurrentSelected) {
                setMSelectPos(i)
                break
            }
        }
    }

    /**
     * Clears every flag, then flags products[selectPos], stores it and reports it. Example with 3
     * products and selectPos 1: a value of -2 selects 0, 2 selects 2, and 5 keeps 1. Reading
     * products[selectPos] needs a non-empty list.
     */
    fun setMSelectPos(value: Int) {
        if (value < 0)
            selectPos = 0
        else if (value < products.size) {
            selectPos = value
        }

        for (p in products) {
            p.isCurrentSelected = false
        }
        val nowSelect = products[selectPos]
        nowSelect.isCurrentSelected = true
        mSelectProduct = nowSelect
        onSelectProductListener?.invoke(nowSelect, selectPos)
    }

    /**
     * Posted by removeData with REMOVE_TOKEN so that a later removal can cancel it before it runs.
     */
    inner class RemoveRunnable : Runnable {
        override fun run() {
            countDownRemoveItemListener?.invoke()
        }

    }

    private fun removeData(currentData: ProductEntity) {
        // indexOf compares with equals, so the first equal entry is removed; -1 means the product
        // is already gone and nothing happens.
        val index = products.indexOf(currentData)
        if (index > -1 && index < products.size) {
            products.removeAt(index)
            notifyItemRemoved(index)
            notifyDataSetChanged()
            // Looks up the same tag the timer was registered under and drops that map entry.
            PaySdkManager.getTimerTag(currentData.sku,productPage){
                mTimerMap.remove(it)
            }
            if (products.isNotEmpty()) {
                // If the removed product was the selected one (matched by sku.id), selection moves
                // to row 0. Otherwise the old selection is found at its new index: selected at 3
                // with row 1 removed gives index 2.
                if (currentData.sku.id == mSelectProduct?.sku?.id) {
                    setMSelectPos(0)
                    mSelectProduct?.let {
                        AppLog2.log(
                            TAG,
                            "倒计时结束后选中 position:$mSelectPos name:${it.sku.name}"
                        )
                        val bundle = Bundle()
                        bundle.putBoolean(EXTRA_NOTIFY_SELECT, true)//是否选中
                        notifyDataDiffChanged(bundle)
                    }
                } else {
                    val mSelectIndex = products.indexOf(mSelectProduct)
                    if (mSelectIndex != -1) {
                        setMSelectPos(mSelectIndex)
                    }
                }
            }
            val mainHandler = MainHandlerHolder.mainHandler
            // Dropping pending REMOVE_TOKEN callbacks before posting means removals less than 150
            // ms apart produce a single listener call.
            mainHandler.removeCallbacksAndMessages(REMOVE_TOKEN)
            val runnable: Runnable = RemoveRunnable()
            HandlerCompat.postDelayed(mainHandler, runnable, REMOVE_TOKEN, 150L)
        }
    }

    companion object {
        private const val TAG = "SubBaseProductAdapter"
        private const val REMOVE_TOKEN = "REMOVE_NOTIFY"
        private const val EXTRA_NOTIFY_SELECT = "notify_select"
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (position < products.size) {
            val currentData = products[position]
            holder.onBind(currentData, position)
            // End callback: removes the row when isRemoveCountDownProduct is set, otherwise hides
            // the countdown and shows the description on this holder.
            holder.handleCountDown(productPage, currentData, mTimerMap){
                if (isRemoveCountDownProduct) {
                    removeData(it)
                } else {
                    holder.tvCountDown?.visibility = View.INVISIBLE
                    holder.tvProductDescribe?.visibility = View.VISIBLE
                }
            }
            //选择逻辑
            holder.itemBox?.setOnClickListener {
                if (holder.itemBox?.isSelected == true) {
                    AppLog2.log(TAG, "点击的当前选中")
                    return@setOnClickListener
                }
                val oldPos = mSelectPos
                setMSelectPos(position)
                // The bundle marks a selection change, which onNotifyDiffViewHolder reads to
                // refresh only itemBox.
                if (oldPos != -1) {
                    val bundle = Bundle()
                    bundle.putBoolean(EXTRA_NOTIFY_SELECT, true)//是否选中
                    notifyDataDiffChanged(bundle)
                }
            }
        }
    }

    override fun onNotifyDiffViewHolder(holder: BaseViewHolder, position: Int, payloads: Bundle?) {
        if (payloads != null && position < products.size) {
            val notifySelect = payloads.getBoolean(EXTRA_NOTIFY_SELECT, false)
            if (notifySelect) {
                // Only itemBox's selected state is refreshed here; the other views keep what
                // checkSelect set at the last full bind.
                holder.itemBox?.isSelected = products[position].isCurrentSelected
            }
        }
    }
}

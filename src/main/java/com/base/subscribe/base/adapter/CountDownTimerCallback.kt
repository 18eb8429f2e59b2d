/*
 * Drives a product row's countdown label from MyCountDownTimer: onStart and each onTick write the
 * holder's formatted remaining time into tvCountDown, and onFinish hands the product to the
 * optional onTimeEnd.
 */
package com.base.subscribe.base.adapter

import ai.dordevik.anurasdk.output.subscribe2.MainHandlerHolder
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.utils.MyCountDownTimer

internal class CountDownTimerCallback(
    private val holder: SubBaseProductAdapter.BaseViewHolder,
    private val onTimeEnd: ((ProductEntity) -> Unit)?,
    private val product: ProductEntity
) : MyCountDownTimer.DefaultTimerCallBack() {

    companion object {
        private fun notifyTimeEnd(onTimeEnd: ((ProductEntity) -> Unit)?, product: ProductEntity) {
            onTimeEnd?.invoke(product)
        }
    }

    override fun onStart(startTimes: Long) {
        super.onStart(startTimes)
        holder.tvCountDown?.text = holder.getCountDownTimeStr(startTimes)
    }

    override fun onFinish() {
        // The end callback is posted to the main handler, so any adapter or view changes it makes
        // run on the main thread.
        MainHandlerHolder.mainHandler.post {
            notifyTimeEnd(onTimeEnd, product)
        }
    }

    override fun onTick(times: Long) {
        holder.tvCountDown?.text = holder.getCountDownTimeStr(times)
    }
}

/*
 * Runs countdown timers for product offers, each keyed by a tag, with the timer's start time
 * stored in SubSharePrefs as "start_time_" plus the tag. TIME_INIT (-1) marks an unset timer.
 * saveStartTime writes only while a timer is unset, so a running countdown keeps its first start;
 * resetStartTime clears it. The home-page checks first get a tag from PaySdkManager through a
 * callback, then use the single product while its countdown runs, otherwise the multiple product.
 */
package com.base.subscribe.manager


import androidx.annotation.Keep

import com.base.subscribe.PaySdkManager
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.sp.SubSharePrefs

import kotlin.math.max

/**
 * 首页支付页面的倒计时显示逻辑实现,主要是倒计时数据缓存和展示,
 * 倒计时起始时间缓存在SharePref中
 *
 */
@Keep
object ProductDownTimeManager {

    val END_TIME = arrayListOf("00" , "00" , "00" , "00")
    const val ONE_HOUR = 60 * 60 * 1000L
    const val TIME_INIT = -1L
    const val INTERVAL_TIME = 10L
    var mSingleProduct: ProductEntity? = null
    var mMultipleProduct: ProductEntity? = null


    private fun isTimeNeedInit(skuTag: String): Boolean {
        return getStartTime(skuTag) == TIME_INIT
    }


    fun getAllRemainderTime(skuTag: String, interval: Int, unit: Long): Long {
        // The end is start plus interval units. For example, start 1,000 with interval 2 hours
        // (7,200,000) ends at 7,201,000; at 7,000,000 this returns 201,000, and after the end it
        // returns 0.
        val remainderTime = getStartTime(skuTag) + interval * unit - System.currentTimeMillis()
        return max(remainderTime, 0L)
    }

    fun getAllRemainderTime(skuTag: String, interval: Int): Long {
        return getAllRemainderTime(skuTag, interval, ONE_HOUR)
    }

    fun getHomeAllRemainderTime(): Long {
        return if (isShowSingle()) {
            var remainderTag = ""
            // remainderTag stays empty unless the callback sets it before the next line reads it.
            PaySdkManager.getTimerTag(mSingleProduct?.sku,
                PaySdkManager.PAGE_SINGLE) { remainderTag = it }
            getAllRemainderTime(remainderTag, mSingleProduct?.external?.interval ?: 0)
        } else {
            var remainderTag = ""
            PaySdkManager.getTimerTag(mMultipleProduct?.sku,
                PaySdkManager.PAGE_MULTIPLE) { remainderTag = it }
            // With no multiple product this returns 0, so isHomeShowTimer reports no timer.
            mMultipleProduct?.let { getAllRemainderTime(remainderTag, it.external?.interval ?: 0) }
                ?: 0L
        }
    }

    fun getStartTime(skuTag: String): Long {
        return SubSharePrefs.instance.getLong("start_time_" + skuTag, TIME_INIT)
    }

    fun isHomeShowTimer(): Boolean {
        return getHomeAllRemainderTime() > 0
    }

    /**
     * 单品首页倒计时是否仍在进行
     */
    fun isShowSingle(): Boolean {
        return mSingleProduct?.let {
            var remainderTag = ""
            PaySdkManager.getTimerTag(it.sku, PaySdkManager.PAGE_SINGLE) { tag ->
                remainderTag = tag
            }
            !isTimeEnd(remainderTag, it.external?.interval ?: 0)
        } ?: false
    }

    fun isTimeEnd(skuTag: String, interval: Int): Boolean {
        // The check uses <=, so reaching the exact end time counts as ended, which matches a
        // remainder of 0.
        return getStartTime(skuTag) + interval * ONE_HOUR <= System.currentTimeMillis()
    }

    fun resetStartTime(skuTag: String) {
        SubSharePrefs.instance.putLong("start_time_" + skuTag, TIME_INIT)
    }

    fun saveStartTime(skuTag: String, time: Long) {
        if (isTimeNeedInit(skuTag)) SubSharePrefs.instance.putLong("start_time_" + skuTag, time)
    }
}

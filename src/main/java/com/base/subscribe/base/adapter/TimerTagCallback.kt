package com.base.subscribe.base.adapter

import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.manager.ProductDownTimeManager
import com.base.subscribe.utils.MyCountDownTimer
import java.util.concurrent.ConcurrentHashMap

/**
 * Given a product's countdown tag, (re)starts its timer for what is left of the product's interval
 * and keeps it in [map] under the tag; each tick and the end go to the holder's countdown view.
 */
internal class TimerTagCallback(
    private val map: ConcurrentHashMap<String, MyCountDownTimer>,
    private val product: ProductEntity,
    private val holder: SubBaseProductAdapter.BaseViewHolder,
    private val timeEnd: ((ProductEntity) -> Unit)?
) : (String) -> Unit {
    override fun invoke(timerTag: String) {
        map.remove(timerTag)?.cancel()
        val remaining = ProductDownTimeManager.getAllRemainderTime(timerTag, product.external?.interval ?: 0)
        val timer = MyCountDownTimer(remaining, ProductDownTimeManager.INTERVAL_TIME)
        map[timerTag] = timer
        timer.start(CountDownTimerCallback(holder, timeEnd, product))
    }
}

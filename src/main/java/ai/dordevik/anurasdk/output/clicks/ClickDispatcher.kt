/*
 * A single click listener whose type code decides what a click does: navigate, show a banner page,
 * report an option, or select a day. The time field carries the integer each branch needs, being a
 * destination id, page index, option position or day index.
 */
package ai.dordevik.anurasdk.output.clicks

import ai.dordevik.anurasdk.output.livedata2.ResultLiveDataHolder
import ai.dordevik.anurasdk.output.selftest2.OptionAdapter
import ai.dordevik.anurasdk.output.week.WeekFragment
import android.os.Bundle
import android.view.View
import androidx.navigation.Navigation
import com.velsaren.monitor.feature.diet.model.DayItem
import com.base.subscribe.widget.banner.indictor.BannerIndicator

class ClickDispatcher : View.OnClickListener {
    val type: Int
    val target: Any?
    val time: Int

    constructor(time: Int, type: Int, target: Any?) {
        this.type = type
        this.target = target
        this.time = time
    }

    /**
     * Fixes type 0, so the listener navigates to destination time with this bundle.
     */
    constructor(time: Int, bundle: Bundle?) {
        type = 0
        this.time = time
        target = bundle
    }

    override fun onClick(v: View) {
        val i: Int = time
        when (type) {
            // Navigation.createNavigateOnClickListener's own lambda, through its public calls.
            0 -> Navigation.findNavController(v).navigate(i, target as Bundle?)
            // A dot's click shows its banner.
            1 -> (target as BannerIndicator).viewPager?.currentItem = i
            // A null handler makes the click do nothing.
            2 -> {
                val onClickHandler = (target as OptionAdapter).optionClickHandler
                if (null != onClickHandler) {
                    onClickHandler.invoke(i)
                }
            }
            else -> {
                val controller: WeekFragment = target as WeekFragment
                // days must be non-null and hold index time, or the click throws.
                val dayItemList: List<*> = controller.days!!
                if ((dayItemList[i] as DayItem).isClickable) {
                    val dayItems: List<*> = controller.days!!
                    val item = dayItems[i] as DayItem
                    if (item.isClickable) {
                        controller.updateDayCells(item.date)
                        // postValue hands the item to observers on the main thread after this
                        // click returns.
                        ResultLiveDataHolder.resultLiveData.postValue(item)
                    }
                }
            }
        }
    }
}

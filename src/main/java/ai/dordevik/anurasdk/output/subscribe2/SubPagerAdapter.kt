/*
 * Supplies ViewPager2 pages in one of two modes chosen by the constructor. Mode 0 returns
 * fragments from a prebuilt list. Mode 1 builds a WeekFragment for each WeekPage and puts its days
 * in the "days" argument.
 */
package ai.dordevik.anurasdk.output.subscribe2

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import ai.dordevik.anurasdk.output.week.WeekFragment
import com.velsaren.monitor.feature.diet.model.WeekPage
import androidx.fragment.app.FragmentActivity

class SubPagerAdapter : FragmentStateAdapter {
    private val mode: Int
    private val items: List<Any>

    constructor(activity: FragmentActivity, mFrags: ArrayList<Fragment>) : super(
        activity
    ) {
        this.mode = 0
        this.items = mFrags
    }

    constructor(fragment: Fragment, weeks: List<WeekPage>) : super(fragment) {
        this.mode = 1
        this.items = weeks
    }

    override fun createFragment(position: Int): Fragment = when (mode) {
        0 -> items[position] as Fragment
        else -> {
            val items = items[position] as WeekPage
            WeekFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("days", ArrayList(items.days))
                }
            }
        }
    }

    override fun getItemCount(): Int = when (mode) {
        // The count is fixed at 2, so the list needs at least two fragments and any later ones
        // never show.
        0 -> 2
        else -> items.size
    }
}

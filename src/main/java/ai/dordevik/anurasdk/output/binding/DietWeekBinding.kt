package ai.dordevik.anurasdk.output.binding

import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2

/** View binding of aijkjcy_layout_date (the diet week strip: weekday header and week pages). */
class DietWeekBinding(
    @JvmField val b: LinearLayout,
    @JvmField val c: ViewPager2,
    @JvmField val d_3: LinearLayout,
    @JvmField val kind: Int,
)

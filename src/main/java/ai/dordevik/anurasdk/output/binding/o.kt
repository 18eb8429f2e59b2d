package ai.dordevik.anurasdk.output.binding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.velsaren.monitor.feature.home.ui.view.HealthAnalysisScoreView

/** View binding of aijkjcy_fragment_pulse_result_report_new (the face-measurement report). */
class o(
    @JvmField val a: ConstraintLayout,
    @JvmField val b: ImageView,
    @JvmField val c: ConstraintLayout,
    @JvmField val d: TextView,
    @JvmField val e: TabLayout,
    @JvmField val f: TextView,
    @JvmField val g: j,
    @JvmField val h: TextView,
    @JvmField val i: LinearLayout,
    @JvmField val j: TextView,
    @JvmField val k: HealthAnalysisScoreView,
    @JvmField val l: ScrollView,
    @JvmField val m: Space,
    @JvmField val n: TabLayout,
    @JvmField val o: ViewPager2,
)

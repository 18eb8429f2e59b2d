/*
 * Applies observed values to the home fragment's views, with one class serving several observers
 * and observerId deciding what the incoming value means. Ids 0 and 1 treat it as a height for a
 * Space in the binding, id 2 as a signal to recompute visibility, id 3 as blood oxygen records,
 * and every other id as pulse records. Each branch returns, so exactly one runs per call. Each
 * branch also needs fragment.binding to be set, since the !! throws otherwise.
 */
package ai.dordevik.anurasdk.output.home

import ai.dordevik.anurasdk.output.binding.BloodOxygenMeasureBinding
import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import com.velsaren.monitor.db.model.BloodOxygen
import com.velsaren.monitor.db.model.Pulse
import kotlin.Unit

class HomeDataObserver(
    val fragment: HomeFragment,
    val observerId: Int
) : Function1<Any?, Unit> {

    override fun invoke(data: Any?): Unit {
        if (observerId == 0) {
            return run {
                // The cast throws ClassCastException if a non-Int value reaches this id. The
                // height takes effect only when layoutParams is assigned back to the view.
                val spaceHeight = (data as Int).toInt()
                val binding = fragment.binding!!
                val space = binding.content as Space
                val params = space.layoutParams
                params.height = spaceHeight
                (binding.content as Space).layoutParams = params
            }
        }
        if (observerId == 1) {
            return run {
                val spaceHeight = (data as Int).toInt()
                val binding = fragment.binding!!
                val space = binding.jkey as Space
                val params = space.layoutParams
                params.height = spaceHeight
                (binding.jkey as Space).layoutParams = params
            }
        }
        if (observerId == 2) {
            return run {
                // The Boolean itself is unused; only the cast runs before updateVisibility.
                data as Boolean
                fragment.updateVisibility()
            }
        }
        if (observerId == 3) {
            return run {
                val records = data as List<BloodOxygen>
                val hasData = records.isNullOrEmpty().not()
                val binding = fragment.binding!!
                val measureBinding = binding.aid as BloodOxygenMeasureBinding
                val container = measureBinding.bloodOxygenValueContainer as LinearLayout
                container.visibility = if (hasData) View.VISIBLE else View.GONE
                val emptyText = measureBinding.bloodOxygenEmpty as TextView
                emptyText.visibility = if (hasData) View.GONE else View.VISIBLE
                if (hasData) {
                    // The !! cannot fail here, because hasData means the list is non-empty. With
                    // createTime values 100 and 200, the record at 200 is shown.
                    val latestRecord = records.maxByOrNull { it.createTime }!!
                    (measureBinding.bloodOxygenValue as TextView).text = latestRecord.valuePercent.toString()
                }
            }
        }
        // This branch is reached for observerId 4 and above, or any negative id. For an empty list
        // it hides the value container and shows the empty text.
        return run {
            val records = data as List<Pulse>
            val hasData = records.isNullOrEmpty().not()
            val binding = fragment.binding!!
            val measureBinding = binding.aid as BloodOxygenMeasureBinding
            val container = measureBinding.hrValueContainer as LinearLayout
            container.visibility = if (hasData) View.VISIBLE else View.GONE
            val emptyText = measureBinding.hrEmpty as TextView
            emptyText.visibility = if (hasData) View.GONE else View.VISIBLE
            if (hasData) {
                val latestRecord = records.maxByOrNull { it.createTime }!!
                (measureBinding.hrValue as TextView).text = latestRecord.pulse.toString()
            }
        }
    }
}

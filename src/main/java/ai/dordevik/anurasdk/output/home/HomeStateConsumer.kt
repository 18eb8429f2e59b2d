/*
 * Applies values emitted for the home screen to the fragment's binding, with kind deciding what
 * the untyped value is and which views it updates. Kinds 0 and 1 adjust a spacer height and the
 * bottom padding, and 2 refreshes the VIP view. Kind 3 renders a pulse face: score, time label,
 * indicator list and three risk-count bars. Kind 4 and all other kinds show the latest blood
 * oxygen or pulse reading, or an empty state. Each branch casts the value, so a value of the wrong
 * type throws ClassCastException, and all branches need a live binding.
 */
package ai.dordevik.anurasdk.output.home

import ai.dordevik.anurasdk.output.adapter.HealthIndexAdapter
import ai.dordevik.anurasdk.output.i8.AppBootstrap
import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.codec2.dipToPx
import ai.dordevik.anurasdk.output.metrics.FactorWeights
import ai.dordevik.anurasdk.output.metrics.RiskCategory
import ai.dordevik.anurasdk.output.preferences.PriorityComparator
import ai.dordevik.anurasdk.output.prefs.PulsePrefs
import ai.dordevik.anurasdk.output.pulse.PulseViewModel
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.velsaren.monitor.R
import com.velsaren.monitor.db.model.BloodOxygen
import com.velsaren.monitor.db.model.Pulse
import com.velsaren.monitor.db.model.PulseFace
import com.tools.pay.PaySdk
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HomeStateConsumer(private val fragment: HomeFragment2, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val status = value as Int
                val binding = fragment.binding
                val params = binding.spacer.layoutParams
                // The value becomes the spacer height as it is. Assigning layoutParams back is
                // what makes the view lay itself out again with the new height.
                params.height = status
                binding.spacer.layoutParams = params
            }
            1 -> {
                val offset = value as Int
                val binding = fragment.binding
                // Only the bottom padding changes. For example, if dipToPx(10) returns 20 and the
                // offset is 48, the bottom padding becomes 68.
                binding.contentContainer.setPadding(
                    binding.contentContainer.paddingLeft,
                    binding.contentContainer.paddingTop,
                    binding.contentContainer.paddingRight,
                    dipToPx(10) + offset
                )
            }
            2 -> {
                fragment.updateVipView()
            }
            3 -> {
                val face = value as PulseFace
                val binding = fragment.binding
                binding.scoreView.currentScore = face.score
                // This throws if the context holder was never given a context.
                val appContext = AppContextHolder2.appContext ?: throw IllegalStateException("call init first")
                binding.headerLabel.text = appContext.getString(
                    R.string.aijkjcy_home_measure_time,
                    SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(face.createTime))
                )
                val isVip = PaySdk.isVip()
                // The order matters here. A trial face takes this branch even for a VIP user, and
                // it gets sorted indicators. A valid face for a VIP user also gets sorted
                // indicators. Everything else gets the fixed FactorWeights list. Both click
                // factories only switch to the pulse report tab.
                if (face.trial) {
                    val factors = PulseViewModel.buildIndicatorList(face).sortedWith(PriorityComparator(1))
                    fragment.viewModel = HealthIndexAdapter(
                        factors,
                        face.valid,
                        face.trial,
                        HomeDecorationFactory(fragment, 1))
                } else if (isVip && face.valid) {
                    val factors = PulseViewModel.buildIndicatorList(face).sortedWith(PriorityComparator(1))
                    fragment.viewModel = HealthIndexAdapter(
                        factors,
                        face.valid,
                        onClick = HomeDecorationFactory(fragment, 2))
                } else {
                    fragment.viewModel = HealthIndexAdapter(FactorWeights.factors, face.valid)
                }

                binding.recyclerView.layoutManager = LinearLayoutManager(fragment.requireContext())
                // The decoration is one shared instance. Removing it before adding stops the
                // spacing from stacking each time a new face arrives, and removal does nothing if
                // the decoration is absent.
                val decoration = fragment.lazyHelper.value
                binding.recyclerView.also {
                    it.removeItemDecoration(decoration)
                    it.addItemDecoration(decoration)
                }
                binding.recyclerView.adapter = fragment.viewModel
                // The bars count the live indicators by risk level, regardless of order. For
                // example, 12 indicators with 2 EXCEPTION, 3 RISK and 7 NORMAL set thirdProgress
                // to 2/12, pulseProgress to 3/12 and secondProgress to 7/12.
                if (face.trial || face.valid) {
                    val indicators = PulseViewModel.buildIndicatorList(face)
                    val listSize = indicators.size
                    binding.thirdProgress.progress = indicators.count { it.riskLevel == RiskCategory.EXCEPTION }
                    binding.thirdProgress.maxProgress = listSize

                    binding.pulseProgress.progress = indicators.count { it.riskLevel == RiskCategory.RISK }
                    binding.pulseProgress.maxProgress = listSize

                    binding.secondProgress.progress = indicators.count { it.riskLevel == RiskCategory.NORMAL }
                    binding.secondProgress.maxProgress = listSize
                } else {
                    // Without a trial or valid face, the counts stored from the last measurement
                    // are used. With all three missing, the defaults 8, 14 and 10 give a total of
                    // 32, so the bars read 8/32 for exception, 10/32 for risk and 14/32 for
                    // normal.
                    val lastException = PulsePrefs.getIntPref("key_last_measured_pulse_exception_count", 8)
                    val lastNormalCount = PulsePrefs.getIntPref("key_last_measured_pulse_normal_count", 14)
                    val lastRiskCount = PulsePrefs.getIntPref("key_last_measured_pulse_risk_count", 10)

                    val totalItems = lastException + lastNormalCount + lastRiskCount
                    binding.thirdProgress.progress = lastException
                    binding.thirdProgress.maxProgress = totalItems

                    binding.pulseProgress.progress = lastRiskCount
                    binding.pulseProgress.maxProgress = totalItems

                    binding.secondProgress.progress = lastNormalCount
                    binding.secondProgress.maxProgress = totalItems
                }
            }
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val records = value as List<BloodOxygen>
                // An empty list hides the value container and shows the empty view. Otherwise the
                // record with the largest createTime supplies the percentage shown.
                val empty = records.isEmpty()
                fragment.binding.indexProgress.bloodOxygenValueContainer.visibility = if (empty) View.GONE else View.VISIBLE
                fragment.binding.indexProgress.bloodOxygenEmpty.visibility = if (empty) View.VISIBLE else View.GONE
                if (!empty) {
                    // The !! cannot fail here, because the list has already been checked as
                    // non-empty.
                    val latestBloodOxygen = records.maxByOrNull { it.createTime }!!
                    (fragment.binding.indexProgress.bloodOxygenValue as TextView).text = latestBloodOxygen.valuePercent.toString()
                }
            }
            else -> {
                // Any kind other than 0 to 4 treats the value as a list of Pulse records, shown
                // the same way as blood oxygen: an empty state, or the pulse of the newest record.
                @Suppress("UNCHECKED_CAST")
                val records = value as List<Pulse>
                val empty = records.isEmpty()
                fragment.binding.indexProgress.hrValueContainer.visibility = if (empty) View.GONE else View.VISIBLE
                fragment.binding.indexProgress.hrEmpty.visibility = if (empty) View.VISIBLE else View.GONE
                if (!empty) {
                    val latestPulse = records.maxByOrNull { it.createTime }!!
                    (fragment.binding.indexProgress.hrValue as TextView).text = latestPulse.pulse.toString()
                }
            }
        }
    }
}

/*
 * Shows a list of PulseFace readings in a RecyclerView, one row per reading. onCreateViewHolder
 * inflates the row layout, checks that every child view exists and wraps the ones it needs in an
 * ItemBinding held by an ItemViewHolder. onBindViewHolder writes each reading's date and values
 * into that binding. It then sets a trend arrow for each value by comparing it with the record at
 * the next position. The items list must be assigned before RecyclerView asks for the item count,
 * and AppContextHolder2 must hold a context before any row is bound.
 */
package ai.dordevik.anurasdk.output.adapters

import ai.dordevik.anurasdk.output.binding.ItemBinding
import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import com.velsaren.monitor.R
import com.velsaren.monitor.db.model.PulseFace

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PulseHistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set from outside the adapter; reading it before assignment, including through getItemCount,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var items: List<PulseFace>

    override fun getItemCount() = items.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Inflated with attachToRoot false because RecyclerView adds the row to the parent itself;
        // the parent is passed only so the root's layout params are resolved.
        val root =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.aijkjcy_item_pulse_new_history, parent, false)

        // Every view of the item layout is required; the first missing one is reported by its id.
        var id = R.id.date
        // The id variable is advanced before each lookup, so when a lookup yields null and
        // return@missing leaves the lambda, id still names the view that was not found.
        run missing@{
            val date = ViewBindings.findChildViewById<TextView>(root, id) ?: return@missing
            id = R.id.divider
            val divider = ViewBindings.findChildViewById<View>(root, id) ?: return@missing
            id = R.id.icon_index_blood_pressure
            // The icon, title, unit and next views are looked up only to require their presence;
            // their results are discarded and they are not passed to ItemBinding.
            ViewBindings.findChildViewById<ImageView>(root, id) ?: return@missing
            id = R.id.icon_index_cardiac_workload
            ViewBindings.findChildViewById<ImageView>(root, id) ?: return@missing
            id = R.id.icon_index_fasting_blood_glucose_risk
            ViewBindings.findChildViewById<ImageView>(root, id) ?: return@missing
            id = R.id.icon_index_hypertension_risk
            ViewBindings.findChildViewById<ImageView>(root, id) ?: return@missing
            id = R.id.icon_index_mental_stress
            ViewBindings.findChildViewById<ImageView>(root, id) ?: return@missing
            id = R.id.icon_index_pulse
            ViewBindings.findChildViewById<ImageView>(root, id) ?: return@missing
            id = R.id.next
            ViewBindings.findChildViewById<ImageView>(root, id) ?: return@missing
            id = R.id.title_index_blood_pressure
            ViewBindings.findChildViewById<TextView>(root, id) ?: return@missing
            id = R.id.title_index_cardiac_workload
            ViewBindings.findChildViewById<TextView>(root, id) ?: return@missing
            id = R.id.title_index_fasting_blood_glucose_risk
            ViewBindings.findChildViewById<TextView>(root, id) ?: return@missing
            id = R.id.title_index_hypertension_risk
            ViewBindings.findChildViewById<TextView>(root, id) ?: return@missing
            id = R.id.title_index_mental_stress
            ViewBindings.findChildViewById<TextView>(root, id) ?: return@missing
            id = R.id.title_index_pulse
            ViewBindings.findChildViewById<TextView>(root, id) ?: return@missing
            id = R.id.trend_index_blood_pressure_dia
            val trendIndexBloodPressureDia = ViewBindings.findChildViewById<ImageView>(root, id) ?: return@missing
            id = R.id.trend_index_blood_pressure_sys
            val trendIndexBloodPressureSys = ViewBindings.findChildViewById<ImageView>(root, id) ?: return@missing
            id = R.id.trend_index_cardiac_workload
            val trendIndexCardiacWorkload = ViewBindings.findChildViewById<ImageView>(root, id) ?: return@missing
            id = R.id.trend_index_fasting_blood_glucose_risk
            val trendIndexFastingBloodGlucoseRisk = ViewBindings.findChildViewById<ImageView>(root, id) ?: return@missing
            id = R.id.trend_index_hypertension_risk
            val trendIndexHypertensionRisk = ViewBindings.findChildViewById<ImageView>(root, id) ?: return@missing
            id = R.id.trend_index_mental_stress
            val trendIndexMentalStress = ViewBindings.findChildViewById<ImageView>(root, id) ?: return@missing
            id = R.id.trend_index_pulse
            val trendIndexPulse = ViewBindings.findChildViewById<ImageView>(root, id) ?: return@missing
            id = R.id.unit_index_blood_pressure
            ViewBindings.findChildViewById<TextView>(root, id) ?: return@missing
            id = R.id.unit_index_cardiac_workload
            ViewBindings.findChildViewById<TextView>(root, id) ?: return@missing
            id = R.id.unit_index_fasting_blood_glucose_risk
            ViewBindings.findChildViewById<TextView>(root, id) ?: return@missing
            id = R.id.unit_index_hypertension_risk
            ViewBindings.findChildViewById<TextView>(root, id) ?: return@missing
            id = R.id.unit_index_pulse
            ViewBindings.findChildViewById<TextView>(root, id) ?: return@missing
            id = R.id.value_index_blood_pressure_dia
            val valueIndexBloodPressureDia = ViewBindings.findChildViewById<TextView>(root, id) ?: return@missing
            id = R.id.value_index_blood_pressure_sys
            val valueIndexBloodPressureSys = ViewBindings.findChildViewById<TextView>(root, id) ?: return@missing
            id = R.id.value_index_cardiac_workload
            val valueIndexCardiacWorkload = ViewBindings.findChildViewById<TextView>(root, id) ?: return@missing
            id = R.id.value_index_fasting_blood_glucose_risk
            val valueIndexFastingBloodGlucoseRisk = ViewBindings.findChildViewById<TextView>(root, id) ?: return@missing
            id = R.id.value_index_hypertension_risk
            val valueIndexHypertensionRisk = ViewBindings.findChildViewById<TextView>(root, id) ?: return@missing
            id = R.id.value_index_mental_stress
            val valueIndexMentalStress = ViewBindings.findChildViewById<TextView>(root, id) ?: return@missing
            id = R.id.value_index_pulse
            val valueIndexPulse = ViewBindings.findChildViewById<TextView>(root, id) ?: return@missing

            // The cast requires the layout's root to be a ConstraintLayout; any other root type
            // throws ClassCastException here.
            val binding = ItemBinding(
                root as ConstraintLayout,
                date, divider,
                trendIndexBloodPressureDia, trendIndexBloodPressureSys, trendIndexCardiacWorkload,
                trendIndexFastingBloodGlucoseRisk, trendIndexHypertensionRisk, trendIndexMentalStress,
                trendIndexPulse,
                valueIndexBloodPressureDia, valueIndexBloodPressureSys, valueIndexCardiacWorkload,
                valueIndexFastingBloodGlucoseRisk, valueIndexHypertensionRisk, valueIndexMentalStress,
                valueIndexPulse
            )
            // run is inline, so this return leaves onCreateViewHolder directly, and the code after
            // the block runs only when a lookup failed.
            return ItemViewHolder(this, binding)
        }
        // Turns the numeric id into its full resource name so the exception message names the
        // missing view.
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns only ItemViewHolder; it also
        // smart-casts holder, so holder.adapter below refers to the adapter given to
        // ItemViewHolder at creation.
        val viewHolder = holder as ItemViewHolder
        val item = items[position]
        val binding = viewHolder.binding
        // createTime is passed to Date as epoch milliseconds and printed in the device's default
        // locale and time zone. A new SimpleDateFormat is built on each bind, so no formatter
        // instance is shared between calls.
        binding.date.setText((SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(item.createTime))))
        // Prefixing "" turns the number into a string, so setText gets text rather than an Int,
        // which Android would read as a string resource id.
        binding.valueIndexPulse.setText("" + item.pulse.toInt())
        binding.valueIndexBloodPressureDia.setText("" + item.dia.toInt())
        // Binding fails with IllegalStateException until AppContextHolder2.appContext has been
        // set.
        val context = AppContextHolder2.appContext ?: throw IllegalStateException("call init first")
        // The systolic value is inserted as the argument of a string resource; diastolic, set just
        // above, is shown as a bare number.
        binding.valueIndexBloodPressureSys.setText(context.getString(R.string.aijkjcy_home_pulse_new_index_blood_pressure, item.sys.toInt().toString()))
        // %.1f keeps one decimal digit using the default locale, so 3.14159 shows as "3.1" and
        // some locales use a comma as the separator.
        binding.valueIndexCardiacWorkload.setText("" + String.format("%.1f", item.cardiacWorkload))
        binding.valueIndexMentalStress.setText("" + String.format("%.1f", item.mentalStressIndex))
        // Shown as a whole percentage: a risk of 0.237 becomes 23.7, and toInt truncates it to 23.
        binding.valueIndexHypertensionRisk.setText("" + (item.hypertensionRisk * 100).toInt())
        binding.valueIndexFastingBloodGlucoseRisk.setText("" + (item.fastingBloodGlucoseRisk * 100).toInt())

        // Trend arrows compare each value with the next record in the list.
        if (position < holder.adapter.itemCount - 1) {
            val next: PulseFace = holder.adapter.items[position + 1]
            // A value below the next record's shows the down drawable and a value above it shows
            // the up drawable. Equal values hide the arrow. For example, pulse 72 against a next
            // pulse of 80 shows down.
            if (item.pulse < next.pulse) {
                binding.trendIndexPulse.setImageResource(R.drawable.aijkjcy_ic_pulse_history_down)
                binding.trendIndexPulse.visibility = View.VISIBLE
            } else if (item.pulse > next.pulse) {
                binding.trendIndexPulse.setImageResource(R.drawable.aijkjcy_ic_pulse_history_up)
                binding.trendIndexPulse.visibility = View.VISIBLE
            } else {
                binding.trendIndexPulse.visibility = View.GONE
            }

            // Systolic and diastolic are compared separately, so the two blood-pressure arrows can
            // point in different directions.
            if (item.sys < next.sys) {
                binding.trendIndexBloodPressureSys.setImageResource(R.drawable.aijkjcy_ic_pulse_history_down)
                binding.trendIndexBloodPressureSys.visibility = View.VISIBLE
            } else if (item.sys > next.sys) {
                binding.trendIndexBloodPressureSys.setImageResource(R.drawable.aijkjcy_ic_pulse_history_up)
                binding.trendIndexBloodPressureSys.visibility = View.VISIBLE
            } else {
                binding.trendIndexBloodPressureSys.visibility = View.GONE
            }

            if (item.dia < next.dia) {
                binding.trendIndexBloodPressureDia.setImageResource(R.drawable.aijkjcy_ic_pulse_history_down)
                binding.trendIndexBloodPressureDia.visibility = View.VISIBLE
            } else if (item.dia > next.dia) {
                binding.trendIndexBloodPressureDia.setImageResource(R.drawable.aijkjcy_ic_pulse_history_up)
                binding.trendIndexBloodPressureDia.visibility = View.VISIBLE
            } else {
                binding.trendIndexBloodPressureDia.visibility = View.GONE
            }

            if (item.cardiacWorkload < next.cardiacWorkload) {
                binding.trendIndexCardiacWorkload.setImageResource(R.drawable.aijkjcy_ic_pulse_history_down)
                binding.trendIndexCardiacWorkload.visibility = View.VISIBLE
            } else if (item.cardiacWorkload > next.cardiacWorkload) {
                binding.trendIndexCardiacWorkload.setImageResource(R.drawable.aijkjcy_ic_pulse_history_up)
                binding.trendIndexCardiacWorkload.visibility = View.VISIBLE
            } else {
                binding.trendIndexCardiacWorkload.visibility = View.GONE
            }

            if (item.mentalStressIndex < next.mentalStressIndex) {
                binding.trendIndexMentalStress.setImageResource(R.drawable.aijkjcy_ic_pulse_history_down)
                binding.trendIndexMentalStress.visibility = View.VISIBLE
            } else if (item.mentalStressIndex > next.mentalStressIndex) {
                binding.trendIndexMentalStress.setImageResource(R.drawable.aijkjcy_ic_pulse_history_up)
                binding.trendIndexMentalStress.visibility = View.VISIBLE
            } else {
                binding.trendIndexMentalStress.visibility = View.GONE
            }

            // Compares the raw risk values rather than the truncated percentages. Risks of 0.231
            // and 0.238 both display as 23, yet this row still shows a down arrow.
            if (item.hypertensionRisk < next.hypertensionRisk) {
                binding.trendIndexHypertensionRisk.setImageResource(R.drawable.aijkjcy_ic_pulse_history_down)
                binding.trendIndexHypertensionRisk.visibility = View.VISIBLE
            } else if (item.hypertensionRisk > next.hypertensionRisk) {
                binding.trendIndexHypertensionRisk.setImageResource(R.drawable.aijkjcy_ic_pulse_history_up)
                binding.trendIndexHypertensionRisk.visibility = View.VISIBLE
            } else {
                binding.trendIndexHypertensionRisk.visibility = View.GONE
            }

            if (item.fastingBloodGlucoseRisk < next.fastingBloodGlucoseRisk) {
                binding.trendIndexFastingBloodGlucoseRisk.setImageResource(R.drawable.aijkjcy_ic_pulse_history_down)
                binding.trendIndexFastingBloodGlucoseRisk.visibility = View.VISIBLE
            } else if (item.fastingBloodGlucoseRisk > next.fastingBloodGlucoseRisk) {
                binding.trendIndexFastingBloodGlucoseRisk.setImageResource(R.drawable.aijkjcy_ic_pulse_history_up)
                binding.trendIndexFastingBloodGlucoseRisk.visibility = View.VISIBLE
            } else {
                binding.trendIndexFastingBloodGlucoseRisk.visibility = View.GONE
            }
        } else {
            // Each arrow is hidden explicitly because view holders are recycled. Without this, the
            // last row could keep the arrows left over from the row it previously showed.
            binding.trendIndexPulse.visibility = View.GONE
            binding.trendIndexBloodPressureSys.visibility = View.GONE
            binding.trendIndexBloodPressureDia.visibility = View.GONE
            binding.trendIndexCardiacWorkload.visibility = View.GONE
            binding.trendIndexMentalStress.visibility = View.GONE
            binding.trendIndexHypertensionRisk.visibility = View.GONE
            binding.trendIndexFastingBloodGlucoseRisk.visibility = View.GONE
        }

        // A new listener is set on each bind and replaces the previous one, so a recycled row
        // always carries the item it currently shows.
        binding.rootView.setOnClickListener(ClickDispatcher(0, viewHolder, item))
    }
}

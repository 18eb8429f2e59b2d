/*
 * Shows up to six health factors in a RecyclerView as status cards, each with a risk label, a
 * value and unit, an icon, a title and a VIP mask. The constructor keeps the first six items in
 * rows, and both getItemCount and onBindViewHolder read only rows. onCreateViewHolder binds eight
 * child views into a BloodOxygenMeasureBinding, held by an IndexViewHolder that also points back
 * to this adapter. onBindViewHolder reads colors and strings through AppContextHolder2.appContext,
 * so that context must be set before any bind or an IllegalStateException is thrown. The mask's
 * click goes to VipClickListener, and the card's click goes to ClickDispatcher.
 */
package ai.dordevik.anurasdk.output.adapter

import ai.dordevik.anurasdk.output.callbacks.ClickDispatcher

import ai.dordevik.anurasdk.output.binding.BloodOxygenMeasureBinding
import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.metrics.Factor
import ai.dordevik.anurasdk.output.metrics.RiskCategory
import ai.dordevik.anurasdk.output.payment2.UserSession
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.velsaren.monitor.R
import com.tools.pay.PaySdk

class HealthIndexAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private val items: List<Factor>
    private val vipFlag: Boolean
    private val hideBadge: Boolean
    /**
     * Null unless a callback is passed; onBindViewHolder hands the adapter itself, not this value,
     * to ClickDispatcher.
     */
    val onItemClick: (() -> Any?)?

    private val rows: List<Factor>

    constructor(items: List<Factor>, vipFlag: Boolean, hideBadge: Boolean = false, onClick: (() -> Any?)? = null) {
        this.items = items
        this.vipFlag = vipFlag
        this.hideBadge = hideBadge
        this.onItemClick = onClick
        // take(6) caps the list: with 10 factors only the first 6 are shown, with 4 all 4 are, and
        // an empty list shows no cards.
        this.rows = items.take(6)
    }

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.aijkjcy_item_home_new_ai_health_index_status, parent, false)
        // Same pattern as the banner adapter: id always holds the last looked-up resource, so the
        // exception names the first missing child.
        var id = R.id.icon
        val icon = ViewBindings.findChildViewById<ImageView>(view, id)
        if (icon != null) {
            id = R.id.index_name
            val indexName = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
            if (indexName != null) {
                id = R.id.mask
                val mask = ViewBindings.findChildViewById<ImageView>(view, id)
                if (mask != null) {
                    id = R.id.status
                    val status = ViewBindings.findChildViewById<TextView>(view, id)
                    if (status != null) {
                        id = R.id.status_img
                        val statusImg = ViewBindings.findChildViewById<ImageView>(view, id)
                        if (statusImg != null) {
                            id = R.id.status_title_container
                            val statusTitleContainer = ViewBindings.findChildViewById<LinearLayout>(view, id)
                            if (statusTitleContainer != null) {
                                id = R.id.unit
                                val unit = ViewBindings.findChildViewById<TextView>(view, id)
                                if (unit != null) {
                                    id = R.id.value
                                    val value = ViewBindings.findChildViewById<TextView>(view, id)
                                    if (value != null) {
                                        val binding = BloodOxygenMeasureBinding(
                                            view as ConstraintLayout, icon, indexName, mask, status, statusImg,
                                            statusTitleContainer, unit, value, 8
                                        )
                                        return IndexViewHolder(this, binding)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns only IndexViewHolder instances.
        val indexHolder = holder as IndexViewHolder
        val b = rows[position]
        val binding = indexHolder.binding

        // Each level sets the status text, its color, the title background and the status image
        // together, so a recycled card never keeps part of another level's look.
        when (b.riskLevel) {
            RiskCategory.EXCEPTION -> {
                binding.status.setText(R.string.aijkjcy_home_pulse_new_health_exception)
                // A null appContext becomes an IllegalStateException here instead of leaving the
                // color unset.
                val colorAI =
                    AppContextHolder2.appContext?.getColor(R.color.aijkjcy_color_F34636)
                        ?: throw IllegalStateException("call init first")
                binding.status.setTextColor(colorAI)

                binding.statusTitleContainer.setBackgroundResource(R.drawable.aijkjcy_shape_home_new_ai_health_index_status_title_exception)
                binding.statusImg.setImageResource(R.drawable.aijkjcy_ic_new_home_ai_health_status_risk)
            }

            RiskCategory.RISK -> {
                binding.status.setText(R.string.aijkjcy_home_pulse_new_health_risk)
                val colorAI =
                    AppContextHolder2.appContext?.getColor(R.color.aijkjcy_color_FFA02E)
                        ?: throw IllegalStateException("call init first")
                binding.status.setTextColor(colorAI)

                binding.statusTitleContainer.setBackgroundResource(R.drawable.aijkjcy_shape_home_new_ai_health_index_status_title_risk)
                binding.statusImg.setImageResource(R.drawable.aijkjcy_ic_new_home_ai_health_status_exception)
            }

            RiskCategory.NORMAL -> {
                binding.status.setText(R.string.aijkjcy_home_pulse_new_health_normal)
                val colorAI =
                    AppContextHolder2.appContext?.getColor(R.color.aijkjcy_color_1ACDAE)
                        ?: throw IllegalStateException("call init first")
                binding.status.setTextColor(colorAI)

                binding.statusTitleContainer.setBackgroundResource(R.drawable.aijkjcy_shape_home_new_ai_health_index_status_title_normal)
                binding.statusImg.setImageResource(R.drawable.aijkjcy_ic_new_home_ai_health_status_normal)
            }
        }

        // Risks (no unit of their own) are fractions shown as a percent.
        if (b.unitResId == -1) {
            // toInt truncates rather than rounds, so a value of 0.237 becomes 23.7 and then shows
            // as "23".
            binding.value.text = (b.value * 100).toInt().toString()
            val heartIndex = AppContextHolder2.appContext?.getString(R.string.aijkjcy_home_pulse_new_index_unit_percent)
                ?: throw IllegalStateException("call init first")
            binding.unit.text = heartIndex
        } else {
            // Factors with a unit resource show their own preformatted text and unit string
            // unchanged.
            binding.value.text = b.valueText
            binding.unit.setText(b.unitResId)
        }

        binding.icon.setImageResource(b.iconResId)

        binding.indexName.setText(b.titleResId)

        val adapter = indexHolder.adapter
        // A new dispatcher is set on every bind, replacing the listener left from whatever
        // position this view showed before.
        val clickDispatcher = ClickDispatcher(6, adapter)
        binding.root.setOnClickListener(clickDispatcher)

        // Access counts as granted if the user is VIP or UserSession.usableAnalyticsEnabled is
        // true.
        val hasPermission = PaySdk.isVip() || UserSession.usableAnalyticsEnabled
        // The mask hides when hideBadge is set, or when access is granted and vipFlag is true;
        // with vipFlag false a VIP user still sees it, since true && false gives VISIBLE.
        val visibilityBadge = if (adapter.hideBadge || (hasPermission && adapter.vipFlag)) View.GONE else View.VISIBLE
        // VIP mask
        binding.mask.run {
            visibility = visibilityBadge
            // The listener captures hasPermission at bind time, so a change in access shows only
            // after the item is bound again.
            setOnClickListener(VipClickListener(hasPermission))
        }
    }

}

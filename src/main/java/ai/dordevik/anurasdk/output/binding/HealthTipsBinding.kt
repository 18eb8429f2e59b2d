package ai.dordevik.anurasdk.output.binding

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding

/** View binding of the health tips dialog (layout aijkjcy_dialog_health_tips), kind 14 of the TaskHolder hub. */
class HealthTipsBinding(private val rootCard: CardView, @JvmField val confirm: TextView) : ViewBinding {
    override fun getRoot(): CardView = rootCard
}

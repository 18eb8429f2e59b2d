package ai.dordevik.anurasdk.output.items

import com.velsaren.monitor.db.model.Pulse

/** A row of the back-camera pulse history: a date title or a pulse record. */
sealed class ListItem

data class TitleItem(val title: String) : ListItem()

data class PulseItem(val pulse: Pulse) : ListItem()

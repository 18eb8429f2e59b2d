package ai.dordevik.anurasdk.output.entries

/** An item of LazyStore's list kind, which reports whether it is done. */
interface ListItem {
    val isDone: Boolean
}

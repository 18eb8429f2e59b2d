package ai.dordevik.anurasdk.output.preferences

import ai.dordevik.anurasdk.output.dialog3.DialogTask

/** The app's orderings, chosen by kind: 5 puts dialog tasks in ascending priority (1 first). */
class PriorityComparator(private val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        5 -> (a as DialogTask).priority.compareTo((b as DialogTask).priority)
        else -> throw IllegalArgumentException("no ordering of kind $kind")
    }
}

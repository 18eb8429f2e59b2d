package ai.dordevik.anurasdk.output.preferences

import ai.dordevik.anurasdk.output.dialog3.DialogTask
import ai.dordevik.anurasdk.output.metrics.Factor

/**
 * The app's orderings, chosen by kind: 1 puts health indices by their risk level (exceptions,
 * then risks, then normal), 5 puts dialog tasks in ascending priority (1 first).
 */
class PriorityComparator(private val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        1 -> (a as Factor).riskLevel.compareTo((b as Factor).riskLevel)
        5 -> (a as DialogTask).priority.compareTo((b as DialogTask).priority)
        else -> throw IllegalArgumentException("no ordering of kind $kind")
    }
}

package ai.dordevik.anurasdk.output.pool

/** An item LazyStore's bounded pool keeps for reuse (at most 20). */
interface Item

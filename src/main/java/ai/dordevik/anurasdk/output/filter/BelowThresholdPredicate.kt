/*
 * Tests whether the pair's numeric second value is strictly below the fixed threshold.
 */
package ai.dordevik.anurasdk.output.filter

class BelowThresholdPredicate(
    private val threshold: Double
) : Function1<Pair<*, Number>, Boolean> {

    override fun invoke(pair: Pair<*, Number>): Boolean {
        return pair.second.toDouble() < threshold
    }
}

/*
 * Wraps the collector's metric list, turning each number into a Float.
 */
package ai.dordevik.anurasdk.utils.internal

import ai.dordevik.anurasdk.utils.DCResult

class DCResultImpl(metrics: List<*>) : DCResult {
    override val values: List<Float> = metrics.map { (it as Number).toFloat() }
}

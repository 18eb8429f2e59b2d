package ai.dordevik.anurasdk.output.pulseview

import ai.dordevik.anurasdk.output.train.TrainFinishFragment

/**
 * Hands an observed value to the screen [target]; [kind] picks which: 9 is the top inset padding
 * the training finish screen.
 */
class LambdaDispatcher(val kind: Int, val target: Any?) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            9 -> {
                val root = (target as TrainFinishFragment).binding.root
                root.setPadding(root.paddingLeft, value as Int, root.paddingRight, root.paddingBottom)
            }
        }
    }
}

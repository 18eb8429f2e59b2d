/*
 * One answer choice for a self-test question, with its score.
 */
package ai.dordevik.anurasdk.output.selftest

data class SelfTestOption(//自检选项
    val label: String,
    val content: String,
    val score: Int
)

/*
 * Pairs a score and a maximum score with a risk rule.
 */
package ai.dordevik.anurasdk.output.selftest

data class SelfTestResult(//自检结果
    val score: Int,
    val rule: SelfTestRiskRule,
    val maxScore: Int
)

/*
 * Links an integer range to a risk level and suggestion text.
 */
package ai.dordevik.anurasdk.output.selftest

data class SelfTestRiskRule(//自检风险规则
    val range: IntRange,
    val level: String,
    val suggestion: String
)

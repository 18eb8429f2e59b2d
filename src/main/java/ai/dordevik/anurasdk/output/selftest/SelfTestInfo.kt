/*
 * Holds one self-test: its type, texts, length in minutes, cover background, questions and risk
 * rules.
 */
package ai.dordevik.anurasdk.output.selftest

import com.velsaren.monitor.feature.selftest.model.SelfTestType

data class SelfTestInfo(//自检信息
    val type: SelfTestType,
    val title: String,
    val description: String,
    val minutes: Int,
    val coverBackground:Int,
    val questions: List<SelfTestQuestion>,
    val riskRules: List<SelfTestRiskRule>
)

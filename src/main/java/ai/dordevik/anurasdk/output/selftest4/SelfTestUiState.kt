package ai.dordevik.anurasdk.output.selftest4

import ai.dordevik.anurasdk.output.selftest.SelfTestInfo
import ai.dordevik.anurasdk.output.selftest.SelfTestResult
import ai.dordevik.anurasdk.output.selftest.SelfTestStage

/**
 * Defaults describe a fresh test: intro stage, first question, nothing answered or scored.
 */
data class SelfTestUiState(
    val testInfo: SelfTestInfo? = null,
    val stage: SelfTestStage = SelfTestStage.INTRO,
    val currentIndex: Int = 0,
    val selectedAnswerIndex: Int? = null,
    val result: SelfTestResult? = null,
    val answeredCount: Int = 0,
    val resultTimestamp: Long? = null
)

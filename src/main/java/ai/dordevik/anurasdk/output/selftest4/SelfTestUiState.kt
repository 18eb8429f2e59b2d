/*
 * Immutable snapshot of a self-test's progress, holding the test, stage, question position, chosen
 * answer, answered count, and any result with its timestamp. The defaults describe a fresh start
 * at INTRO.
 */
package ai.dordevik.anurasdk.output.selftest4

import ai.dordevik.anurasdk.output.selftest.SelfTestInfo
import ai.dordevik.anurasdk.output.selftest.SelfTestResult
import ai.dordevik.anurasdk.output.selftest.SelfTestStage

data class SelfTestUiState(
    @JvmField val testInfo: SelfTestInfo? = null,
    @JvmField val stage: SelfTestStage = SelfTestStage.INTRO,
    @JvmField val currentIndex: Int = 0,
    @JvmField val selectedAnswerIndex: Int? = null,
    @JvmField val result: SelfTestResult? = null,
    @JvmField val answeredCount: Int = 0,
    @JvmField val resultTimestamp: Long? = null
)

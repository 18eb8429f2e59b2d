package com.velsaren.monitor.feature.selftest.ui.activity

import ai.dordevik.anurasdk.output.selftest.SelfTestCatalog
import ai.dordevik.anurasdk.output.selftest.SelfTestStage
import ai.dordevik.anurasdk.output.selftest4.SelfTestUiState
import ai.dordevik.anurasdk.output.selftest4.SelfTestViewModel
import ai.dordevik.anurasdk.output.dvpay.MainScreenActivity
import android.os.Bundle
import androidx.activity.viewModels
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.selftest.model.SelfTestType

/**
 * Host activity for the self-testing feature.
 *
 * This activity reads the requested type of self-assessment (Heart, Diabetes, Stroke) from the
 * intent extras, falling back to Heart, and initializes the shared view model with the matching
 * questionnaire, starting at the intro stage.
 */
class SelfTestActivity : MainScreenActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * The view model for this Activity. It holds the state of the self-test questionnaire
     * and is shared with the fragments hosted here.
     */
    val viewModel: SelfTestViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aijkjcy_activity_self_test)

        // A missing extra falls back to HEART, but valueOf throws IllegalArgumentException for any
        // string that is not exactly HEART, DIABETES or STROKE.
        val selfTestString = intent.getStringExtra("self_test_type")
        val selfTestType = if (selfTestString == null) {
            SelfTestType.HEART
        } else {
            SelfTestType.valueOf(selfTestString)
        }

        // The type is stored before the questionnaire is built, so anything reading type sees the
        // same type the spec below is chosen by.
        viewModel.type = selfTestType

        val selfTestSpec = when(selfTestType) {
            SelfTestType.HEART -> {
                SelfTestCatalog.heartInfo
            }
            SelfTestType.DIABETES -> {
                SelfTestCatalog.diabetesInfo
            }
            SelfTestType.STROKE -> {
                SelfTestCatalog.strokeInfo
            }
        }
        // One empty answer slot per question.
        val answerSet = ArrayList<Int?>(List(selfTestSpec.questions.size) { null })
        viewModel.answers = answerSet
        // answerSet.firstOrNull() is always null here, because every slot starts empty, and it is
        // also null when the spec has no questions.
        viewModel.uiState.value = SelfTestUiState(selfTestSpec, SelfTestStage.INTRO, selectedAnswerIndex = answerSet.firstOrNull())
    }
}

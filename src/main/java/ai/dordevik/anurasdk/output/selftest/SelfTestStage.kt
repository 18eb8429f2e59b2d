package ai.dordevik.anurasdk.output.selftest

/** The three screens of a self-test, in the order the user meets them. */
enum class SelfTestStage {
    INTRO,
    QUESTION,
    RESULT
}

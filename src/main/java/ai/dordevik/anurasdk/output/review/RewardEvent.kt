package ai.dordevik.anurasdk.output.review

/** The states of the good-review reward, stored by ordinal: not uploaded, uploaded, rejected, passed, claimed. */
enum class RewardEvent {
    DEFAULT,
    UPLOAD_SUCCESS,
    REJECTED,
    PASSED,
    CLAIMED,
}

package ai.dordevik.anurasdk.core.entity

/** The questionnaire's sex assigned at birth; [value] is the text form the cloud reads. */
sealed class SexAssignedAtBirth(val value: String) {
    class Male : SexAssignedAtBirth("male")
    class Female : SexAssignedAtBirth("female")
    class NotProvided : SexAssignedAtBirth("0")
}

sealed class Diabetes(val value: String) {
    class Type1 : Diabetes("type1")
    class Type2 : Diabetes("type2")
    class None : Diabetes("0")
}

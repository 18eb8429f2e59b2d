package ai.dordevik.anurasdk.output.codec2

fun validateFirstArg(arg1: String) {
    // No-op.
}

fun validateSecondArg(arg1: String) {
    // No-op.
}

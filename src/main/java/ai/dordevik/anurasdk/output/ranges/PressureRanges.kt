package ai.dordevik.anurasdk.output.ranges

/**
 * The values the blood pressure sheet's wheels offer, in mmHg: systolic 80 to 250 and diastolic
 * 50 to 160, the spans the level chart draws. The sheet starts on index 40 and 30, that is 120/80.
 */
object PressureRanges {
    val systolicValues = lazy { ArrayList<Int>((80..250).toList()) }
    val diastolicValues = lazy { ArrayList<Int>((50..160).toList()) }
}

package ai.dordevik.anurasdk.output.Q3

/** One band of the BMI bar: from [a_5] to [b_3], drawn in colour [c] and labelled [d]. */
data class a(val a_5: Float, val b_3: Float, val c: Int, val d: String)

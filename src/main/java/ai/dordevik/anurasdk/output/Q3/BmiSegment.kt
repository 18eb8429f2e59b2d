package ai.dordevik.anurasdk.output.Q3

/** One band of the BMI bar: from [start] to [end], drawn in colour [color] and labelled [label]. */
data class BmiSegment(val start: Float, val end: Float, val color: Int, val label: String)

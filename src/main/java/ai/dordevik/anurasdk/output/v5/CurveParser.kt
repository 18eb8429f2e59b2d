package ai.dordevik.anurasdk.output.v5

import com.airbnb.lottie.parser.moshi.JsonReader

/** Reads a colour curve (positions and colours) from a JSON array. */
interface CurveParser {
    fun readCurve(reader: JsonReader, fallback: Float): Any
}

/*
 * Provides a camera calibration that reports completion on every second call, and parses a flat
 * JSON number list into a Lottie gradient (CurveResult). The list is read as groups of four values
 * (position, red, green, blue) that become colour stops. Any values after those groups are read as
 * (position, opacity) pairs, which are interpolated into each stop's alpha. readCurve leaves
 * stepCount at the stop count it parsed, so a later calibrate call counts on from that value
 * rather than from zero.
 */
package ai.dordevik.anurasdk.output.calibration

import ai.dordevik.anurasdk.camera.CameraAdapter
import ai.dordevik.anurasdk.camera.CameraCalibration
import ai.dordevik.anurasdk.core.VideoFormat
import com.airbnb.lottie.model.content.GradientColor as CurveResult
import ai.dordevik.anurasdk.output.v5.CurveParser
import com.airbnb.lottie.parser.moshi.JsonReader
import com.airbnb.lottie.parser.moshi.JsonReader.Token as JsonToken

import android.graphics.Color
import android.graphics.PointF

import kotlin.math.max
import kotlin.math.min

import org.opencv.core.Mat

class ColorCurveCalibration : CameraCalibration, CurveParser {
    // shared by calibrate() as a call counter and by readCurve() as the number of color stops
    private var stepCount = 0
    override fun calibrate(
        cameraAdapter: CameraAdapter,
        format: VideoFormat,
        histogramMap: Map<String, Mat>
    ): Boolean {
        // After a reset, the first call brings the count to 1 and returns false, and the second
        // returns true and clears it, so results alternate false, true.
        stepCount += 1
        return if (stepCount > 1) {
            stepCount = 0
            true
        } else {
            false
        }
    }

    override fun reset() {
        stepCount = 0
    }

    override fun adjustCameraSettings(cameraAdapter: CameraAdapter) {
    }

    /**
     * If the next token opens an array, that array is entered and closed around the reads;
     * otherwise the reader must already be inside the array of numbers.
     */
    override fun readCurve(reader: JsonReader, fallback: Float): Any {
        var allValues = ArrayList<Float>();
        stepCount = -1;
        var isArrayOfArray: kotlin.Boolean = reader.peek() == JsonToken.BEGIN_ARRAY;
        if(isArrayOfArray)
            reader.beginArray();

        while (reader.hasNext()) {
            allValues.add(reader.nextDouble().toFloat());
        }

        // A single stop at position 1 is expanded to two stops of the same colour at 0 and 1, e.g.
        // [1, 0.2, 0.4, 0.6] becomes [0, 0.2, 0.4, 0.6, 1, 0.2, 0.4, 0.6].
        if (allValues.size == 4 && allValues[0] == 1f) {
            allValues[0] = 0f;
            allValues.add(1f);
            allValues.add(allValues[1]);
            allValues.add(allValues[2]);
            allValues.add(allValues[3]);
            stepCount = 2;
        }

        if (isArrayOfArray)
            reader.endArray();

        // The stop count is set to -1 on entry, so it is derived from the data unless the
        // single-stop case above set it.
        if (stepCount == -1)
            stepCount = allValues.size / 4;

        // Both arrays hold exactly stepCount entries; values past stepCount * 4 are left for the
        // opacity pass below.
        var pixels =
            CurveResult(FloatArray(stepCount), IntArray(stepCount));
        var r = 0.0;
        var g = 0.0;
        var b = 0.0;

        // r and g are kept across iterations so that the colour can be written on the blue slot;
        // components in 0..1 are scaled and truncated, e.g. 0.5 becomes 127.
        for (i in 0 until stepCount * 4) {
            val stepPoint = i / 4;
            val value = allValues[i].toDouble();
            when (i % 4) {
                0 -> {
                    if (stepPoint > 0)
                        // A position not above the previous one becomes the previous position plus
                        // 0.01, e.g. 0.5 after 0.5 becomes 0.51.
                        if (pixels.positions[stepPoint - 1] >= value)
                        // keep stop positions increasing
                            pixels.positions[stepPoint] = pixels.positions[stepPoint - 1] + 0.01f;
                        else
                            pixels.positions[stepPoint] = value.toFloat();
                    else
                        pixels.positions[stepPoint] = value.toFloat();
                }
                1 -> r = value * 255.0;
                2 -> g = value * 255.0;
                3 -> {
                    b = value * 255.0;
                    pixels.colors[stepPoint] = Color.argb(255, r.toInt(), g.toInt(), b.toInt());
                }
            }
        }

        if(allValues.size> stepCount * 4){
            // For example, 12 values with 2 stops leave 4 values, giving len = 2 opacity pairs.
            var len = (allValues.size - stepCount * 4) / 2;
            val stepbPoints = Array(len) { PointF(0f, 0f) };
            var index = 0;
            // remaining values are (position, opacity) pairs
            for (i in stepCount * 4 until allValues.size) {
                if (i % 2 == 0) {
                    // even index is position
                    stepbPoints[index].x = allValues[i];
                } else {
                    stepbPoints[index].y = allValues[i];
                    index += 1;
                }
            }
            // add alpha values from value set
            for (i in 0 until pixels.colors.size) {
                val cval = pixels.colors[i];
                val xPos = pixels.positions[i].toDouble();
                // default to the last opacity stop
                var alpha = stepbPoints[len - 1].y * 255.0
                // Uses the first opacity stop at or past the colour's position and the stop before
                // it, e.g. stops (0,0) and (1,1) at position 0.25 give factor 0.25 and alpha 63. A
                // position before the first stop is clamped to factor 0, which gives the first
                // stop's opacity.
                for (todo in 1 until len) {
                    val px = stepbPoints[todo - 1].x.toDouble();
                    val py = stepbPoints[todo - 1].y.toDouble();
                    val cx = stepbPoints[todo].x.toDouble();
                    val cy = stepbPoints[todo].y.toDouble();
                    if (cx >= xPos) {
                        // interpolation
                        val factor = min(1.0, max(0.0, (xPos - px) / (cx - px)));
                        alpha = (py + (cy - py) * factor) * 255
                        break
                    }
                }
                // The RGB values are kept and only the alpha is replaced.
                val newColor = Color.argb(
                    alpha.toInt(),
                    Color.red(cval),
                    Color.green(cval),
                    Color.blue(cval)
                );
                pixels.colors[i] = newColor;
            }
        }
        return pixels;
    }
}

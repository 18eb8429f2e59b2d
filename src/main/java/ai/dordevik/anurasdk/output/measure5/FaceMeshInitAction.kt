/*
 * Builds a single-face MediaPipe FaceMesh for video frames and hands it to the view model's face
 * analyzer. An unset application context throws IllegalStateException out of invoke, since that
 * check sits outside the try. Any exception while building is only printed, leaving
 * analyzer.faceMesh unchanged.
 */
package ai.dordevik.anurasdk.output.measure5

import ai.dordevik.anurasdk.output.click.ListenerAdapter
import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import kotlinx.coroutines.CoroutineScope
import android.os.SystemClock
import com.google.mediapipe.solutions.facemesh.FaceMesh
import com.google.mediapipe.solutions.facemesh.FaceMeshOptions

class FaceMeshInitAction(private val viewModel: MeasureViewModel) {
    suspend operator fun CoroutineScope.invoke() {
        val analyzer = viewModel.faceAnalyzer
        val context = AppContextHolder2.appContext ?: throw IllegalStateException("call init first")
        try {
            val elapsedRealtime = SystemClock.elapsedRealtime()
            // Static image mode off makes MediaPipe track the face across frames; detection and
            // tracking thresholds are both 0.5.
            val options = FaceMeshOptions.builder()
               .setStaticImageMode(false)
               .setMaxNumFaces(1)
               .setRefineLandmarks(false)
               .setMinDetectionConfidence(0.5f)
               .setMinTrackingConfidence(0.5f)
               .build()
            val trackingMillis2 = SystemClock.elapsedRealtime()
            val trackingMillis3 = SystemClock.elapsedRealtime()
            val faceMesh = FaceMesh(context, options)
            val trackingMillis4 = SystemClock.elapsedRealtime()
            val trackingMillis5 = SystemClock.elapsedRealtime()
            // Results reach the analyzer through ListenerAdapter kind 2; errors are only printed.
            faceMesh.setResultListener(ListenerAdapter(2, analyzer))
            faceMesh.setErrorListener { _, e -> e?.printStackTrace() }
            val trackingMillis6 = SystemClock.elapsedRealtime()
            // Assigned last, so the analyzer only sees a mesh whose listeners are already set.
            analyzer.faceMesh = faceMesh
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

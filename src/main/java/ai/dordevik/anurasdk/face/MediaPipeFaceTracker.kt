/*
 * Tracks one face with MediaPipe FaceMesh and turns its landmarks into a Face with a pose point,
 * pose angles and a jaw outline. open builds the FaceMesh and registers its result listener. Only
 * after that does track accept frames: it copies each frame's pixels into a reused bitmap on a
 * single-worker coroutine scope and sends the bitmap to FaceMesh. track returns once the work is
 * queued, and the result arrives later through the listener. close waits for queued jobs before
 * freeing the bitmap and the FaceMesh.
 */
package ai.dordevik.anurasdk.face

import ai.dordevik.anurasdk.core.AnuraVideoFrame
import ai.dordevik.anurasdk.core.VideoFormat
import ai.dordevik.anurasdk.error.AnuraError
import com.google.mediapipe.solutions.facemesh.FaceMesh
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import ai.dordevik.anurasdk.utils.AnuLogUtil
import ai.dordevik.dfx.Face
import ai.dordevik.dfx.PosePoint

import android.content.Context
import android.graphics.Bitmap
import android.os.SystemClock
import android.util.Size

import com.google.mediapipe.formats.proto.LandmarkProto
import com.google.mediapipe.solutions.facemesh.FaceMeshOptions

import java.nio.Buffer
import java.nio.FloatBuffer

import org.opencv.core.Point3

internal class MediaPipeFaceTracker(private val context: Context) : FaceTrackerAdapter {
    private lateinit var faceMesh: FaceMesh
    private var videoFormat: VideoFormat? = null
    private var face = Face().apply { poseValid = false }

    internal var listener: FaceTrackerAdapterListener? = null

    override fun open(listener: FaceTrackerAdapterListener): AnuraError {
        AnuLogUtil.d("MediaPipeFaceTrackerAdapter", "face tracker open")
        this.listener = listener

        try {
            // Stream mode, one face and a low tracking confidence of 0.1 let FaceMesh keep
            // following a face across frames. Any exception during setup is logged and reported as
            // FACE_TRACKER_ERROR.
            faceMesh = FaceMesh(
                context, FaceMeshOptions.builder()
                    .setRunOnGpu(true)
                    .setMaxNumFaces(1)
                    .setRefineLandmarks(false)
                    .setMinTrackingConfidence(0.1f)
                    .setStaticImageMode(false)
                    .build()
            ).also {
                it.setResultListener { faceMeshResult ->
                    faceMeshResult?.let {
                        if (listener != null) {
                            // When no face is found, the listener gets ERROR with an empty Face.
                            // Otherwise only the first face is used, and if its pose cannot be
                            // computed no callback is made for that frame.
                            if (it.multiFaceLandmarks().isEmpty()) {
                                listener.onFrameTracked(AnuraError.Core.ERROR, Face())
                            } else {
                                facePointsFromLandmarks(it.multiFaceLandmarks()[0].landmarkList)?.let {
                                    listener.onFrameTracked(AnuraError.Core.OK, it)
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            AnuLogUtil.e("MediaPipeFaceTrackerAdapter", "Error setting up FaceMesh", e)
            return AnuraError.Core.FACE_TRACKER_ERROR
        }

        return AnuraError.Core.OK
    }

    /**
     * At most one job runs at a time, so copies into the shared bitmap and sends to FaceMesh never
     * overlap. The explicit Job parent lets close find and join the pending children.
     */
    private val coroutineScope =
        CoroutineScope(Dispatchers.Default.limitedParallelism(1) + Job()) // synchronized

    override fun track(
        frame: AnuraVideoFrame,
        attributes: Array<out String>
    ): AnuraError {
        // A frame needs its image for the size and its pixel bytes for the copy. track also fails
        // until open has created FaceMesh.
        if (frame.cvImage == null || frame.pixelData.isEmpty()) {
            AnuLogUtil.e("MediaPipeFaceTrackerAdapter", "Frame doesn't have image, face is not recognized.")
            return AnuraError.Core.ERROR
        }

        if (!::faceMesh.isInitialized) return AnuraError.Core.ERROR
        val frameImage = frame.cvImage!!
        // The bitmap is reallocated only when the frame size changes. ARGB_8888 uses 4 bytes per
        // pixel, so a 640x480 frame must supply 1,228,800 bytes.
        cachedBitmap =
            if (!::cachedBitmap.isInitialized || cachedBitmap.width != frameImage.width() || cachedBitmap.height != frameImage.height()) {
                Bitmap.createBitmap(
                    frameImage.width(),
                    frameImage.height(),
                    Bitmap.Config.ARGB_8888
                )
            } else {
                cachedBitmap
            }
        val bitmap = cachedBitmap
        // The frame is retained so its pixel buffer stays valid until the queued job has copied
        // it, and it is released right after the copy.
        frame.retain()
        videoFormat = frame.videoFormat
        coroutineScope.launch {
            (frame.pixelBuffer as Buffer).rewind()
            bitmap.copyPixelsFromBuffer(frame.pixelBuffer)
            frame.release()
            // uptimeMillis is monotonic, so each timestamp given to FaceMesh is no earlier than
            // the last one.
            val time = SystemClock.uptimeMillis()
            // A failed send is only logged, because track has already returned OK for this frame.
            try {
                faceMesh.send(bitmap, time)
            } catch (e: Exception) {
                AnuLogUtil.e("MediaPipeFaceTrackerAdapter", "Error when sending image to faceMesh", e)
            }
        }
        return AnuraError.Core.OK
    }

    override fun stopTrack() {}
    override fun setTrackingRegion(x: Int, y: Int, width: Int, height: Int) = Unit

    override fun close() {
        // Queued jobs still use the bitmap and FaceMesh, so they finish first.
        runBlocking { coroutineScope.coroutineContext[Job]?.children?.toList()?.joinAll() }
        if (::cachedBitmap.isInitialized) {
            cachedBitmap.recycle()
        }
        if (::faceMesh.isInitialized) {
            faceMesh.close()
        }
        listener = null
    }

    private val inferenceTimeList by lazy { mutableListOf<Long>() }
    private lateinit var cachedBitmap: Bitmap

    /**
     * Works in a 180x180 space: landmarks are scaled by 180, so x 0.5 lands at 90. Six group
     * averages feed poseCalculator, and their mean becomes the pose point. The jaw landmarks,
     * stored as x,y pairs, become poseRoi. Returns null when poseCalculator throws.
     */
    private fun facePointsFromLandmarks(
        landmarkList: List<LandmarkProto.NormalizedLandmark>
    ): Face? {
        val floats = FloatBuffer.allocate(180 * 2)
        val poseSize = Size(180, 180)

        // use best center points to calculate pose angles
        val left = averageLandmarks(PoseLandmarks.LEFT_EYE.indices.toTypedArray(), landmarkList, poseSize).point
        val right = averageLandmarks(PoseLandmarks.RIGHT_EYE.indices.toTypedArray(), landmarkList, poseSize).point
        val leftBrow = averageLandmarks(PoseLandmarks.LEFT_BROW.indices.toTypedArray(), landmarkList, poseSize).point
        val rightBrow = averageLandmarks(PoseLandmarks.RIGHT_BROW.indices.toTypedArray(), landmarkList, poseSize).point
        val lips = averageLandmarks(PoseLandmarks.LIP.indices.toTypedArray(), landmarkList, poseSize).point
        val faceCenter = averageLandmarks(PoseLandmarks.FACE_CENTER.indices.toTypedArray(), landmarkList, poseSize).point

        // use jaw points to calculate roi
        PoseLandmarks.JAW.indices.forEach { index ->
            floats.put(landmarkList[index].x * poseSize.width)
            floats.put(landmarkList[index].y * poseSize.height)
        }

        val (pitch, yaw, roll) = try {
            poseCalculator(
                    ImagePoint(left.x.toFloat(), left.y.toFloat()),
                    ImagePoint(right.x.toFloat(), right.y.toFloat()),
                    ImagePoint(leftBrow.x.toFloat(), leftBrow.y.toFloat()),
                    ImagePoint(rightBrow.x.toFloat(), rightBrow.y.toFloat()),
                    ImagePoint(lips.x.toFloat(), lips.y.toFloat()),
                    ImagePoint(faceCenter.x.toFloat(), faceCenter.y.toFloat())
            )
        } catch (e: Exception) {
            AnuLogUtil.e("MediaPipeFaceTrackerAdapter", "pose calculation error", e)
            return null
        }

        // Resets the position so readers of poseRoi start at the first jaw point.
        floats.rewind()
        val image = ImagePoint(
            (left.x + right.x + leftBrow.x + rightBrow.x + lips.x + faceCenter.x).toFloat() / 6f,
            (left.y + right.y + leftBrow.y + rightBrow.y + lips.y + faceCenter.y).toFloat() / 6f
        )
        return Face().apply {
            // videoFormat was set by track before the job that produced this result was queued.
            pose = PosePoint().fillWithVideoFormat(image, videoFormat!!)
            // Pitch is passed through as is, while yaw and roll have their signs flipped.
            poseAngle = PoseAngle(
                pitch.toDouble(),
                -yaw.toDouble(),
                -roll.toDouble()
            )
            poseRoi = floats
            poseValid = true
            pose.valid = true
        }
    }

    companion object {

        /**
         * Averages the given landmarks, scaled to [size], into a single pose point.
         */
        private fun averageLandmarks(
            indices: Array<Int>,
            landmarkList: List<LandmarkProto.NormalizedLandmark>,
            size: Size
        ): PosePoint {
            val pt = PosePoint()
            pt.quality = 1.0f
            pt.valid = true

            // Sums the scaled x and y values and divides by the count. For example, x values 0.4
            // and 0.6 at width 180 give 72 and 108, which average to 90. z stays 0, and an empty
            // index array yields NaN from 0.0/0.0.
            val p3 = Point3()
            indices.forEach { idx ->
                p3.x += landmarkList[idx].x.toDouble() * size.width
                p3.y += landmarkList[idx].y.toDouble() * size.height
            }
            p3.x /= indices.size.toDouble()
            p3.y /= indices.size.toDouble()

            pt.point = p3
            return pt
        }
    }
}

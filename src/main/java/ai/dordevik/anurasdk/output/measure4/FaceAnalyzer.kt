/*
 * Turns CameraX frames into face-tracking states and skin-colour samples for a measurement flow.
 * Each frame is converted to a bitmap and passed to `frameCallback`. Every third frame is sent to
 * a MediaPipe `FaceMesh`, and so is any frame that has no usable cached region. The latest
 * detection is read from the `frameState` snapshot, which `analyze` only reads and never writes.
 * `buildResult` updates the centring, motion and pose state and derives a `FaceTrackingState`, and
 * `dispatchResult` forwards only changed states. When the state reports capture-ready,
 * `averageSkinColor` averages the cached cheek and forehead regions and passes the result to
 * `rgbListener` with the frame timestamp.
 */
package ai.dordevik.anurasdk.output.measure4

import ai.dordevik.anurasdk.output.rgb.RgbListener
import ai.dordevik.anurasdk.output.device3.TaskDispatcher
import ai.dordevik.anurasdk.output.facetracking.FaceTrackingState
import ai.dordevik.anurasdk.output.facetracking.NormalizedBounds
import ai.dordevik.anurasdk.output.facetracking.SubjectDistance
import ai.dordevik.anurasdk.output.measure5.MeasureStateUpdater
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.os.SystemClock
import android.util.Log
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.view.transform.CoordinateTransform
import androidx.camera.view.transform.ImageProxyTransformFactory
import androidx.camera.view.transform.OutputTransform
import com.google.mediapipe.formats.proto.LandmarkProto.NormalizedLandmark
import com.google.mediapipe.solutions.facemesh.FaceMesh
import com.google.mediapipe.solutions.facemesh.FaceMeshResult
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.sqrt

/**
 * `targetBounds` sets the distance scale and the fallback centring oval. `resultListener` receives
 * each state that differs from the last one sent. `rgbListener` receives averaged skin RGB values
 * with the frame timestamp in nanoseconds.
 */
class FaceAnalyzer(
    private val targetBounds: NormalizedBounds,
    private val resultListener: MeasureStateUpdater,
    private val rgbListener: RgbListener
) : ImageAnalysis.Analyzer, AutoCloseable {
    companion object {
        /**
         * Motion samples older than this many milliseconds are dropped. The rate limit is in
         * normalised frame units per second, so a face centre that travels 0.4 in 0.5 s gives
         * 0.8/s and counts as shaking.
         */
        private const val MOTION_WINDOW_MS = 500L
        private const val MAX_CAPTURE_MOTION_RATE = 0.65f

        /**
         * For each region, the mean RGB, mean luma, luma standard deviation and clipped and dark
         * pixel ratios are scored with `rangeScore`. The block weight is pixel count × region
         * weight × all four scores, and the result is the weighted mean of the block means. For
         * example, a 20×20 cheek with mean luma 100, std 20 and no clipped or dark pixels weighs
         * 400, while a forehead with the same statistics weighs 360.
         */
        fun averageSkinColor(bitmap: Bitmap, rois: ArrayList<FaceRoi>): WeightedRgbSample? {
            var totalWeight = 0f
            var sumR = 0f
            var sumG = 0f
            var sumB = 0f

            for (roi in rois) {
                val srcRect = roi.rect
                val srcWidth = srcRect.width()
                val srcHeight = srcRect.height()
                if (srcWidth <= 0 || srcHeight <= 0) continue

                val pixelCount = srcWidth * srcHeight
                val pixels = IntArray(pixelCount)
                // `getPixels` throws if the rect leaves the bitmap. `analyze` passes only regions
                // already checked against the bitmap size.
                bitmap.getPixels(pixels, 0, srcWidth, srcRect.left, srcRect.top, srcWidth, srcHeight)

                var rSum = 0f
                var gSum = 0f
                var bSum = 0f
                var lumaSum = 0f
                var lumaSquareSum = 0f
                var clippedCount = 0
                var darkCount = 0

                for (pixel in pixels) {
                    val r = Color.red(pixel).toFloat()
                    val g = Color.green(pixel).toFloat()
                    val b = Color.blue(pixel).toFloat()
                    val luma = 0.299f * r + 0.587f * g + 0.114f * b

                    rSum += r
                    gSum += g
                    bSum += b
                    lumaSum += luma
                    lumaSquareSum += luma * luma
                    // A pixel counts as clipped if any one channel reaches 245.
                    if (r >= 245f || g >= 245f || b >= 245f) clippedCount++
                    if (luma <= 35f) darkCount++
                }

                val pixelCountF = pixelCount.toFloat()
                val meanR = rSum / pixelCountF
                val meanG = gSum / pixelCountF
                val meanB = bSum / pixelCountF
                val meanLuma = lumaSum / pixelCountF
                // Variance is computed as E[luma²] − mean², floored at 0 because float rounding
                // can push it slightly negative.
                val lumaStdDev = sqrt((lumaSquareSum / pixelCountF - meanLuma * meanLuma).coerceAtLeast(0f))
                val clippedRatio = clippedCount / pixelCountF
                val darkRatio = darkCount / pixelCountF

                // Below the good range the score ramps linearly; for example, a mean luma of 50
                // scores (50 − 25) / (70 − 25) ≈ 0.56.
                val lumaScore = rangeScore(meanLuma, 70f, 200f, 25f, 245f)
                val stdScore = rangeScore(lumaStdDev, 0f, 26f, 0f, 60f)
                val clippedScore = rangeScore(clippedRatio, 0f, 0.08f, 0f, 0.45f)
                val darkScore = rangeScore(darkRatio, 0f, 0.08f, 0f, 0.45f)
                val regionWeight = when (roi.type) {
                    FaceRegion.FOREHEAD -> 0.9f
                    FaceRegion.LEFT_CHEEK, FaceRegion.RIGHT_CHEEK -> 1.0f
                }
                val blockWeight = (pixelCount.toFloat() * regionWeight * lumaScore * stdScore * clippedScore * darkScore)
                // Any block with a zero score, or with fewer than one effective pixel, contributes
                // nothing.
                if (blockWeight < 1f) continue

                totalWeight += blockWeight
                sumR += meanR * blockWeight
                sumG += meanG * blockWeight
                sumB += meanB * blockWeight
            }

            // Returns null for an empty list or when every region was skipped.
            if (totalWeight <= 0f) return null

            return WeightedRgbSample(sumR / totalWeight, sumG / totalWeight, sumB / totalWeight)
        }

        // 1 inside [minGood, maxGood], 0 outside [minBad, maxBad], linear in between
        fun rangeScore(value: Float, minGood: Float, maxGood: Float, minBad: Float, maxBad: Float): Float {
            // A value exactly at `minBad` or `maxBad` passes this test but scores 0 on the ramp.
            // For example, `rangeScore(0.2, 0, 0.08, 0, 0.45)` = 0.25 / 0.37 ≈ 0.68.
            if (value < minBad || value > maxBad) return 0f
            if (value in minGood..maxGood) return 1f
            return if (value < minGood) {
                ((value - minBad) / (minGood - minBad).coerceAtLeast(1e-6f)).coerceIn(0f, 1f)
            } else {
                ((maxBad - value) / (maxBad - maxGood).coerceAtLeast(1e-6f)).coerceIn(0f, 1f)
            }
        }

        /**
         * Tests against an ellipse centred horizontally on the bounds and vertically at 0.5. Its x
         * radius is half the bounds width plus the margin, and its y radius is 0.5 plus the
         * margin; the top and bottom of the bounds are not used. With left 0.2, right 0.8 and
         * margin 0, the point (0.7, 0.5) gives dx 0.67 and dy 0, so it is inside.
         */
        fun isInsideTargetOval(
            xViewNorm: Float,
            yViewNorm: Float,
            bounds: NormalizedBounds,
            margin: Float
        ): Boolean {
            val centerX = (bounds.left + bounds.right) / 2f
            val radiusX = ((bounds.right - bounds.left) / 2f + margin).coerceAtLeast(1e-6f)
            val radiusY = (margin + 0.5f).coerceAtLeast(1e-6f)
            val dx = (xViewNorm - centerX) / radiusX
            val dy = (yViewNorm - 0.5f) / radiusY
            return dx * dx + dy * dy <= 1f
        }

        /**
         * The ellipse is inscribed in the rect with both radii scaled by 1 + 2 × `expand`, so an
         * `expand` of 0.04 enlarges it by 8%.
         */
        fun isInsideGuideOval(
            x: Float,
            y: Float,
            rect: RectF,
            expand: Float
        ): Boolean {
            val cx = rect.centerX()
            val cy = rect.centerY()
            val a = (rect.width() / 2f) * (1f + expand * 2f)
            val b = (rect.height() / 2f) * (1f + expand * 2f)
            val dx = (x - cx) / a.coerceAtLeast(1e-6f)
            val dy = (y - cy) / b.coerceAtLeast(1e-6f)
            return dx * dx + dy * dy <= 1f
        }

        /**
         * Clamps the landmark into the image, scales it to pixels and maps it through `transform`.
         * A mapping failure gives null, but an index past the list end throws, so callers check
         * the list size first.
         */
        fun mapLandmark(
            landmarks: List<NormalizedLandmark>,
            imageWidth: Int,
            imageHeight: Int,
            transform: CoordinateTransform,
            index: Int
        ): Pair<Float, Float>? {
            val lm = landmarks[index]
            val points = floatArrayOf(
                lm.x.coerceIn(0f, 1f) * imageWidth,
                lm.y.coerceIn(0f, 1f) * imageHeight
            )
            return runCatching {
                transform.mapPoints(points)
                points[0] to points[1]
            }.getOrNull()
        }

        /**
         * The region centre lies 42% of the way from the left landmark to the right one and 58% of
         * the way from top to bottom, in normalised coordinates, before scaling to pixels.
         */
        fun createRegion(
            type: FaceRegion,
            left: NormalizedLandmark,
            top: NormalizedLandmark,
            bottom: NormalizedLandmark,
            right: NormalizedLandmark,
            regionWidth: Float,
            regionHeight: Float,
            imageWidth: Int,
            imageHeight: Int
        ): FaceRoi? {
            val anchorX = 0.42f.coerceIn(0f, 1f)
            val anchorY = 0.58f.coerceIn(0f, 1f)

            val xNorm = left.x + (right.x - left.x) * anchorX
            val yNorm = top.y + (bottom.y - top.y) * anchorY
            val rect = clampedRect(
                imageWidth = imageWidth,
                imageHeight = imageHeight,
                centerX = xNorm * imageWidth,
                centerY = yNorm * imageHeight,
                regionWidth = regionWidth,
                regionHeight = regionHeight
            ) ?: return null
            return FaceRoi(type, rect)
        }

        /**
         * Returns null for images of 1 px or less in either dimension. Sizes are raised to at
         * least 12 px, and edges are clamped so the rect is non-empty and inside the image. With a
         * 100×100 image, centre (5, 50) and size 20, the result is Rect(0, 40, 15, 60).
         */
        fun clampedRect(
            imageWidth: Int,
            imageHeight: Int,
            centerX: Float,
            centerY: Float,
            regionWidth: Float,
            regionHeight: Float
        ): Rect? {
            if (imageWidth <= 1 || imageHeight <= 1) return null
            val w = regionWidth.coerceAtLeast(12f)
            val h = regionHeight.coerceAtLeast(12f)
            val halfW = w / 2f
            val halfH = h / 2f

            val left = (centerX - halfW).toInt().coerceIn(0, imageWidth - 1)
            val top = (centerY - halfH).toInt().coerceIn(0, imageHeight - 1)
            val right = (centerX + halfW).toInt().coerceIn(left + 1, imageWidth)
            val bottom = (centerY + halfH).toInt().coerceIn(top + 1, imageHeight)
            if (right <= left || bottom <= top) return null
            return Rect(left, top, right, bottom)
        }

    }

    /**
     * A view-space rect. When it is set and view landmarks exist, centring is tested against it
     * instead of `targetBounds`.
     */
    @Volatile
    var guideRect: RectF? = null
    /**
     * Centring hysteresis: the face counts as centred after one centred frame and as off-centre
     * only after three off-centre frames in a row.
     */
    private var faceCentered = false
    private var centeredStreak = 0
    private var offCenterStreak = 0
    /**
     * Pose hysteresis: the pose is lost after three bad frames and regained after two good frames
     * in a row.
     */
    private var poseStable = true
    private var poseGoodStreak = 0
    private var poseBadStreak = 0

    @Volatile
    var outputTransform: OutputTransform? = null
    /**
     * Face area is divided by this width. With a width of 0.6, an area of at least 0.54 is
     * TOO_CLOSE and an area of at most 0.30 is TOO_FAR.
     */
    private val distanceScale: Float = 1f * (targetBounds.right - targetBounds.left).coerceAtLeast(0f)
    /**
     * `analyze` reads one snapshot per frame, so all the fields it uses come from the same
     * detection.
     */
    val frameState = AtomicReference(StateSnapshot(emptyList(), null, null, null, false, false))

    private val analyzeInterval = 3

    var faceMesh: FaceMesh? = null
    @Volatile
    var frameCallback: ((Bitmap) -> Unit)? = null

    /**
     * Its queue is used as an `ArrayDeque` of `TimedSample` entries by `reset` and `buildResult`.
     */
    private val motionHistory = TaskDispatcher(14)
    /**
     * Only the crop rect is applied, so `buildResult` rotates the face-rect corners by hand before
     * mapping them.
     */
    private val transformFactory = ImageProxyTransformFactory().apply {
        setUsingCropRect(true)
        setUsingRotationDegrees(false)
    }
    /**
     * `dispatchResult` compares against this with `==` to suppress repeated states.
     */
    var lastResult = FaceTrackingState(false, false, false, SubjectDistance.UNKNOWN, false, false, null, null, null)

    /**
     * These hold the size of the most recent bitmap, written on each analysed frame.
     */
    @Volatile var frameWidth = 0
    @Volatile var frameHeight = 0


    /**
     * Clears the motion history and both hysteresis states, then returns an all-negative state. It
     * leaves `lastResult` and `frameCount` untouched.
     */
    fun reset(): FaceTrackingState {
        (motionHistory.queue as ArrayDeque<*>).clear()
        faceCentered = false
        centeredStreak = 0
        offCenterStreak = 0
        poseStable = true
        poseGoodStreak = 0
        poseBadStreak = 0
        return FaceTrackingState(false, false, false, SubjectDistance.UNKNOWN, false, false, null, null, null)
    }

    private var frameCount = 0

    /**
     * Every path closes `imageProxy`, either through an early return or the `finally` block.
     */
    override fun analyze(imageProxy: ImageProxy) {
        val mesh = faceMesh
        if (mesh == null) {
            imageProxy.close()
            return
        }

        // If bitmap conversion fails, the trace is printed and the frame is dropped.
        val bitmap: Bitmap? = try {
            imageProxy.toBitmap()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        if (bitmap == null) {
            imageProxy.close()
            return
        }

        // The callback receives the bitmap before any analysis.
        frameCallback?.invoke(bitmap)

        try {
            frameCount++
            val timestamp = imageProxy.imageInfo.timestamp

            val imageWidth = bitmap.width
            val imageHeight = bitmap.height

            frameWidth = imageWidth
            frameHeight = imageHeight

            val snapshot = frameState.get()
            val rawRois = snapshot.cachedRois
            // Each `Rect` is copied so that nothing done here alters the shared snapshot.
            val cachedRois = ArrayList<FaceRoi>(rawRois.size)
            for (roi in rawRois) {
                cachedRois.add(FaceRoi(roi.type, Rect(roi.rect)))
            }

            val validRois = ArrayList<FaceRoi>(cachedRois.size)
            for (roi in cachedRois) {
                val rect = roi.rect
                // Regions cached from an earlier frame can lie outside a bitmap of a different
                // size, and such regions are dropped here.
                if (rect.left < 0 || rect.top < 0 || rect.right > imageWidth || rect.bottom > imageHeight) continue
                if (rect.width() <= 0 || rect.height() <= 0) continue
                validRois.add(roi)
            }

            // The mesh receives frames 3, 6, 9 and so on, plus every frame that has no valid
            // region. The timestamp is converted from nanoseconds to milliseconds.
            if (frameCount % analyzeInterval == 0 || validRois.isEmpty()) {
                mesh.send(bitmap, TimeUnit.NANOSECONDS.toMillis(imageProxy.imageInfo.timestamp))
            }

            // The snapshot was read before this frame was sent, so these values describe an
            // earlier frame.
            val freshNormRect = snapshot.normalizedRect
            val freshFaceRect = snapshot.faceRect
            val freshLandmarks = snapshot.landmarks
            val freshFaceDetected = snapshot.faceDetected

            var faceTrackingState: FaceTrackingState? = null
            // If a face is flagged but any of these fields is null, nothing is dispatched and no
            // state is reset.
            if (freshFaceDetected && freshNormRect != null && freshFaceRect != null && freshLandmarks != null) {
                val result = buildResult(
                    normRect = freshNormRect,
                    faceRect = freshFaceRect,
                    imageProxy = imageProxy,
                    imageWidth = imageWidth,
                    imageHeight = imageHeight,
                    multipleFacesDetected = snapshot.multipleFacesDetected,
                    landmarks = freshLandmarks as List<NormalizedLandmark>
                )
                faceTrackingState = result
                dispatchResult(result)
            } else if (!freshFaceDetected) {
                // Because dispatch skips duplicates, repeated frames without a face notify the
                // listener only once.
                dispatchResult(reset())
            }

            // Colour is sampled only when a state was built on this frame and reports
            // capture-ready.
            if (validRois.isNotEmpty() && faceTrackingState?.isCaptureReady() == true) {
                val rgba = averageSkinColor(bitmap, validRois)
                if (rgba != null) {
                    rgbListener.invoke(rgba.r, rgba.g, rgba.b, timestamp)
                }
            }
        } catch (t: Exception) {
            Log.w("h", "人脸处理失败", t)
        } finally {
            imageProxy.close()
        }
    }

    override fun close() {
        faceMesh?.close()
    }

    /**
     * The listener is called only when the state differs from the previous one.
     */
    fun dispatchResult(result: FaceTrackingState) {
        if (result == lastResult) return
        lastResult = result
        resultListener.invoke(result)
    }

    /**
     * Maps the face rect and key landmarks into view space, then updates centring, motion and pose
     * state. It mutates streak fields and the motion history, so each call counts as one frame.
     */
    fun buildResult(
        normRect: RectF,
        faceRect: Rect,
        imageProxy: ImageProxy,
        imageWidth: Int,
        imageHeight: Int,
        multipleFacesDetected: Boolean,
        landmarks: List<NormalizedLandmark>
    ): FaceTrackingState {
        // The result stays null when no output transform is set or the mapping fails.
        val currentOutputTransform = outputTransform
        val viewFaceRect = if (currentOutputTransform == null) {
            null
        } else {
            val outT = transformFactory.getOutputTransform(imageProxy)
            val vw = imageProxy.width.toFloat().coerceAtLeast(1f)
            val vh = imageProxy.height.toFloat().coerceAtLeast(1f)
            // Normalises rotation into 0..359, negative values included. Corners are then rotated
            // by hand. For example, at 90° a point (x, y) maps to (y, vw − x).
            val deg = ((imageProxy.imageInfo.rotationDegrees % 360) + 360) % 360
            val coords = floatArrayOf(
                faceRect.left.toFloat(), faceRect.top.toFloat(),
                faceRect.right.toFloat(), faceRect.top.toFloat(),
                faceRect.right.toFloat(), faceRect.bottom.toFloat(),
                faceRect.left.toFloat(), faceRect.bottom.toFloat()
            )
            // At 180° with vw 640 and vh 480, the corner (100, 50) becomes (540, 430).
            for (i in 0 until 8 step 2) {
                val x = coords[i]
                val y = coords[i + 1]
                val (mx, my) = when (deg) {
                    90 -> y to (vw - x)
                    180 -> (vw - x) to (vh - y)
                    270 -> (vh - y) to x
                    else -> x to y
                }
                coords[i] = mx
                coords[i + 1] = my
            }
            // Rotation changes which corners are extreme, so the bounding box is taken over all
            // four.
            var l = Float.POSITIVE_INFINITY
            var t = Float.POSITIVE_INFINITY
            var r = Float.NEGATIVE_INFINITY
            var b = Float.NEGATIVE_INFINITY
            var i = 0
            while (i < 8) {
                val x = coords[i]
                val y = coords[i + 1]
                if (x < l) l = x
                if (x > r) r = x
                if (y < t) t = y
                if (y > b) b = y
                i += 2
            }
            if (!l.isFinite() || !t.isFinite() || !r.isFinite() || !b.isFinite()) {
                null
            } else {
                // At 90° and 270°, width and height swap places.
                val cw = if (deg == 90 || deg == 270) vh else vw
                val ch = if (deg == 90 || deg == 270) vw else vh
                RectF(l, t, r, b).apply {
                    left = left.coerceIn(0f, cw)
                    top = top.coerceIn(0f, ch)
                    right = right.coerceIn(0f, cw)
                    bottom = bottom.coerceIn(0f, ch)
                }
            }?.let { camRect ->
                val viewRect = RectF(camRect)
                runCatching {
                    val transform = CoordinateTransform(outT, currentOutputTransform)
                    transform.mapRect(viewRect)
                    viewRect
                }.getOrNull()
            }
        }

        val latestOutputTransform = outputTransform
        // Index 291 is the highest landmark used, so the list must be longer than 291. The output
        // is eight floats: top (10), nose (1), chin (152) and one mouth corner.
        val viewFaceLandmarks = if (landmarks.size > 291 && latestOutputTransform != null) {
            val outT = transformFactory.getOutputTransform(imageProxy)
            val transform = CoordinateTransform(outT, latestOutputTransform)

            val topSrc = mapLandmark(landmarks, imageWidth, imageHeight, transform, 10)
            val noseSrc = mapLandmark(landmarks, imageWidth, imageHeight, transform, 1)
            val chinSrc = mapLandmark(landmarks, imageWidth, imageHeight, transform, 152)
            val leftMouthSrc = mapLandmark(landmarks, imageWidth, imageHeight, transform, 61)
            val rightMouthSrc = mapLandmark(landmarks, imageWidth, imageHeight, transform, 291)

            if (topSrc == null || noseSrc == null || chinSrc == null || leftMouthSrc == null || rightMouthSrc == null) {
                null
            } else {
                // Keeps whichever mouth corner lies further right in view space.
                val mouth = if (leftMouthSrc.first > rightMouthSrc.first) leftMouthSrc else rightMouthSrc
                listOf(
                    topSrc.first, topSrc.second,
                    noseSrc.first, noseSrc.second,
                    chinSrc.first, chinSrc.second,
                    mouth.first, mouth.second
                )
            }
        } else {
            null
        }

        val currentGuideRect = guideRect
        // Uses top and chin points (list entries 0–1 and 4–5) against the guide oval, otherwise
        // normalised landmarks against the target oval. Entering requires the tight oval, while
        // staying allows the 4% expansion.
        val centeredNow = when {
            currentGuideRect != null && viewFaceLandmarks != null && viewFaceLandmarks.size >= 6 -> {
                val topX = viewFaceLandmarks[0]
                val topY = viewFaceLandmarks[1]
                val chinX = viewFaceLandmarks[4]
                val chinY = viewFaceLandmarks[5]
                val enterInside = isInsideGuideOval(topX, topY, currentGuideRect, 0f) &&
                    isInsideGuideOval(chinX, chinY, currentGuideRect, 0f)
                val stayInside = isInsideGuideOval(topX, topY, currentGuideRect, 0.04f) &&
                    isInsideGuideOval(chinX, chinY, currentGuideRect, 0.04f)
                if (!faceCentered) enterInside else stayInside
            }
            landmarks.size > 152 -> {
                val top = landmarks[10]
                val chin = landmarks[152]
                val enterInside = isInsideTargetOval(top.x, top.y, targetBounds, 0f) &&
                    isInsideTargetOval(chin.x, chin.y, targetBounds, 0f)
                val stayInside = isInsideTargetOval(top.x, top.y, targetBounds, 0.04f) &&
                    isInsideTargetOval(chin.x, chin.y, targetBounds, 0.04f)
                if (!faceCentered) enterInside else stayInside
            }
            else -> false
        }

        if (centeredNow) {
            centeredStreak += 1
            offCenterStreak = 0
            // `centeredStreak` is at least 1 here, so centring is gained on the first centred
            // frame.
            if (!faceCentered && centeredStreak >= 1) {
                faceCentered = true
            }
        } else {
            offCenterStreak += 1
            centeredStreak = 0
            if (faceCentered && offCenterStreak >= 3) {
                faceCentered = false
            }
        }
        val isCentered = faceCentered

        // Face area is the normalised rect's width × height, so a face of 0.5 × 0.7 = 0.35 with a
        // scale of 0.6 gives a ratio of 0.58, which is IDEAL.
        val faceArea = normRect.width().coerceAtLeast(0f) * normRect.height().coerceAtLeast(0f)
        val areaRatio = if (distanceScale <= 0f) 0f else faceArea / distanceScale
        val distanceStatus = when {
            areaRatio >= 0.90f -> SubjectDistance.TOO_CLOSE
            areaRatio <= 0.50f -> SubjectDistance.TOO_FAR
            else -> SubjectDistance.IDEAL
        }

        // Motion tracks the normalised face-rect centre, using `elapsedRealtime` milliseconds.
        val nx = normRect.centerX()
        val ny = normRect.centerY()
        val now = SystemClock.elapsedRealtime()
        val sample = TimedSample(now, nx, ny)
        val history = motionHistory.queue as ArrayDeque<TimedSample>
        history.addLast(sample)
        // The newest sample has age 0, so it always stays in the history.
        while (history.isNotEmpty() && now - history.first().timestamp > MOTION_WINDOW_MS) {
            history.removeFirst()
        }

        // The rate is path length divided by elapsed seconds, with the duration floored at 1 ms.
        // Steps of 0.1 and 0.2 over 400 ms give 0.75/s, which exceeds 0.65.
        val isMotionRisk = if (history.size > 1) {
            var distance = 0f
            var previous: TimedSample? = null
            for (s in history) {
                val p = previous
                if (p != null) {
                    distance += hypot((s.x - p.x).toDouble(), (s.y - p.y).toDouble()).toFloat()
                }
                previous = s
            }
            val durationSeconds = ((history.last().timestamp - history.first().timestamp).coerceAtLeast(1L)) / 1000f
            (distance / durationSeconds) > MAX_CAPTURE_MOTION_RATE
        } else false

        // Nose tip 1 is compared with the midpoint of landmarks 33 and 263 and normalised by the
        // face-rect size. For example, eyes at x 0.4 and 0.6 with the nose at 0.56 and a face
        // width of 0.3 give a yaw of 0.2, which is good.
        val poseGoodNow = if (landmarks.size > 263) {
            val l33 = landmarks[33]
            val r263 = landmarks[263]
            val nose1 = landmarks[1]

            val lx = l33.x.coerceIn(0f, 1f)
            val ly = l33.y.coerceIn(0f, 1f)
            val rx = r263.x.coerceIn(0f, 1f)
            val ry = r263.y.coerceIn(0f, 1f)
            val nx = nose1.x.coerceIn(0f, 1f)
            val ny = nose1.y.coerceIn(0f, 1f)

            val midX = (lx + rx) / 2f
            val midY = (ly + ry) / 2f
            val faceW = normRect.width().coerceAtLeast(1e-6f)
            val faceH = normRect.height().coerceAtLeast(1e-6f)
            // 人脸框过小，跳过姿态判定
            if (faceW < 0.08f || faceH < 0.08f) {
                true
            } else {
                val dx = nx - midX
                val dy = ny - midY
                val yawNorm = abs(dx / faceW)
                val pitchNorm = dy / faceH

                val roughYawGood = yawNorm <= 0.35f
                val roughPitchGood = pitchNorm <= 0.25f && pitchNorm >= -0.22f
                // Taken together, these two tests accept pitchNorm from −0.25 to 0.25.
                val pitchBasedGood = roughPitchGood || abs(pitchNorm) <= 0.25f

                roughYawGood && pitchBasedGood
            }
        } else {
            true
        }
        if (poseGoodNow) {
            poseGoodStreak += 1
            poseBadStreak = 0
            if (!poseStable && poseGoodStreak >= 2) {
                poseStable = true
            }
        } else {
            poseBadStreak += 1
            poseGoodStreak = 0
            if (poseStable && poseBadStreak >= 3) {
                poseStable = false
            }
        }
        val headPoseStable = poseStable

        // `faceRect` is a copy of `normRect`, so the caller cannot change the snapshot's rect
        // through it.
        return FaceTrackingState(
            faceDetected = true,
            multipleFacesDetected = multipleFacesDetected,
            insideTarget = isCentered,
            distanceStatus = distanceStatus,
            isShaking = isMotionRisk,
            facingForward = headPoseStable,
            faceRect = RectF(normRect),
            viewFaceRect = viewFaceRect,
            viewLandmarks = viewFaceLandmarks
        )
    }

}

package ai.dordevik.anurasdk.output.click

import ai.dordevik.anurasdk.face.MediaPipeFacePoints
import ai.dordevik.anurasdk.face.MediaPipeFaceTracker
import ai.dordevik.anurasdk.face.mediapipe.solutions.FaceMesh
import ai.dordevik.anurasdk.output.coroutine.CoroutineBuilders
import ai.dordevik.anurasdk.output.measure4.FaceAnalyzer
import ai.dordevik.anurasdk.output.measure4.FaceRegion
import ai.dordevik.anurasdk.output.prefs2.PrefsHelper
import ai.dordevik.anurasdk.output.review.RewardEvent
import ai.dordevik.anurasdk.output.review.UploadScreenshotCoroutine
import ai.dordevik.dfx.Face
import ai.dordevik.dfx.PosePoint

import android.net.Uri
import android.util.Size
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.camera.core.SurfaceRequest
import androidx.camera.video.Recorder
import androidx.camera.video.internal.audio.AudioSource
import androidx.camera.view.CameraController
import androidx.camera.view.PreviewView
import androidx.camera.view.RotationProvider
import androidx.camera.view.impl.ZoomGestureDetector
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.TrackGroup
import androidx.media3.common.util.ListenerSet
import androidx.media3.datasource.cache.CacheWriter
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.ProgressiveDownloader
import androidx.media3.exoplayer.scheduler.RequirementsWatcher
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.source.preload.BasePreloadManager
import androidx.media3.exoplayer.source.preload.PreloadException
import androidx.media3.exoplayer.source.preload.PreloadManagerListener
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.RandomTrackSelection
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil
import androidx.media3.extractor.BinarySearchSeeker
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.extractor.FlacStreamMetadata

import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraActivity
import com.velsaren.monitor.feature.goodrating.ui.activity.ReviewRewardActivity
import ai.dordevik.anurasdk.output.review.ScreenshotPickedCallback
import com.velsaren.monitor.feature.web.ui.activity.WebViewActivity
import com.base.subscribe.dialog.BaseSubDialog
import com.google.mediapipe.framework.Packet
import com.google.mediapipe.framework.PacketListCallback
import com.google.mediapipe.solutioncore.OutputHandler
import com.google.mediapipe.solutioncore.ResultListener
import com.google.mediapipe.solutioncore.SolutionResult
import com.google.mediapipe.solutions.facemesh.FaceMeshResult

/**
 * Shared listener implementation; [selector] chooses which behaviour runs for interfaces
 * that serve more than one caller, and [target] is the object the callback works on.
 */
class ListenerAdapter(
    @JvmField val selector: Int,
    @JvmField val target: Any,
) : OnApplyWindowInsetsListener, SurfaceRequest.TransformationInfoListener,
            ResultListener<Any>, CallbackToFutureAdapter.Resolver<Any?>,
            RequirementsWatcher.Listener, CacheWriter.ProgressListener,
            OutputHandler.OutputConverter<SolutionResult>, PacketListCallback,
            RotationProvider.Listener, ZoomGestureDetector.OnZoomGestureListener,
            ProgressiveMediaExtractor.Factory, ListenerSet.Event<PreloadManagerListener>,
            DefaultTrackSelector.TrackInfo.Factory<Nothing>, TrackSelectionUtil.AdaptiveTrackSelectionFactory,
            BinarySearchSeeker.SeekTimestampConverter, ActivityResultCallback<Any?> {

        override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
            return AudioSource.a(target as AudioSource, completer)
        }

        override fun convert(packets: List<Packet>): SolutionResult {
            return FaceMesh.a(target as FaceMesh, packets)
        }

        @Suppress("UNCHECKED_CAST")
        override fun create(rendererIndex: Int, trackGroup: TrackGroup, formatSupports: IntArray): List<Nothing> {
            // The cast is unchecked; the list is used as it comes back, whatever its element type.
            return DefaultTrackSelector.b(target as DefaultTrackSelector.Parameters, rendererIndex, trackGroup, formatSupports) as List<Nothing>
        }

        override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection {
            return RandomTrackSelection.Factory.a(target as RandomTrackSelection.Factory, definition)
        }

        override fun createProgressiveMediaExtractor(playerId: PlayerId): ProgressiveMediaExtractor {
            return ProgressiveMediaSource.Factory.a(target as ExtractorsFactory, playerId)
        }

        override fun invoke(listener: PreloadManagerListener) {
            // Selector 19 means the target is a MediaSource; any other selector means it is a
            // PreloadException.
            when(selector) {
                19 -> {
                   BasePreloadManager.e(target as MediaSource, listener)
                }
                else -> {
                   BasePreloadManager.d(target as PreloadException, listener)
                }
            }
        }

        override fun onActivityResult(result: Any?) {
            when(selector) {
                // Selector 25 receives an ActivityResult; every other selector receives a nullable
                // Uri.
                25 -> {
                    BaseSubDialog.handleLoginResult(target as BaseSubDialog, result as ActivityResult)
                }
                else -> ScreenshotPickedCallback(target as ReviewRewardActivity).onActivityResult(result as Uri?)
            }
        }

        override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
            // Selector 0 sizes the WebViewActivity status bar view, selector 7 sets the top margin
            // of a ConstraintLayout, and any other value sizes the CameraActivity status bar view.
            when(selector) {
                0 -> {
               val insets: Insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
               // The `!!` throws if the binding has already been cleared.
               val binding = (target as WebViewActivity)._binding!!
               // Pad the top bar by the status bar height
               binding.statusBarView.layoutParams.height = insets.top
               // The insets are returned unconsumed, so child views still receive them.
               return windowInsets
                }
                7 -> {
               val layout = target as ConstraintLayout
               val params = layout.layoutParams as ViewGroup.MarginLayoutParams
               // The margin is replaced by the top inset, not added to it, so repeated insets do
               // not accumulate.
               params.topMargin = windowInsets.systemWindowInsetTop
               // Assigning layoutParams again makes the view lay out with the new margin.
               layout.layoutParams = params
               return windowInsets
                }
                else -> {
               val insets: Insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
               val binding = (target as CameraActivity)._binding!!
               binding.statusBarView.layoutParams.height = insets.top
               return windowInsets
                }
            }
        }

        override fun onProgress(requestLength: Long, bytesCached: Long, newBytesCached: Long) {
            ProgressiveDownloader.a(target as ProgressiveDownloader, requestLength, bytesCached, newBytesCached)
        }

        override fun onRequirementsStateChanged(requirementsWatcher: RequirementsWatcher, notMetRequirements: Int) {
            DownloadManager.a(target as DownloadManager, requirementsWatcher, notMetRequirements)
        }

        override fun onRotationChanged(rotation: Int) {
            CameraController.b(target as CameraController, rotation)
        }

        override fun onTransformationInfoUpdate(transformationInfo: SurfaceRequest.TransformationInfo) {
            Recorder.m(target as Recorder, transformationInfo)
        }

        override fun onZoomEvent(zoomEvent: ZoomGestureDetector.ZoomEvent): Boolean {
            return PreviewView.a(target as PreviewView, zoomEvent)
        }

        override fun process(packets: List<Packet>) {
            (target as OutputHandler<*>).run(packets)
        }

        override fun run(result: Any) {
            when(selector) {
                2 -> {
                    // The face mesh result handler now stands in FaceAnalyzer.onFaceMeshResult.
                    (target as FaceAnalyzer).onFaceMeshResult(result as FaceMeshResult)
                }
                else -> {
               val meshResult = result as ai.dordevik.anurasdk.face.mediapipe.solutions.FaceMeshResult
               val tracker = target as MediaPipeFaceTracker
               meshResult.timestamp()
               if (meshResult.multiFaceLandmarks().isEmpty()) {
                  // With no face, the pose is marked invalid and the listener is told 0 faces;
                  // onFacePointsTracked is not called.
                  tracker.face.poseValid = false
                  tracker.listener?.onFaceDetected(0)
               } else {
                  val landmarks = meshResult.multiFaceLandmarks()[0].landmarkList
                  val size = Size(tracker.videoFormat.width, tracker.videoFormat.height)
                  val face = tracker.face
                  // The tracker reports a single face, and it always uses id "1", the same key put
                  // into the map below.
                  face.id = "1"
                  face.poseValid = true
                  val faceRect = org.opencv.core.Rect()
                  if (!landmarks.isEmpty()) {
                     // The minimum is seeded from the first landmark; the maximum starts at 0.
                     var minX = landmarks[0].x
                     var minY = landmarks[0].y
                     var maxX = 0.0F
                     var maxY = 0.0F

                     for (landmark in landmarks) {
                        minX = Math.min(landmark.x, minX)
                        minY = Math.min(landmark.y, minY)
                        maxX = Math.max(landmark.x, maxX)
                        maxY = Math.max(landmark.y, maxY)
                     }

                     // For example, at 640x480 with minX 0.2 and maxX 0.6, x is 128 and width is
                     // 256.
                     faceRect.x = (size.width * minX).toInt()
                     faceRect.y = (size.height * minY).toInt()
                     faceRect.width = ((maxX - minX) * size.width).toInt()
                     faceRect.height = ((maxY - minY) * size.height).toInt()
                     faceRect.x = Math.max(0, faceRect.x)
                     faceRect.y = Math.max(0, faceRect.y)
                     faceRect.width = Math.min(size.width, faceRect.width)
                     faceRect.height = Math.min(size.height, faceRect.height)
                  }
                  face.faceRect = faceRect

                  val trackedFace = tracker.face
                  val posePoints = HashMap<String, PosePoint>()
                  for (entry in MediaPipeFacePoints.MPEG4_POINT_TO_MEDIA_PIPE_POINT_MAP.entries) {
                     // Each named point is built from the mesh indices mapped to it, using the
                     // video frame size.
                     posePoints.put(entry.key, MediaPipeFaceTracker.averageLandmarks(entry.value, landmarks, size))
                  }

                  // Points drawn on screen are keyed by their own mesh index
                  for (pointName in MediaPipeFacePoints.facialLandmarksToBeDrawn) {
                     // toInt() throws NumberFormatException if a name here is not a decimal
                     // integer.
                     posePoints.put(pointName, MediaPipeFaceTracker.averageLandmarks(arrayOf(pointName.toInt()), landmarks, size))
                  }
                  trackedFace.posePoints = posePoints
                  tracker.face = tracker.face

                  val trackedFaces = HashMap<String, Face>()
                  trackedFaces.put("1", tracker.face)
                  tracker.listener?.onFaceDetected(trackedFaces.size)
                  // onFaceDetected is called before onFacePointsTracked, and both receive the same
                  // single-entry map.
                  tracker.listener?.onFacePointsTracked(trackedFaces)
               }
                }
            }
        }

        override fun timeUsToTargetTime(timeUs: Long): Long {
            // Converts a time in microseconds to a sample number in the FLAC stream described by
            // the target, so the seeker can work in samples.
            return (target as FlacStreamMetadata).getSampleNumber(timeUs)
        }
}

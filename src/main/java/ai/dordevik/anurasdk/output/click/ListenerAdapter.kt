/*
 * Routes three kinds of callbacks, window-inset updates, activity results and MediaPipe face-mesh
 * results, through one class. An integer selector, fixed at construction, picks the branch, and
 * the target is cast to the type that branch expects. Each instance therefore serves a single
 * caller, and a selector paired with a target of another type fails with a ClassCastException on
 * the first callback. The face-mesh branch turns the first detected face's landmarks into a
 * normalized bounding box, a pixel box clamped to the frame, and forehead and cheek regions, then
 * stores them in the analyzer's frame state.
 */
package ai.dordevik.anurasdk.output.click

import ai.dordevik.anurasdk.output.measure4.FaceAnalyzer
import ai.dordevik.anurasdk.output.measure4.FaceRegion
import ai.dordevik.anurasdk.output.measure4.FaceRoi
import ai.dordevik.anurasdk.output.measure4.StateSnapshot
import ai.dordevik.anurasdk.output.prefs2.PrefsHelper
import ai.dordevik.anurasdk.output.review.RewardEvent
import ai.dordevik.anurasdk.output.review.UploadScreenshotCoroutine

import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraActivity
import com.velsaren.monitor.feature.goodrating.ui.activity.ReviewRewardActivity
import com.velsaren.monitor.feature.web.ui.activity.WebViewActivity
import com.base.subscribe.dialog.BaseSubDialog
import com.google.mediapipe.solutioncore.ResultListener
import com.google.mediapipe.solutions.facemesh.FaceMeshResult

import kotlinx.coroutines.launch


/**
 * Shared listener implementation; [selector] chooses which behaviour runs for interfaces
 * that serve more than one caller, and [target] is the object the callback works on.
 */
class ListenerAdapter(
    @JvmField val selector: Int,
    @JvmField val target: Any,
) : OnApplyWindowInsetsListener, ResultListener<FaceMeshResult>, ActivityResultCallback<Any?> {
        // The R8-merged library callbacks of this class stay with their libraries: CameraX (Recorder,
        // AudioSource, CameraController, PreviewView), media3 (downloads, preloading, track selection,
        // extractors, FLAC seeking) and MediaPipe (FaceMesh's packet converter, OutputHandler).

        override fun onActivityResult(result: Any?) {
            // Selector 25 passes the result to the subscription dialog's login handling. Every
            // other selector treats the result as a picked content Uri for the review reward flow,
            // so a non-Uri result there throws on the cast.
            when(selector) {
                25 -> {
                    BaseSubDialog.handleLoginResult(target as BaseSubDialog, result as ActivityResult)
                }
                else -> {
               // A null Uri, such as when the picker returns without a selection, leaves the
               // reward state untouched.
               val uri = result as Uri?
               if (uri != null) {
                  val activity = target as ReviewRewardActivity
                  // The flag is set before any work is launched. A second callback that delivers a
                  // Uri to the same activity instance therefore neither shows the reward again nor
                  // starts a second upload.
                  if (!activity.rewardClaimed) {
                     activity.rewardClaimed = true
                     val event = RewardEvent.UPLOAD_SUCCESS
                     activity.showRewardState(event)
                     val sharedPrefsLazy = PrefsHelper.sharedPrefsLazy
                     // The enum's ordinal is what gets persisted, so reordering the RewardEvent
                     // constants changes what an already saved value maps to when it is read back.
                     PrefsHelper.saveReviewRewardState(event.ordinal)
                     val contentResolver = activity.contentResolver
                     // The upload runs in the process-wide lifecycle scope rather than the
                     // activity's, so leaving the activity does not cancel it. The coroutine
                     // captures the activity and its content resolver.
                     ProcessLifecycleOwner.get().lifecycleScope.launch {
                        UploadScreenshotCoroutine(
                           activity,
                           contentResolver,
                           uri
                        ).run()
                     }
                  }
               }
                }
            }
        }

        override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
            // Selector 0 serves WebViewActivity, selector 7 serves a ConstraintLayout, and every
            // other value serves CameraActivity. Each branch returns the insets unchanged.
            when(selector) {
                0 -> {
               // Only the top edge of the system-bar insets is used. For example, a 72 px status
               // bar gives the bar view a height of 72 px.
               val insets: Insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
               val binding = (target as WebViewActivity).binding
               // Pad the top bar by the status bar height
               binding.f.layoutParams.height = insets.top
               return windowInsets
                }
                7 -> {
               val layout = target as ConstraintLayout
               // Assigning the params back through the setter, instead of only mutating them,
               // makes the layout request a new layout pass with the new top margin.
               val params = layout.layoutParams as ViewGroup.MarginLayoutParams
               params.topMargin = windowInsets.systemWindowInsetTop
               layout.layoutParams = params
               return windowInsets
                }
                else -> {
               val insets: Insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
               // Applies the same sizing as selector 0 to the camera screen's view.
               val binding = (target as CameraActivity).binding
               (binding.jappKey as View).layoutParams.height = insets.top
               return windowInsets
                }
            }
        }

        override fun run(result: FaceMeshResult) {
            // Only selector 2 does any work, and every other selector ignores the result.
            when(selector) {
                2 -> {
               val analyzer = target as FaceAnalyzer
               val meshResult = result as FaceMeshResult
               // Only the first face in the list is measured. Any further faces only set the final
               // flag of the stored snapshot.
               val faces = meshResult.multiFaceLandmarks()
               if (faces.isEmpty()) {
                  // When there is no face, the stored state is replaced by an empty snapshot and
                  // the analyzer's reset result is dispatched, so consumers see the face
                  // disappear.
                  analyzer.frameState.set(StateSnapshot(emptyList(), null, null, null, false, false))
                  analyzer.dispatchResult(analyzer.reset())
               } else {
                  val landmarks = faces[0].landmarkList
                  // The regions below use mesh landmark indices up to 338
                  if (landmarks.size <= 338) {
                     // A list of 338 or fewer landmarks cannot be indexed at 338, so the frame is
                     // handled the same way as a frame with no face.
                     analyzer.frameState.set(StateSnapshot(emptyList(), null, null, null, false, false))
                     analyzer.dispatchResult(analyzer.reset())
                  } else {
                     val width = analyzer.frameWidth
                     val height = analyzer.frameHeight
                     // If the frame size is zero or negative, nothing is stored or dispatched, and
                     // the previous snapshot stays in place.
                     if (width > 0 && height > 0) {
                        // Normalized bounding box of all landmarks
                        var bounds: RectF? = null
                        if (!landmarks.isEmpty()) {
                           // Starting the minimum at 1 and the maximum at 0 assumes normalized
                           // coordinates. A landmark outside 0..1 still widens the box, and the
                           // clamp below keeps the pixel version inside the frame.
                           var minX = 1.0F
                           var minY = 1.0F
                           var maxX = 0.0F
                           var maxY = 0.0F
                           for (landmark in landmarks) {
                              val x = landmark.x
                              val y = landmark.y
                              if (x < minX) {
                                 minX = x
                              }
                              if (x > maxX) {
                                 maxX = x
                              }
                              if (y < minY) {
                                 minY = y
                              }
                              if (y > maxY) {
                                 maxY = y
                              }
                           }
                           // A box with zero width or height, for example when all landmarks share
                           // one x, leaves bounds null, and the pixel box is then null as well.
                           if (minX < maxX && minY < maxY) {
                              bounds = RectF(minX, minY, maxX, maxY)
                           }
                        }

                        // Bounding box in frame pixels, clamped to the frame
                        val pixelBounds: Rect? = if (bounds != null) {
                           val widthF = width.toFloat()
                           val heightF = height.toFloat()
                           // Each edge is scaled and then clamped to the last pixel. On a 640x480
                           // frame, a left edge of -0.05 gives -32 and clamps to 0, and a right
                           // edge of 1.0 gives 640 and clamps to 639.
                           Rect(
                              (bounds.left * widthF).toInt().coerceIn(0, width - 1),
                              (bounds.top * heightF).toInt().coerceIn(0, height - 1),
                              (bounds.right * widthF).toInt().coerceIn(0, width - 1),
                              (bounds.bottom * heightF).toInt().coerceIn(0, height - 1)
                           )
                        } else {
                           null
                        }

                        val rois: List<FaceRoi>
                        if (landmarks.size <= 338) {
                           rois = emptyList()
                        } else {
                           // Regions are appended in order: forehead first, then left cheek, then
                           // right cheek.
                           val regionList = ArrayList<FaceRoi>()
                           rois = regionList
                           val foreheadRect: Rect?
                           if (landmarks.size <= 152) {
                              foreheadRect = null
                           } else {
                              // The forehead region is centered on landmark 10 in pixels. Its
                              // sizes come from the horizontal span between landmarks 109 and 338
                              // times 0.24, and the vertical span from 10 to 152 times 0.16. On
                              // 640x480, x values of 0.40 and 0.60 give 128 px and 30.72, and y
                              // values of 0.20 and 0.80 give 288 px and 46.08. Math.abs keeps both
                              // sizes positive if the landmarks are mirrored.
                              val top = landmarks[10]
                              val foreheadLeft = landmarks[109]
                              val foreheadRight = landmarks[338]
                              val chin = landmarks[152]
                              val widthF = width.toFloat()
                              val heightF = height.toFloat()
                              foreheadRect = FaceAnalyzer.clampedRect(
                                 width,
                                 height,
                                 top.x * widthF,
                                 top.y * heightF,
                                 Math.abs((foreheadRight.x - foreheadLeft.x) * widthF) * 0.24F,
                                 Math.abs((chin.y - top.y) * heightF) * 0.16F
                              )
                           }
                           // The forehead is added only when clampedRect returns a rect.
                           if (foreheadRect != null) {
                              regionList.add(FaceRoi(FaceRegion.FOREHEAD, foreheadRect))
                           }

                           val cheeks: List<FaceRoi>
                           if (landmarks.size <= 291) {
                              cheeks = emptyList()
                           } else {
                              val foreheadLeft = landmarks[109]
                              val foreheadRight = landmarks[338]
                              val top = landmarks[10]
                              val chin = landmarks[152]
                              val nose = landmarks[1]
                              // The cheeks use the same face spans scaled by 0.18 each, so the
                              // example above gives 23.04 by 51.84. Landmarks 33 and 61 feed the
                              // left cheek, landmarks 263 and 291 feed the right cheek, and both
                              // share the nose landmark 1.
                              val faceWidth = Math.abs((foreheadRight.x - foreheadLeft.x) * width)
                              val faceHeight = Math.abs((chin.y - top.y) * height)
                              val cheekWidth = faceWidth * 0.18F
                              val cheekHeight = faceHeight * 0.18F
                              // listOfNotNull drops any cheek for which createRegion returns null,
                              // so zero, one or two cheeks may be added.
                              cheeks = listOfNotNull(
                                 FaceAnalyzer.createRegion(
                                    FaceRegion.LEFT_CHEEK,
                                    foreheadLeft,
                                    landmarks[33],
                                    landmarks[61],
                                    nose,
                                    cheekWidth,
                                    cheekHeight,
                                    width,
                                    height
                                 ),
                                 FaceAnalyzer.createRegion(
                                    FaceRegion.RIGHT_CHEEK,
                                    foreheadRight,
                                    landmarks[263],
                                    landmarks[291],
                                    nose,
                                    cheekWidth,
                                    cheekHeight,
                                    width,
                                    height
                                 )
                              )
                           }
                           regionList.addAll(cheeks)
                        }

                        // The snapshot receives new Rect and RectF instances built from the ones
                        // computed here, while the landmark list is passed as it is.
                        val roiCopies = rois.map { FaceRoi(it.type, Rect(it.rect)) }
                        val boundsCopy = if (bounds != null) RectF(bounds) else null
                        val pixelBoundsCopy = if (pixelBounds != null) Rect(pixelBounds) else null
                        // Unlike the two empty cases, this path stores the snapshot without
                        // calling dispatchResult. The fifth argument is true here and false in
                        // those cases, and the last argument is true when more than one face was
                        // returned.
                        analyzer.frameState.set(
                           StateSnapshot(
                              roiCopies,
                              landmarks,
                              boundsCopy,
                              pixelBoundsCopy,
                              true,
                              faces.size > 1
                           )
                        )
                     }
                  }
               }
                }
                else -> {
                    // The other selector was an earlier revision of MediaPipeFaceTracker's own face-mesh
                    // result listener, which the tracker holds in its current form.
                }
            }
        }
}

package ai.dordevik.anurasdk.output.report

import ai.dordevik.anurasdk.output.insets.SelfTestLiveData
import ai.dordevik.anurasdk.output.text2.Transformer2
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.camera.video.internal.encoder.Encoder
import androidx.camera.video.internal.encoder.EncoderConfig
import androidx.camera.video.internal.encoder.EncoderFactory
import androidx.camera.video.internal.encoder.EncoderImpl
import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.state.Transition
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.FlagSet
import androidx.media3.common.TrackGroup
import androidx.media3.common.text.Cue
import androidx.media3.common.util.Clock
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.cache.CacheKeyFactory
import androidx.media3.exoplayer.MediaExtractorCompat
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.image.BitmapFactoryImageDecoder
import androidx.media3.exoplayer.mediacodec.LoudnessCodecController
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.source.BundledExtractorsAdapter
import androidx.media3.exoplayer.source.MediaParserExtractorAdapter
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.source.preload.BasePreloadManager
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager
import androidx.media3.exoplayer.source.preload.PreloadManagerListener
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.TrackSelector
import androidx.media3.extractor.Extractor
import com.google.android.material.textfield.TextInputLayout
import com.google.mediapipe.solutioncore.ErrorListener
import com.callaren.phonelogin.page.fragment.PlNoSmsFrag
import java.util.concurrent.Executor

/**
 * Implements many single-method interfaces; methods with a when use variant to pick a branch, and
 * the rest ignore it.
 */
class MultiTypeDelegate(private val variant: Int) :
    EnvironmentDetector,
    Transformer2,
    CacheKeyFactory,
    ListenerSet.IterationFinishedEvent<Any?>,
    EncoderFactory,
    ErrorListener,
    TextInputLayout.LengthCounter,
    OnApplyWindowInsetsListener,
    Consumer<Any?>,
    DrmSessionManager.DrmSessionReference,
    BitmapFactoryImageDecoder.BitmapDecoder,
    LoudnessCodecController.LoudnessParameterUpdateListener,
    TrackSelector.InvalidationListener,
    ProgressiveMediaExtractor.Factory,
    TrackSelector.Factory,
    Interpolator {

    // The product name and cgroup probes (variants 0 and 1) now stand in EnvironmentProbe.
    override fun getType(): Int = EnvironmentProbe(variant).getType()

    override fun accept(event: Any?) {
        // Throws ClassCastException for any other event type. Variant 12 reports keys removed, 13
        // keys loaded, and any other variant keys restored.
        val dispatcher = event as DrmSessionEventListener.EventDispatcher
        when (variant) {
            12 -> dispatcher.drmKeysRemoved()
            13 -> dispatcher.drmKeysLoaded()
            else -> dispatcher.drmKeysRestored()
        }
    }

    override fun apply(value: Any?): Any? {
        return when (variant) {
            // The input type must match the variant or the cast throws. Unlisted variants,
            // including 0, expect a Bundle and build a TrackGroup from it.
            2 -> Cue.fromBundle(value as Bundle)
            3 -> (value as Cue).toBinderBasedBundle()
            5 -> DefaultAnalyticsCollector(value as Clock)
            6 -> MediaExtractorCompat.a(value as Extractor)
            19 -> BundledExtractorsAdapter.a(value as Extractor)
            21 -> TrackGroupArray.a(value as TrackGroup)
            22 -> (value as TrackGroup).toBundle()
            else -> TrackGroup.fromBundle(value as Bundle)
        }
    }

    override fun buildCacheKey(spec: DataSpec): String {
        return CacheKeyFactory.c(spec)
    }

    override fun countLength(editable: Editable): Int {
        return TextInputLayout.a(editable)
    }

    override fun createEncoder(executor: Executor, config: EncoderConfig): Encoder {
        return EncoderImpl(executor, config)
    }

    override fun createProgressiveMediaExtractor(id: PlayerId): ProgressiveMediaExtractor {
        return MediaParserExtractorAdapter.a(id)
    }

    override fun createTrackSelector(context: Context): TrackSelector {
        return DefaultTrackSelector(context)
    }

    override fun decode(value: ByteArray, index: Int): Bitmap? {
        return BitmapFactoryImageDecoder.Factory.a(index, value)
    }

    override fun getInterpolation(value: Float): Float {
        return when (variant) {
            // Variant 28 uses Transition.a; every other variant uses Transition.h.
            28 -> Transition.a(value)
            else -> Transition.h(value)
        }
    }

    override fun invoke(listener: Any?, flags: FlagSet) {
        when (variant) {
            // Variant 7 expects an AnalyticsListener and every other variant a
            // PreloadManagerListener; a mismatch throws on the cast.
            7 -> DefaultAnalyticsCollector.p0(listener as AnalyticsListener, flags)
            else -> BasePreloadManager.f(listener as PreloadManagerListener, flags)
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        return when (variant) {
            // Variant 11 hands the insets to the IME handler; other variants publish the system
            // bar insets.
            11 -> PlNoSmsFrag.handleImeInsets(view, insets)
            else -> {
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val oldLeft = SelfTestLiveData.left
                val l = systemBars.left
                val t = systemBars.top
                val r = systemBars.right
                val b = systemBars.bottom
                // postValue can be called from any thread. Each side is posted separately, so
                // observers receive the four values one at a time.
                SelfTestLiveData.left.postValue(Integer.valueOf(l))
                SelfTestLiveData.top.postValue(Integer.valueOf(t))
                SelfTestLiveData.right.postValue(Integer.valueOf(r))
                SelfTestLiveData.bottom.postValue(Integer.valueOf(b))
                // The insets are returned unchanged and are not consumed.
                insets
            }
        }
    }

    override fun onError(error: String?, e: RuntimeException?) {
        // Only the exception's stack trace is printed; the error string is never output, and a
        // null exception prints nothing.
        if (e != null) {
            e.printStackTrace()
        }
    }

    override fun onLoudnessParameterUpdate(bundle: Bundle): Bundle {
        return LoudnessCodecController.LoudnessParameterUpdateListener.a(bundle)
    }

    override fun onTrackSelectionsInvalidated() {
        when (variant) {
            // Variant 18 notifies DownloadHelper; every other variant notifies
            // DefaultPreloadManager.
            18 -> DownloadHelper.a()
            else -> DefaultPreloadManager.g()
        }
    }

    override fun release() {
        DrmSessionManager.DrmSessionReference.b()
    }
}

package ai.dordevik.anurasdk.output.report

import ai.dordevik.anurasdk.output.insets.SelfTestLiveData
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.google.mediapipe.solutioncore.ErrorListener

/**
 * Implements many single-method interfaces; methods with a when use variant to pick a branch, and
 * the rest ignore it.
 */
class MultiTypeDelegate(private val variant: Int) :
    EventTypeProvider,
    ErrorListener,
    OnApplyWindowInsetsListener {

    // Its other roles were library code R8 merged in (media3's Cue/TrackGroup bundlers, cache key,
    // DRM, extractor, decoder, preload and track-selector factories; camera-video's encoder
    // factory; Material's length counter; constraintlayout's easings): the real libraries hold them.

    // The product name and cgroup probes (variants 0 and 1) now stand in EnvironmentProbe.
    override fun getType(): Int = EnvironmentProbe(variant).getType()

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // (Variant 11 was the phone login page's IME listener, which Kotlin makes from PlNoSmsFrag's
        // own lambda.) The other variants publish the system bar insets.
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
        return insets
    }

    override fun onError(error: String?, e: RuntimeException?) {
        // Only the exception's stack trace is printed; the error string is never output, and a
        // null exception prints nothing.
        if (e != null) {
            e.printStackTrace()
        }
    }
}

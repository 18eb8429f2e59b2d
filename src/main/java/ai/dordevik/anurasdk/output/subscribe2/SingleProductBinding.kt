/*
 * Holds the single-product subscription page's views as typed properties, already found and passed
 * in; the root is private and reached only through getRoot.
 */
package ai.dordevik.anurasdk.output.subscribe2

import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import com.base.subscribe.widget.SubLottieView

/** The views of SingleProductFragment's layout (fragment_single_product) that the page uses. */
class SingleProductBinding(
    private val rootView: FrameLayout,
    val ivAgree: ImageView,
    val tvContent: AppCompatTextView,
    val btSubscribe: SubLottieView,
    val tvRightHint: AppCompatTextView,
    val tvArticle: AppCompatTextView,
    val ivClose: AppCompatImageView,
    val tvCloseTimer: AppCompatTextView
) : ViewBinding {
    /**
     * Returns the FrameLayout type, so callers need no cast.
     */
    override fun getRoot(): FrameLayout = rootView
}

/*
 * Gives the multi-product subscription page typed access to its views. Each view is a read-only
 * property set once through the constructor. Nothing here inflates or looks up views, so whoever
 * builds it must pass views that all come from one inflated layout. The root stays private and is
 * reached only through getRoot.
 */
package ai.dordevik.anurasdk.output.subscribe2

import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.base.subscribe.widget.SubLottieView
import com.base.subscribe.widget.banner.indictor.BannerIndicator

/** The views of MultProductFragment's layout (fragment_mult_product) that the page uses. */
class MultProductBinding(
    private val rootView: ConstraintLayout,
    val animArea: ConstraintLayout,
    val back: AppCompatImageView,
    val btTopScript: AppCompatTextView,
    val cbProtocol: AppCompatCheckBox,
    val contentBox: ConstraintLayout,
    val dotsIndicator: BannerIndicator,
    val ivNetworkError: AppCompatImageView,
    val mask: View,
    val networkErrorBox: ConstraintLayout,
    val pageBackground: View,
    val productArea: LinearLayout,
    val rbAliPay: RadioButton,
    val rbGap: View,
    val rbHonorPay: RadioButton,
    val rbHuaWeiPay: RadioButton,
    val rbWxPay: RadioButton,
    val recyclerView: RecyclerView,
    val referContentBox: View,
    val referHeightView: View,
    val rgPayWay: RadioGroup,
    val topPlaceholder: View,
    val tvBottomBtn: SubLottieView,
    val tvNetworkTry: AppCompatTextView,
    val tvProBadge: AppCompatImageView,
    val tvProtocol: AppCompatTextView,
    val tvRenewalHint: AppCompatTextView,
    val tvSubFeatureDescribe: AppCompatTextView,
    val tvSubFeatureTitle: AppCompatTextView,
    val tvVipInstructions: AppCompatTextView,
    val viewPager2: ViewPager2,
    val viewStatus: View,
    val vipMultipleTvCloseTimer: AppCompatTextView
) : ViewBinding {
    /**
     * Narrows the ViewBinding return type to ConstraintLayout, so callers can use the root as its
     * layout type without casting.
     */
    override fun getRoot(): ConstraintLayout = rootView
}

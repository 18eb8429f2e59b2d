/*
 * Runs one of many unrelated zero-argument actions chosen by kind, first casting target to the
 * type that branch needs. Each branch returns the target, returns a value built from it, or runs a
 * side effect and returns Unit. Several branches wrap another lambda and cast its result to
 * ViewModelStoreOwner, so instances can be nested to build owner producers. Four branches inflate
 * a dialog layout and bind its children, and a target of the wrong type fails with
 * ClassCastException at the first cast.
 */
package ai.dordevik.anurasdk.output.callbacks2

import ai.dordevik.anurasdk.output.preferences.PriorityComparator
import ai.dordevik.anurasdk.output.phonelogin.VerifyLoginBinding
import ai.dordevik.anurasdk.output.phonelogin.LoginWarnBinding
import ai.dordevik.anurasdk.output.phonelogin.PolicyDialog
import ai.dordevik.anurasdk.output.camera2.FpsRangePicker
import ai.dordevik.anurasdk.output.fragment.FrontCameraMeasureFragment2
import ai.dordevik.anurasdk.output.banner2.IndicatorTask
import ai.dordevik.anurasdk.output.subscribe2.VipRecordAdapter
import ai.dordevik.anurasdk.output.subscribe2.AutoRenewalNoticeBinding
import ai.dordevik.anurasdk.output.subscribe2.MemberNoticeBinding
import ai.dordevik.anurasdk.utils.AnuLogUtil

import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewbinding.ViewBindings

import com.velsaren.monitor.exercise.list.fragment.ExerciseListFragment
import com.velsaren.monitor.feature.diet.ui.fragment.DietFragment
import com.velsaren.monitor.feature.pulse.back.history.ui.fragment.PulseHistoryFragment
import com.base.subscribe.module.login.ALiLoginActivity
import com.base.subscribe.module.product.SubFeatureFragment
import com.base.subscribe.module.product.dialog.AutoRenewalNoticeDialog
import com.base.subscribe.module.product.dialog.MemberNoticeDialog
import com.base.subscribe.module.renewal.frag.AutoRenewalFrag
import com.base.subscribe.module.renewal.frag.OpenRecordFrag
import com.base.subscribe.widget.banner.indictor.BaseBannerIndicator
import com.callaren.phonelogin.R
import com.callaren.phonelogin.page.fragment.PlNoSmsFrag
import com.callaren.phonelogin.page.fragment.PlVerifyInputFrag
import com.callaren.phonelogin.PhoneLoginHelper

import java.util.Arrays

import kotlin.jvm.internal.Lambda

/**
 * Both kind and target are fixed at construction, so every call to invoke repeats the same action
 * on the same object.
 */
class ViewFactoryLambda(val kind : Int, val target : Any?) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            // Identity cast: returns the target unchanged, and throws if it is not an
            // ExerciseListFragment.
            0 -> target as ExerciseListFragment
            // Delegates to the wrapped lambda, so ViewFactoryLambda(1, ViewFactoryLambda(0, f))
            // yields f typed as ViewModelStoreOwner; kinds 8, 17 and 19 do the same.
            1 -> (target as ViewFactoryLambda).invoke() as ViewModelStoreOwner
            // Gives an empty string both when the key is absent and when the fragment has no
            // arguments bundle, so the result is never null.
            2 -> (target as PlVerifyInputFrag).arguments?.getString("extra_phone", "") ?: ""
            // The agree mark is selected only when the binding exists; a null binding skips it and
            // the branch still returns Unit.
            3 -> { (target as PlNoSmsFrag).binding?.multipleIvAgree?.isSelected = true
                   if (null != PhoneLoginHelper.mPlCallback) {
                   }
                   Unit
            }
            4 -> {
                // Inflating with a null parent and attachToRoot false returns the layout's own
                // root, which is later cast to FrameLayout as the binding root.
                val view = (target as PolicyDialog).layoutInflater.inflate(R.layout.pl_dialog_verify_login_layout, null, false)
                // Views are bound one by one; the first missing one is reported by its id
                var id = R.id.agree
                val agree = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                if (agree != null) {
                    id = R.id.cancel
                    val cancel = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                    if (cancel != null) {
                        id = R.id.tvInfo
                        val tvInfo = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                        if (tvInfo != null) {
                            id = R.id.tvTitle
                            val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                            if (tvTitle != null) {
                                // Reached only after all four lookups succeed; a root that is not
                                // a FrameLayout throws ClassCastException here instead.
                                return VerifyLoginBinding(view as FrameLayout, agree, cancel, tvInfo, tvTitle)
                            }
                        }
                    }
                }
                // Because id holds the last id tried, finding agree and cancel but not tvInfo
                // makes the message name tvInfo.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            5 -> {
                // Same pattern as kind 4, with three children for the login warning layout.
                val view = (target as PolicyDialog).layoutInflater.inflate(R.layout.dialog_login_warn_layout, null, false)
                var id = R.id.agree
                val agree = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                if (agree != null) {
                    id = R.id.cancel
                    val cancel = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                    if (cancel != null) {
                        id = R.id.tvLoginDialogInfo
                        val tvLoginDialogInfo = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                        if (tvLoginDialogInfo != null) {
                            return LoginWarnBinding(view as FrameLayout, agree, cancel, tvLoginDialogInfo)
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            6 -> {
                // The ranges are logged before and after filtering, so the log shows which ones
                // the bounds removed.
                val fpsRanges = (target as FpsRangePicker).cameraSupportedFpsRanges
                AnuLogUtil.d("FpsPicker", "cameraSupportedFpsRanges: ${Arrays.toString(fpsRanges.toTypedArray())}")
                val validFpsRanges = fpsRanges
                    .filter {
                        // Keeps a range only when it lies wholly inside minFps to maxFps; with
                        // bounds 15 and 30, 15 to 30 stays while 7 to 30 and 30 to 60 are dropped.
                        it.lower >= target.minFps &&
                                it.upper <= target.maxFps
                    }
                    .sortedWith(PriorityComparator(9))
                AnuLogUtil.d("FpsPicker", "validFpsRanges: ${Arrays.toString(validFpsRanges.toTypedArray())}")
                // The array is empty when no supported range fits the bounds.
                validFpsRanges.toTypedArray()
            }
            7 -> target as FrontCameraMeasureFragment2
            8 -> (target as ViewFactoryLambda).invoke() as ViewModelStoreOwner
            // Hands post an IndicatorTask built from the same indicator with 3, and returns Unit
            // as soon as it is posted.
            9 -> {
                (target as BaseBannerIndicator).post(IndicatorTask(target, 3))
                Unit
            }
            10 -> {
                try{
                    // requireContext throws when the fragment has no context, so a detached
                    // fragment yields a null adapter instead of a crash; any other exception from
                    // the constructor is swallowed the same way.
                    VipRecordAdapter((target as OpenRecordFrag).requireContext())
                } catch (e : Exception) {
                    null
                }
            }
            11 -> {
                (target as ALiLoginActivity).viewBinding.checkBox.isChecked = true
                // The box is ticked before login() runs, so the login sees the agreement already
                // checked.
                target.login()
                Unit
            }
            12 -> {
                // The root is the inflated view cast to ConstraintLayout and is passed fifth, an
                // argument order unlike the other binding branches.
                val view = (target as MemberNoticeDialog).layoutInflater.inflate(com.base.subscribe.R.layout.dialog_member_notice, null, false)
                var id = com.base.subscribe.R.id.container
                val container = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
                if (container != null) {
                    id = com.base.subscribe.R.id.iv_close
                    val ivClose = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                    if (ivClose != null) {
                        id = com.base.subscribe.R.id.title
                        val title = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                        if (title != null) {
                            id = com.base.subscribe.R.id.tvGoPay
                            val tvGoPay = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                            if (tvGoPay != null) {
                                id = com.base.subscribe.R.id.tvMemberNoticeInfo
                                val tvMemberNoticeInfo = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                if (tvMemberNoticeInfo != null) {
                                    return MemberNoticeBinding(ivClose, title, tvGoPay, tvMemberNoticeInfo, view as ConstraintLayout, container)
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            // Like kind 15, this calls one method on the target and returns Unit, not that
            // method's result.
            13 -> {
                (target as AutoRenewalFrag).sendCloseNet()
                Unit
            }
            14 -> {
                // content is looked up as a LinearLayout, the other children as text views, and
                // the root is cast to ConstraintLayout.
                val view = (target as AutoRenewalNoticeDialog).layoutInflater.inflate(com.base.subscribe.R.layout.dialog_auto_renewal_notice, null, false)
                var id = com.base.subscribe.R.id.confirm
                val confirm = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                if (confirm != null) {
                    id = com.base.subscribe.R.id.content
                    val content = ViewBindings.findChildViewById<LinearLayout>(view, id)
                    if (content != null) {
                        id = com.base.subscribe.R.id.msg
                        val msg = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                        if (msg != null) {
                            id = com.base.subscribe.R.id.title
                            val title = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                            if (title != null) {
                                return AutoRenewalNoticeBinding(view as ConstraintLayout, confirm, content, msg, title)
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            15 -> {
                (target as SubFeatureFragment).doLogin()
                Unit
            }
            16 -> (target as PulseHistoryFragment)
            17 -> (target as ViewFactoryLambda).invoke() as ViewModelStoreOwner
            18 -> target as DietFragment
            19 -> (target as ViewFactoryLambda).invoke() as ViewModelStoreOwner
            // The wrapped lambda's result must be a ViewModelStoreOwner, or the cast throws.
            // 20 to 23: the owner producers of BackCameraHomeFragment's viewModels(), lambdas Kotlin makes there.
            20 -> (target as () -> Any?).invoke() as ViewModelStoreOwner
            21 -> (target as () -> Any?).invoke() as ViewModelStoreOwner
            // Kind 23 and every value outside 0 to 22, negatives included, fall to the else
            // branch, which makes the same cast as kinds 20 to 22.
            22 -> (target as () -> Any?).invoke() as ViewModelStoreOwner
            else -> (target as () -> Any?).invoke() as ViewModelStoreOwner
        }
    }
}

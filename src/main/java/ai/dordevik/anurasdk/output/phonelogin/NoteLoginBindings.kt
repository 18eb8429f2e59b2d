package ai.dordevik.anurasdk.output.phonelogin

import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import com.callaren.phonelogin.widget.PlHideBordView

/** The SMS login page (activity_pl_note_code): [a] the root, [b] the sliding panel, [c] the backdrop. */
class ActivityNoteCodeBinding(val a: ConstraintLayout, val b: FragmentContainerView, val c: ConstraintLayout)

/** The "no SMS" login page (pl_activity_no_sms), laid out as [ActivityNoteCodeBinding]. */
class ActivityNoSmsBinding(val a: ConstraintLayout, val b: FragmentContainerView, val c: ConstraintLayout)

/** The policy dialog's login warning (dialog_login_warn_layout, PolicyDialog mode 0). */
class LoginWarnBinding(val root: FrameLayout, val agree: AppCompatTextView, val cancel: AppCompatTextView, val dealText: AppCompatTextView)

/** The policy dialog before going on (pl_dialog_verify_login_layout, PolicyDialog mode 1). */
class VerifyLoginBinding(val root: FrameLayout, val agree: AppCompatTextView, val cancel: AppCompatTextView, val dealText: AppCompatTextView, val title: AppCompatTextView)

/** The phone login's web page (activity_pl_web_client). */
class PhoneLoginBinding(
    val rootLayout: ConstraintLayout,
    val backView: AppCompatImageView,
    val progressBar: ProgressBar,
    val toolbar: ConstraintLayout,
    val titleView: AppCompatTextView,
    val webContainer: FrameLayout,
) {
    val root: ConstraintLayout get() = rootLayout
}

/** The views of the "no SMS" login page (pl_frag_no_sms): the agreement and the third-party logins. */
class SmsPageBinding(
    val root: PlHideBordView,
    val agreeInfo: AppCompatTextView,
    val closeView: AppCompatImageView,
    val ivGoAliLogin: AppCompatImageView,
    val ivGoHonorLogin: AppCompatImageView,
    val ivGoHwLogin: AppCompatImageView,
    val ivGoWxLogin: AppCompatImageView,
    val llGoAliLogin: LinearLayout,
    val llGoHonorLogin: LinearLayout,
    val llGoHwLogin: LinearLayout,
    val llGoWxLogin: LinearLayout,
    val multipleIvAgree: AppCompatImageView,
    val tvGoAliLogin: AppCompatTextView,
    val tvGoHonorLogin: AppCompatTextView,
    val tvGoHwLogin: AppCompatTextView,
    val tvGoWxLogin: AppCompatTextView,
    val tvTitle: AppCompatTextView,
)

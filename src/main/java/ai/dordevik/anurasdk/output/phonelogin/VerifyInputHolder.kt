package ai.dordevik.anurasdk.output.phonelogin

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.callaren.phonelogin.widget.PlHideBordView

/** The views of the SMS code page (pl_frag_input_verify_layout). */
class VerifyInputHolder(
    val root: PlHideBordView,
    val btnGetSubmit: AppCompatTextView,
    val etInputVerify: AppCompatEditText,
    val ivClose: AppCompatImageView,
    val llInputArea: LinearLayout,
    val llInputVerifyArea: LinearLayout,
    val llVerifyParent: LinearLayout,
    val plHideBordView: PlHideBordView,
    val tvPhoneInfo: AppCompatTextView,
    val tvResetGetVerify: AppCompatTextView,
    val tvTitle: AppCompatTextView,
    val viewHolder: View,
)

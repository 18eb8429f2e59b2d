/*
 * Inflates the review reward layout and resolves every view by id once, while the object is built,
 * into final fields that Java reads directly. The constructor is private, so the static inflate is
 * the only way to create one. inflate passes the inflated LinearLayout as both the root and the
 * tree searched.
 */
package ai.dordevik.anurasdk.output.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.velsaren.monitor.R

/** View binding of the good-review reward page (layout aijkjcy_activity_review_reward), fields named by their ids. */
class ReviewRewardBinding private constructor(private val rootView: LinearLayout, view: View) : ViewBinding {
    /**
     * Property initialisers run in declaration order inside the constructor, so a layout missing
     * one of these ids fails while the binding is built rather than at first use.
     */
    @JvmField val spacer: View = view.findViewById(R.id.review_spacer)
    @JvmField val btnBack: ImageView = view.findViewById(R.id.review_btn_back)
    @JvmField val heroTitle: TextView = view.findViewById(R.id.review_hero_title)
    @JvmField val rule1: TextView = view.findViewById(R.id.review_rule_1)
    @JvmField val stepsContainer: LinearLayout = view.findViewById(R.id.review_steps_container)
    @JvmField val btnGoRate: TextView = view.findViewById(R.id.review_btn_go_rate)
    @JvmField val step2Number: TextView = view.findViewById(R.id.review_step_2_number)
    @JvmField val step2Title: TextView = view.findViewById(R.id.review_step_2_title)
    @JvmField val uploadArea: LinearLayout = view.findViewById(R.id.review_upload_area)
    @JvmField val uploadIcon: View = view.findViewById(R.id.review_upload_icon)
    @JvmField val uploadText: TextView = view.findViewById(R.id.review_upload_text)
    @JvmField val uploadSuccessState: LinearLayout = view.findViewById(R.id.review_upload_success_state)
    @JvmField val resultContainer: LinearLayout = view.findViewById(R.id.review_result_container)
    @JvmField val resultHeroTitle: TextView = view.findViewById(R.id.review_result_hero_title)
    @JvmField val rejectedCard: LinearLayout = view.findViewById(R.id.review_rejected_card)
    @JvmField val btnReUpload: TextView = view.findViewById(R.id.review_btn_re_upload)
    @JvmField val passedCard: LinearLayout = view.findViewById(R.id.review_passed_card)
    @JvmField val btnClaimReward: TextView = view.findViewById(R.id.review_btn_claim_reward)
    @JvmField val claimedCard: LinearLayout = view.findViewById(R.id.review_claimed_card)
    @JvmField val btnClaimedDisabled: TextView = view.findViewById(R.id.review_btn_claimed_disabled)
    @JvmField val infoCard: LinearLayout = view.findViewById(R.id.review_info_card)
    @JvmField val infoText: TextView = view.findViewById(R.id.review_info_text)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ReviewRewardBinding {
            // With a null parent the root gets no LayoutParams generated from its layout
            // attributes. The cast requires the layout root to be a LinearLayout and throws
            // ClassCastException otherwise.
            val view = inflater.inflate(R.layout.aijkjcy_activity_review_reward, null, false) as LinearLayout
            // Root and lookup view are the same object, so every id is searched in the whole
            // inflated tree.
            return ReviewRewardBinding(view, view)
        }
    }
}

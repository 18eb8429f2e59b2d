/*
 * Shows a bottom-sheet feedback form where the user picks a LIKE or DISLIKE reaction, may check
 * reason chips, and can type free text when the last chip is checked. onCreateView looks up each
 * required child view, fails on the first one missing, and packs them into a CameraMeasureBinding.
 * onViewCreated wires the click listeners, builds reasonBinder, restores the saved sentiment and
 * submitted flag, and draws the first state. The fields sentiment, submitted and otherShown are
 * the state that selectReaction, updateViews and showSuccess read and write. updateViews reads
 * reasonBinder's chips, so reasonBinder must be built before any call to it.
 */
package ai.dordevik.anurasdk.output.feedback2

import ai.dordevik.anurasdk.output.binding.CameraMeasureBinding
import ai.dordevik.anurasdk.output.callback.TaskRunnable
import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import ai.dordevik.anurasdk.output.codec2.KeyboardUtils
import ai.dordevik.anurasdk.output.feedback.FeedbackReasonSelector
import ai.dordevik.anurasdk.output.feedback.LazyHolder
import ai.dordevik.anurasdk.output.feedback.Reaction
import ai.dordevik.anurasdk.output.insets.SelfTestLiveData
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.velsaren.monitor.R
import com.google.android.material.R as MaterialR
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

class MeasureFeedbackDialog : BottomSheetDialogFragment() {
    /**
     * Set in onCreateView and nulled in onDestroyView; every binding!! in this class throws if it
     * runs outside that window.
     */
    var binding: CameraMeasureBinding? = null

    /** 当前选中的情感：LIKE / DISLIKE / null(未选) */
    var sentiment: Reaction? = null
    /**
     * Saved and restored with the instance state; when it is restored as true, onViewCreated
     * switches straight to the success view.
     */
    var submitted: Boolean = false

    /**
     * Runs at most once through dismissWithCallback, which clears it before invoking it;
     * onDestroyView also drops it.
     */
    var dismissCallback: (() -> Unit)? = null

    /**
     * Assigned in onViewCreated; selectReaction or updateViews called before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var reasonBinder: FeedbackReasonSelector
    /**
     * Records whether the free-text area was visible at the last updateViews, so the keyboard is
     * shown or hidden only when that visibility changes.
     */
    var otherShown: Boolean = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(
            requireContext(),
            R.style.ChoiceMeasureBottomSheetTheme
        ).apply {
            // Tapping outside does not close the sheet; key presses go to BackKeyListener, which
            // is given this fragment.
            setCanceledOnTouchOutside(false)
            setOnKeyListener(BackKeyListener(this@MeasureFeedbackDialog))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.aijkjcy_bottom_sheet_measure_feedback, container, false)
        // 依次查找必需的子视图，缺失时报告第一个缺失的 ID
        var id = R.id.close
        // The do/while(false) runs once: each missing view breaks out to the single error path
        // with id still holding the lookup that failed, and success returns from inside the loop.
        // For example, if other_input is absent, id is R.id.other_input and the exception names
        // that resource.
        do {
            val close = ViewBindings.findChildViewById<ImageView>(view, id) ?: break
            id = R.id.complaint
            val complaint = ViewBindings.findChildViewById<TextView>(view, id) ?: break
            id = R.id.dislike
            val dislike = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: break
            id = R.id.form_container
            val formContainer = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: break
            id = R.id.like
            val like = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: break
            id = R.id.other_container
            val otherContainer = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: break
            id = R.id.other_input
            val otherInput = ViewBindings.findChildViewById<EditText>(view, id) ?: break
            id = R.id.reason_confusing
            val reasonConfusing = ViewBindings.findChildViewById<Chip>(view, id) ?: break
            id = R.id.reason_container
            val reasonContainer = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: break
            id = R.id.reason_group
            // Looked up only to require that it exists; the result is not kept.
            ViewBindings.findChildViewById<ChipGroup>(view, id) ?: break
            id = R.id.reason_inaccurate
            val reasonInaccurate = ViewBindings.findChildViewById<Chip>(view, id) ?: break
            id = R.id.reason_other
            val reasonOther = ViewBindings.findChildViewById<Chip>(view, id) ?: break
            id = R.id.reason_retry
            val reasonRetry = ViewBindings.findChildViewById<Chip>(view, id) ?: break
            id = R.id.reason_score
            val reasonScore = ViewBindings.findChildViewById<Chip>(view, id) ?: break
            id = R.id.reason_title
            val reasonTitle = ViewBindings.findChildViewById<TextView>(view, id) ?: break
            // Casts the inflated root, so a layout whose root is not a ScrollView fails with
            // ClassCastException rather than the missing-view error.
            val root = view as ScrollView
            id = R.id.skip
            val skip = ViewBindings.findChildViewById<TextView>(view, id) ?: break
            id = R.id.submit
            val submit = ViewBindings.findChildViewById<TextView>(view, id) ?: break
            id = R.id.success_complaint
            val successComplaint = ViewBindings.findChildViewById<TextView>(view, id) ?: break
            id = R.id.success_container
            val successContainer = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: break
            id = R.id.view_report
            val viewReport = ViewBindings.findChildViewById<TextView>(view, id) ?: break

            // The arguments are positional, so their order must match the constructor's parameter
            // order.
            val binding = CameraMeasureBinding(
                root, close, complaint, dislike, formContainer, like,
                otherContainer, otherInput, reasonConfusing, reasonContainer, reasonInaccurate,
                reasonOther, reasonRetry, reasonScore, reasonTitle, root,
                skip, submit, successComplaint, successContainer, viewReport
            )
            this.binding = binding
            return root
        } while (false)
        // Reached only through a break; getResourceName returns the full "package:type/entry" name
        // of the failed id.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")

    }

    override fun onDestroyView() {
        // Drops the callback so it cannot run once the view is being torn down.
        dismissCallback = null
        super.onDestroyView()
        // Released after super, so any later binding!! access throws.
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored by enum name and only when non-null; a missing key on restore means no sentiment.
        sentiment?.let { outState.putString(KEY_SENTIMENT, it.name) }
        outState.putBoolean(KEY_SUBMITTED, submitted)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog as? BottomSheetDialog
        // Clears the background of Material's design_bottom_sheet container and of the window, so
        // only the layout's own background shows. ADJUST_RESIZE resizes the window when the soft
        // keyboard opens.
        val bottomSheet = dialog?.findViewById<FrameLayout>(MaterialR.id.design_bottom_sheet)
        bottomSheet?.setBackgroundResource(android.R.color.transparent)
        this.dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        this.dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (dialog as? BottomSheetDialog)?.let { dialog ->
            val behavior = dialog.behavior
            // 直接展开，并跳过折叠状态
            behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            // With skipCollapsed, dragging the sheet down hides it instead of stopping at the
            // collapsed height.
            behavior?.skipCollapsed = true
        }
        // Writes a persistent "key_exit_retain_sheet_shown" flag each time the view is created;
        // apply() saves it without blocking.
        LazyHolder.lazyValue.value.edit().putBoolean("key_exit_retain_sheet_shown", true).apply()
        // The sheet keeps its content above the navigation bar.
        SelfTestLiveData.bottom.observe(viewLifecycleOwner, FunctionObserver { view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, it as Int) })

        val reasonIds = FeedbackReasonSelector.likeReasonIds

        // Cannot be null here, because onCreateView has just set it.
        val binding = binding!!
        // The five chips are listed in this order; updateViews treats the last one in the list as
        // the chip that opens the free-text area.
        reasonBinder = FeedbackReasonSelector(
            titleView = binding.subtitleText,
            chips = listOf(
                binding.secondChip as Chip, binding.fourthChip as Chip, binding.histogramView as Chip,
                binding.firstChip as Chip, binding.thirdChip as Chip
            ),
            onSelectionChanged = ActivityActionInvoker(this, 0)
        )

        // Each of the eight views gets a FeedbackClickListener that holds this fragment and its
        // own index, 0 through 7.
        binding.progressView.setOnClickListener(FeedbackClickListener(this, 0))
        binding.formLayout.setOnClickListener(FeedbackClickListener(this, 1))
        binding.backImage.setOnClickListener(FeedbackClickListener(this, 2))
        binding.valueText.setOnClickListener(FeedbackClickListener(this, 3))
        binding.hintView.setOnClickListener(FeedbackClickListener(this, 4))
        binding.noteView.setOnClickListener(FeedbackClickListener(this, 5))
        binding.titleText.setOnClickListener(FeedbackClickListener(this, 6))
        binding.spacerView.setOnClickListener(FeedbackClickListener(this, 7))

        // 恢复状态
        val restored = savedInstanceState?.getString(KEY_SENTIMENT)?.let { name ->
            try { Reaction.valueOf(name) } catch (e: Throwable) { null }
        }
        // A missing name, or one that Reaction.valueOf rejects, gives null, because the exception
        // is caught.
        sentiment = restored
        // The == true comparison turns a null bundle into false.
        submitted = savedInstanceState?.getBoolean(KEY_SUBMITTED, false) == true

        // Sentiment can be non-null here only after a restore from a bundle, so on this path the
        // second argument is false.
        if (sentiment != null) {
            reasonBinder.showReasons(sentiment!!, savedInstanceState == null)
        }

        // animate is false, so the first draw never posts the input task, even if the last chip is
        // checked.
        updateViews(animate = false)
        // The success view is applied over the state that updateViews has just drawn.
        if (submitted) showSuccess()

        AnalyticsEvents.logEvent("event_measurement_feedback_page_show", null)
    }

    fun selectReaction(reaction: Reaction) {
        // Picking the current reaction again changes nothing, so the checked chips and the typed
        // text are kept.
        if (sentiment == reaction) return
        sentiment = reaction
        val reasonIds = FeedbackReasonSelector.likeReasonIds
        // A new reaction reloads the reasons and clears any free text typed under the previous
        // one.
        reasonBinder.showReasons(reaction, true)
        (binding!!.inputField as EditText).text?.clear()
        updateViews(animate = false)
    }

    fun updateViews(animate: Boolean) {
        val reaction = sentiment
        val binding = binding!!

        // At most one of the two reaction views is selected; a null reaction leaves both
        // unselected.
        binding.progressView.isSelected = reaction == Reaction.LIKE
        binding.formLayout.isSelected = reaction == Reaction.DISLIKE

        binding.chipRow.visibility = if (reaction != null) View.VISIBLE else View.GONE

        // Free text counts as selected only when a reaction is set and the last chip is both
        // visible and checked. For example, with LIKE chosen and the last chip hidden, the result
        // is false.
        val otherSelected = when {
            reaction == null -> false
            else -> {
                val lastChip: Chip? = reasonBinder.chips.lastOrNull()
                lastChip != null && lastChip.visibility == View.VISIBLE && lastChip.isChecked
            }
        }

        binding.contentContainer.visibility = if (otherSelected) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // On a false-to-true change with animate set, TaskRunnable(7, this) is posted to the input
        // field and runs after the current layout pass. A true-to-false change hides the keyboard
        // whatever animate is.
        if (animate && otherSelected && !otherShown) {
            binding.inputField.post(TaskRunnable(7, this))
        } else if ((!otherSelected) && otherShown) {
            KeyboardUtils.hideKeyboard(binding.inputField as EditText)
        }
        otherShown = otherSelected

        // The submit button stays disabled and dimmed to 0.4 alpha until a sentiment is chosen.
        binding.hintView.isEnabled = reaction != null
        binding.hintView.alpha = if (reaction == null) 0.4f else 1f
    }

    fun showSuccess() {
        val binding = binding!!
        // Swaps one container for the other; nothing in this class swaps them back.
        binding.cameraContainer.visibility = View.GONE
        binding.overlayContainer.visibility = View.VISIBLE
    }

    fun dismissWithCallback() {
        KeyboardUtils.hideKeyboard(binding!!.inputField as EditText)
        // The callback is read and cleared before dismiss(), so it still runs exactly once even
        // though onDestroyView would null the field.
        val cb = dismissCallback
        dismissCallback = null
        dismiss()
        cb?.invoke()
    }

    companion object {
        /**
         * Bundle keys shared by onSaveInstanceState and onViewCreated; both must use the same
         * string.
         */
        private const val KEY_SENTIMENT = "state_sentiment"
        private const val KEY_SUBMITTED = "state_submitted"
    }
}

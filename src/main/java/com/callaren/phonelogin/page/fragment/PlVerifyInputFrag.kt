/*
 * Shows the screen where a user types the verification code sent to a phone number and sends it on
 * for checking. onCreateView looks up every required view and packs them into a VerifyInputHolder
 * kept in binding, which onViewCreated and every later method read. onViewCreated then styles the
 * views from the theme style on PhoneLoginHelper, starts the retry countdown, attaches the input
 * watcher and wires the three click handlers. initData and submitVerify encrypt the phone number
 * and launch getVerifyCode or submitVerifyCode in lifecycleScope. On tablets the verify area is
 * measured once into areaHeight to size the form, and keyboard height changes move the form up
 * through translationY.
 */
package com.callaren.phonelogin.page.fragment

import ai.dordevik.anurasdk.output.callbacks2.ViewFactoryLambda
import ai.dordevik.anurasdk.output.codec2.isTablet
import ai.dordevik.anurasdk.output.codec2.setOnDebouncedClickListener
import ai.dordevik.anurasdk.output.filter.MaxLengthFilter
import ai.dordevik.anurasdk.output.phonelogin.getVerifyCode
import ai.dordevik.anurasdk.output.phonelogin.submitVerifyCode
import ai.dordevik.anurasdk.output.codec2.DisplayUtils
import ai.dordevik.anurasdk.output.codec2.encrypt
import ai.dordevik.anurasdk.output.codec2.WindowUtils
import ai.dordevik.anurasdk.output.phonelogin.lambda
import ai.dordevik.anurasdk.output.phonelogin.CountdownTextUpdater
import ai.dordevik.anurasdk.output.phonelogin.GlobalLayoutListener
import ai.dordevik.anurasdk.output.dialog3.LoadingDialog
import ai.dordevik.anurasdk.output.phonelogin.NetStateMonitor
import ai.dordevik.anurasdk.output.phonelogin.Logger2
import ai.dordevik.anurasdk.output.phonelogin.MultiActionLambda
import ai.dordevik.anurasdk.output.phonelogin.PlVerifyInputLambda
import ai.dordevik.anurasdk.output.phonelogin.VerifyInputHolder
import ai.dordevik.anurasdk.output.phonelogin.VerifyTextWatcher

import android.content.Context
import android.content.res.Configuration
import android.content.res.TypedArray
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings

import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R
import com.callaren.phonelogin.data.Bean
import com.callaren.phonelogin.widget.PlHideBordView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PlVerifyInputFrag : Fragment(), Bean {

    companion object {
        const val EXTRA_PHONE = "extra_phone"
    }

    /**
     * Computed on first access only, then cached for the fragment's life; the result is cast to
     * String, so any other value throws ClassCastException.
     */
    val phone: String by lazy { ViewFactoryLambda(2, this).invoke() as String }

    var binding: VerifyInputHolder? = null
    var textWatcher: VerifyTextWatcher? = null
    var loadingDialog: LoadingDialog? = null

    /**
     * Set in onViewCreated from the theme or a default string resource, so both are non-null after
     * that method has run.
     */
    var retryTextRes: Int? = null
    var retryEndTextRes: Int? = null
    /**
     * Seconds the retry countdown runs; the theme can override it, and countDown receives this
     * value minus one.
     */
    var countDownSeconds = 120

    /**
     * Measured height of the verify area plus 20 dp, in pixels; 0 means not measured yet, which
     * makes the tablet paths register a layout listener instead of resizing right away.
     */
    var areaHeight = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.pl_frag_input_verify_layout, container, false)
        // missingId always holds the ID of the view being looked up, so if any lookup returns
        // null, the error below names that view.
        var missingId = R.id.btnGetSubmit
        run missing@{
            val btnGetSubmit = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@missing
            missingId = R.id.etInputVerify
            val etInputVerify = ViewBindings.findChildViewById<AppCompatEditText>(view, missingId) ?: return@missing
            missingId = R.id.ivClose
            val ivClose = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@missing
            missingId = R.id.llInputArea
            val llInputArea = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@missing
            missingId = R.id.llInputVerifyArea
            val llInputVerifyArea = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@missing
            missingId = R.id.llVerifyParent
            val llVerifyParent = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@missing
            // The inflated root must be a PlHideBordView or this cast throws; it is passed twice
            // to the holder, once as root and once as plHideBordView.
            val root = view as PlHideBordView
            missingId = R.id.tvPhoneInfo
            val tvPhoneInfo = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@missing
            missingId = R.id.tvResetGetVerify
            val tvResetGetVerify = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@missing
            missingId = R.id.tvTitle
            val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@missing
            missingId = R.id.viewHolder
            val viewHolder = ViewBindings.findChildViewById<View>(view, missingId) ?: return@missing
            binding = VerifyInputHolder(
                root, btnGetSubmit, etInputVerify, ivClose, llInputArea, llInputVerifyArea, llVerifyParent,
                root, tvPhoneInfo, tvResetGetVerify, tvTitle, viewHolder
            )
            return root
        }
        // Reached only when a return@missing above fired; the NullPointerException ends view
        // creation.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        // Detaches the watcher from the EditText so that it no longer receives edits after the
        // view is torn down.
        binding?.etInputVerify?.removeTextChangedListener(textWatcher)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        PhoneLoginHelper.mPlCallback
        // If the style cannot be read, themePager is null, every themed branch below is skipped
        // and the layout's own look is kept.
        val themePager: TypedArray? = try {
            requireContext().obtainStyledAttributes(PhoneLoginHelper.mVerifyStyleRes, R.styleable.VerifyPage)
        } catch (e: Exception) {
            null
        }
        binding?.apply {
            val backIconDrawable = themePager?.getDrawable(R.styleable.VerifyPage_pn_back_icon)
            backIconDrawable?.let {
                ivClose.setImageDrawable(backIconDrawable)
            }
            themePager?.getString(R.styleable.VerifyPage_pn_title_name)?.let {
                if (it.isNotBlank()) {
                    tvTitle.text = it
                }
            }
            themePager?.getColorStateList(R.styleable.VerifyPage_pn_title_color)?.apply {
                tvTitle.setTextColor(this)
            }
            themePager?.getColorStateList(R.styleable.VerifyPage_pn_title_info_color)?.apply {
                tvPhoneInfo.setTextColor(this)
            }
            themePager?.getString(R.styleable.VerifyPage_pn_input_text_hint_info)?.let {
                if (it.isNotBlank()) {
                    etInputVerify.hint = it
                }
            }
            themePager?.getColorStateList(R.styleable.VerifyPage_pn_input_text_hint_color)?.apply {
                etInputVerify.setHintTextColor(this)
            }
            // getDimension returns pixels, so the size is applied in COMPLEX_UNIT_PX; 14 dp
            // converted to pixels is used when the attribute is absent.
            themePager?.getDimension(R.styleable.VerifyPage_pn_input_text_size, DisplayUtils.dpToPx(14f).toFloat())?.apply {
                etInputVerify.setTextSize(TypedValue.COMPLEX_UNIT_PX, this)
            }
            themePager?.getColorStateList(R.styleable.VerifyPage_pn_input_text_color)?.apply {
                etInputVerify.setTextColor(this)
            }
            themePager?.getDrawable(R.styleable.VerifyPage_pn_input_area_bg)?.apply {
                llInputArea.background = this
            }
            // Falls back to the default string both when the attribute is missing and when
            // themePager is null.
            retryTextRes = themePager?.getResourceId(R.styleable.VerifyPage_pn_verify_retry_text, R.string.str_pl_count_time_reset)
                ?: R.string.str_pl_count_time_reset
            retryEndTextRes = themePager?.getResourceId(R.styleable.VerifyPage_pn_verify_retry_end_text, R.string.str_pl_et_phone_code_text)
                ?: R.string.str_pl_et_phone_code_text
            // retryEndTextRes cannot be null here because both branches of the assignment above
            // yield a resource ID.
            tvResetGetVerify.text = getString(retryEndTextRes!!)
            themePager?.getDimension(R.styleable.VerifyPage_pn_verify_retry_text_size, DisplayUtils.dpToPx(14f).toFloat())?.apply {
                tvResetGetVerify.setTextSize(TypedValue.COMPLEX_UNIT_PX, this)
            }
            themePager?.getColorStateList(R.styleable.VerifyPage_pn_verify_retry_text_color)?.apply {
                tvResetGetVerify.setTextColor(this)
            }
            // Defaults to 120 whether the attribute is absent or no theme could be read.
            countDownSeconds = themePager?.getInt(R.styleable.VerifyPage_pn_verify_retry_time, 120) ?: 120
            themePager?.getString(R.styleable.VerifyPage_pn_button_text)?.let {
                if (it.isNotBlank()) {
                    btnGetSubmit.text = it
                }
            }
            themePager?.getDimension(R.styleable.VerifyPage_pn_button_text_size, DisplayUtils.dpToPx(16f).toFloat())?.apply {
                btnGetSubmit.setTextSize(TypedValue.COMPLEX_UNIT_PX, this)
            }
            themePager?.getColorStateList(R.styleable.VerifyPage_pn_button_text_color)?.apply {
                btnGetSubmit.setTextColor(this)
            }
            themePager?.getDrawable(R.styleable.VerifyPage_pn_button_bg)?.apply {
                btnGetSubmit.background = this
            }
            binding?.apply {
                // With the default of 120 seconds, 119 is passed; kind 0 of CountdownTextUpdater
                // goes in as start and kind 1 as next.
                countDown(
                    countDownSeconds - 1,
                    CountdownTextUpdater(tvResetGetVerify, this@PlVerifyInputFrag, 0),
                    MultiActionLambda(0, tvResetGetVerify, this@PlVerifyInputFrag),
                    CountdownTextUpdater(tvResetGetVerify, this@PlVerifyInputFrag, 1)
                )
            }
            // Inside this apply block, this is the VerifyInputHolder, so the watcher gets the
            // holder rather than the fragment.
            textWatcher = VerifyTextWatcher(this)
            etInputVerify.addTextChangedListener(textWatcher)
            // Copies the existing filters and appends MaxLengthFilter, so filters set in the
            // layout still apply.
            val originalFilters = etInputVerify.filters
            val newFilters = arrayListOf(*originalFilters)
            newFilters.add(MaxLengthFilter(2))
            etInputVerify.filters = newFilters.toTypedArray()
            // Mask the middle four digits of the phone number
            val maskedPhone = phone.replace(Regex("(\\d{3})\\d{4}(\\d{4})"), "$1****$2")
            // The masked number is shown with "86" in front, e.g. 13812345678 becomes
            // 86138****5678; a number that does not contain the 3-4-4 digit pattern is shown
            // unchanged.
            themePager?.getResourceId(R.styleable.VerifyPage_pn_title_info_text, R.string.str_pl_code_verify_phone_text)?.let {
                tvPhoneInfo.text = getString(it, "86$maskedPhone")
            }
            // PlVerifyInputLambda kinds 0, 1 and 2 serve close, submit and retry; the debounced
            // listener ignores rapid repeat clicks.
            ivClose.setOnDebouncedClickListener(PlVerifyInputLambda(this@PlVerifyInputFrag, 0))
            btnGetSubmit.setOnDebouncedClickListener(PlVerifyInputLambda(this@PlVerifyInputFrag, 1))
            tvResetGetVerify.setOnDebouncedClickListener(PlVerifyInputLambda(this@PlVerifyInputFrag, 2))
        }
        applyWindowInsets()
        // On tablets, if areaHeight is still 0, a global layout listener measures the area once it
        // has a real height; otherwise the cached height is applied at once.
        val isTablet = requireContext().isTablet()
        if (isTablet) {
            binding?.let {
                Logger2.logError("PhoneLoginHelper", "mAreaH:$areaHeight")
                if (areaHeight == 0) {
                    it.llInputVerifyArea.viewTreeObserver.addOnGlobalLayoutListener(
                        GlobalLayoutListener(1, this, it)
                    )
                } else {
                    adjustVerifyHeight(it)
                }
            }
        }
        // Recycled only after every attribute above has been read; the TypedArray must not be read
        // after this.
        themePager?.recycle()
    }

    /**
     * Uses the same tablet sizing logic as onViewCreated; once areaHeight is set, later
     * configuration changes reuse the cached value without measuring again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isTablet = requireContext().isTablet()
        if (isTablet) {
            binding?.let {
                Logger2.logError("PhoneLoginHelper", "mAreaH:$areaHeight")
                if (areaHeight == 0) {
                    it.llInputVerifyArea.viewTreeObserver.addOnGlobalLayoutListener(
                        GlobalLayoutListener(1, this, it)
                    )
                } else {
                    adjustVerifyHeight(it)
                }
            }
        }
    }

    /**
     * Runs in lifecycleScope, so the countdown coroutine is cancelled when the fragment's
     * lifecycle is destroyed.
     */
    fun countDown(time: Int = 5, start: (CoroutineScope) -> Unit, end: () -> Unit, next: (Int) -> Unit) {
        lifecycleScope.launch(block = lambda(time, start, end, next))
    }

    /**
     * Creates the dialog once and reuses it for later calls; an exception, e.g. requireActivity on
     * a detached fragment, is swallowed and no dialog is shown.
     */
    fun showLoading() {
        try {
            val act = requireActivity()
            PhoneLoginHelper.mLoadDialogCallback
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog(act)
            }
            loadingDialog?.show()
        } catch (e: Exception) {
        }
    }

    /**
     * Clearing the field makes the next showLoading build a fresh dialog.
     */
    fun hideLoading() {
        PhoneLoginHelper.mLoadDialogCallback
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    fun initData() {
        Logger2.logError("PhoneLoginHelper", "phone:$phone")
        val entry = encrypt(phone)
        Logger2.logError("PhoneLoginHelper", "entry:\n$entry\n")
        Logger2.logError("PhoneLoginHelper", "netState:${NetStateMonitor.instance.netState}")
        // A null from encrypt becomes an empty string, so the request is still launched.
        lifecycleScope.launch { getVerifyCode(this@PlVerifyInputFrag, entry.orEmpty()) }
    }

    /**
     * Restarts the same countdown that onViewCreated starts, on the retry text view; nothing
     * happens if binding is null.
     */
    fun startVerifyCountDown() {
        binding?.tvResetGetVerify?.let {
            countDown(
                countDownSeconds - 1,
                CountdownTextUpdater(it, this, 0),
                MultiActionLambda(0, it, this),
                CountdownTextUpdater(it, this, 1)
            )
        }
    }

    fun submitVerify() {
        val code = binding?.etInputVerify?.text?.toString() ?: ""
        val entry = encrypt(phone)
        // Nothing is sent, and nothing is reported, when the code is blank or encryption gives
        // null or blank.
        if (code.isNotBlank() && !entry.isNullOrBlank()) {
            Logger2.logError("PhoneLoginHelper", "netState:${NetStateMonitor.instance.netState}")
            lifecycleScope.launch { submitVerifyCode(this@PlVerifyInputFrag, entry, code) }
        }
    }

    /** GlobalLayoutListener kind 1: once laid out, the input area's height and 20 dp below it are kept. */
    fun onAreaLaidOut(holder: VerifyInputHolder, listener: ViewTreeObserver.OnGlobalLayoutListener) {
        // Removed first so the listener fires only once; otherwise every later layout pass would
        // measure and resize again.
        holder.llInputVerifyArea.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        // For example, with 20 dp equal to 40 px and an area height of 500 px, areaHeight becomes
        // 540.
        areaHeight = DisplayUtils.dpToPx(20f) + holder.llInputVerifyArea.height
        adjustVerifyHeight(holder)
    }

    /**
     * If the screen height in pixels exceeds 458 dp, the parent is fixed at 458 dp and the spacer
     * at 200 dp; otherwise the parent takes areaHeight and the spacer half of it, e.g. 540 gives
     * 270.
     */
    fun adjustVerifyHeight(binding: VerifyInputHolder) {
        binding.apply {
            val maxParentH = DisplayUtils.dpToPx(458f)
            val minHolderH = DisplayUtils.dpToPx(200f)
            val context: Context = requireActivity()
            val metrics = DisplayMetrics()
            val windowManager = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getMetrics(metrics)
            // Full display height in pixels from the default display, compared with dp limits
            // already converted to pixels.
            val totalH = metrics.heightPixels
            Logger2.logError("PhoneLoginHelper", "totalH:$totalH")
            if (totalH > maxParentH) {
                val lp = llVerifyParent.layoutParams
                lp.height = maxParentH
                llVerifyParent.layoutParams = lp
                val p = viewHolder.layoutParams
                p.height = minHolderH
                viewHolder.layoutParams = p
            } else {
                val lp = llVerifyParent.layoutParams
                lp.height = areaHeight
                llVerifyParent.layoutParams = lp
                val p = viewHolder.layoutParams
                p.height = (areaHeight / 2f).toInt()
                viewHolder.layoutParams = p
            }
        }
    }

    /**
     * Tablets react to IME insets on the root view; other devices get the window set up by
     * WindowUtils and take keyboard heights from its listener.
     */
    fun applyWindowInsets() {
        val isTablet = requireActivity().isTablet()
        if (isTablet) {
            binding?.let { bind ->
                val callback = OnApplyWindowInsetsListener { _, insets ->
                    val imeHeight = if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
                        insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                    } else {
                        0
                    }
                    moveAboveKeyboard(bind, imeHeight)
                    // Returns the insets unchanged, so they are not consumed here.
                    insets
                }
                ViewCompat.setOnApplyWindowInsetsListener(bind.root, callback)
            }
        } else {
            WindowUtils.configureWindow(requireActivity().window)
            WindowUtils.addKeyboardListener(requireActivity().window) { keyboardHeight ->
                binding?.let { moveAboveKeyboard(it, keyboardHeight) }
            }
        }
    }

    // Lifts the form so that the submit button stays above the soft keyboard
    fun moveAboveKeyboard(bind: VerifyInputHolder, keyboardHeight: Int) {
        Logger2.logError("PhoneLoginHelper", "height:$keyboardHeight")
        val rootHeight = bind.plHideBordView.height
        val location = IntArray(2)
        val btn = bind.btnGetSubmit
        btn.getLocationInWindow(location)
        val btnHeight = btn.height
        Logger2.logError("PhoneLoginHelper", "rootHeight:$rootHeight -- btnHeight:$btnHeight")
        Logger2.logError("PhoneLoginHelper", "top:${location[1]}")
        val parent = bind.llVerifyParent
        // With a keyboard up, the button's bottom (window top plus height) is compared with the
        // root height minus the keyboard height; e.g. root 2000, keyboard 800, top 1150 and height
        // 120 give 1270 > 1200, so the parent moves up 70 px.
        if (keyboardHeight > 0) {
            val visibleHeight = rootHeight - keyboardHeight
            val btnDistance = btnHeight + location[1]
            Logger2.logError("PhoneLoginHelper", "kHeight:$visibleHeight -- btnDistance:$btnDistance")
            if (btnDistance > visibleHeight) {
                parent.translationY = -(btnDistance - visibleHeight).toFloat()
            }
            // If the button already fits above the keyboard, any existing offset is left as it is.
            return
        }
        // Keyboard height 0 or less puts the form back in its laid-out position.
        parent.translationY = 0f
    }
}

/*
 * Runs the phone number step of a login flow. onCreateView inflates the layout and looks up every
 * required child into a PhoneInputHolder kept in binding, and it throws if one is missing.
 * onViewCreated then applies optional style attributes from PhoneLoginHelper.mPhoneStyleRes and
 * wires the close, clear, submit and agreement controls and the four alternate login rows. It also
 * builds the agreement sentence with two clickable name spans. Submitting requires
 * privacySelected, which the agreement icon toggles and mirrors into
 * PhoneLoginHelper.smsPrivacyState. goToVerifyPage then passes the encrypted, trimmed number to
 * verifyCode between showLoading and hideLoading, while shiftForKeyboard and the tablet-only
 * sizing methods keep the input area placed around the keyboard and screen height.
 */
package com.callaren.phonelogin.page.fragment

import ai.dordevik.anurasdk.output.filter.MaxLengthFilter
import ai.dordevik.anurasdk.output.backpress.BackPressCallback
import ai.dordevik.anurasdk.output.phonelogin.GlobalLayoutListener
import ai.dordevik.anurasdk.output.phonelogin.LinkClickListener
import ai.dordevik.anurasdk.output.dialog3.LoadingDialog
import ai.dordevik.anurasdk.output.phonelogin.Logger2
import ai.dordevik.anurasdk.output.phonelogin.NetStateMonitor
import ai.dordevik.anurasdk.output.phonelogin.PhoneInputHolder
import ai.dordevik.anurasdk.output.phonelogin.PhoneInputWatcher
import ai.dordevik.anurasdk.output.codec2.isTablet
import ai.dordevik.anurasdk.output.codec2.DisplayUtils
import ai.dordevik.anurasdk.output.codec2.encrypt
import ai.dordevik.anurasdk.output.codec2.WindowUtils
import ai.dordevik.anurasdk.output.codec2.setOnDebouncedClickListener
import ai.dordevik.anurasdk.output.phonelogin.verifyCode

import android.content.Context
import android.content.res.Configuration
import android.content.res.TypedArray
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast

import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings

import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R
import com.callaren.phonelogin.data.Bean
import com.callaren.phonelogin.web.PhoneLoginWebClientActivity
import com.callaren.phonelogin.widget.PlHideBordView

import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Implements Bean and passes itself to BackPressCallback, PhoneInputWatcher, LinkClickListener and
 * GlobalLayoutListener, so those collaborators call back into this fragment's public members.
 * State that lives on the fragment rather than the view, such as privacySelected and the measured
 * heights, outlasts a view rebuild.
 */
class PlPhoneInputFrag : Fragment(),Bean {


    /**
     * Assigned in onCreateView, and only after every view lookup succeeds. Everything else reaches
     * it through safe calls, so anything invoked before that assignment does nothing.
     */
    var binding: PhoneInputHolder? = null

    /**
     * Kept as a field so onDestroyView can remove the exact instance that onViewCreated added.
     */
    var textWatcher: PhoneInputWatcher? = null
    /**
     * Created lazily by showLoading and set back to null by hideLoading, so the next showLoading
     * builds a new dialog from the activity that is current at that time.
     */
    var loadingDialog : LoadingDialog ? =null
    /**
     * Gates the submit button and drives the agreement icon's selected state. onDestroyView does
     * not touch it, so a rebuilt view restores the earlier choice through setupPrivacyView.
     */
    var privacySelected = false
    /**
     * Pixel heights of llInputPhoneArea and csBottomRoot, recorded by onAreaLaidOut. Zero means
     * not measured yet, which is what observeLayout tests before deciding whether to measure or to
     * resize straight away.
     */
    var areaHeight = 0
    var bottomHeight = 0

    /**
     * Clears the agreement choice only when the fragment itself is destroyed; a view-only teardown
     * keeps it.
     */
    override fun onDestroy() {
        privacySelected = false
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Detaches the watcher from the EditText being discarded. A recreated view gets a new
        // watcher in onViewCreated.
        binding?.etInputPhone?.removeTextChangedListener(textWatcher)
        super.onDestroyView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger2.logError("PhoneLoginHelper", "initView")
        try {
            // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed
            // and is not stacked again on recreation. If registration throws, the page still works
            // without it.
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                BackPressCallback(this)
            )
        } catch (_: Exception) {

        }

        // Each alternate login row is shown only when the second component of its pair on
        // PhoneLoginHelper is true; the first component is not read here.
        binding?.llGoHwLogin?.isVisible =
            PhoneLoginHelper.mHuaweiBtnPair.second
        binding?.llGoAliLogin?.isVisible =
            PhoneLoginHelper.mAliBtnPair.second
        binding?.llGoWxLogin?.isVisible =
            PhoneLoginHelper.mWeiXinBtnPair.second
        binding?.llGoHonorLogin?.isVisible =
            PhoneLoginHelper.mHonorBtnPair.second


        // Each row forwards to PhoneLoginHelper. The llGoHwLogin row passes the activity, the Ali
        // and Wx rows pass the clicked view's context, and the Honor row passes nothing.
        binding?.llGoHwLogin?.setOnDebouncedClickListener { PhoneLoginHelper.hwLoginThird(requireActivity()) }
        binding?.llGoHonorLogin?.setOnDebouncedClickListener {
            PhoneLoginHelper.honorLoginThird()
        }
        binding?.llGoAliLogin?.setOnDebouncedClickListener {
            PhoneLoginHelper.aliLoginThird(it.context)
        }
        binding?.llGoWxLogin?.setOnDebouncedClickListener {
            PhoneLoginHelper.wxFinishInputActivity(it.context)
        }

        // observeLayout does nothing on non-tablet devices.
        observeLayout()

        // If obtainStyledAttributes throws, this stays null. Every read below is then skipped
        // through safe calls, and the layout's own values remain.
        var styleableArray: TypedArray? = null
        try {
            styleableArray = requireContext().obtainStyledAttributes(
                PhoneLoginHelper.mPhoneStyleRes,
                R.styleable.PhonePage
            )
        } catch (_: Exception) {

        }

        // An attribute overrides the layout only when it is set. Drawables and colour lists come
        // back null when unset, and string attributes must also be non-blank, so an empty text
        // attribute keeps the layout's text.
        binding?.let { binding ->
            //返回按钮图
            styleableArray?.getDrawable(R.styleable.PhonePage_pn_back_icon)
                ?.let { binding.close.setImageDrawable(it) }
            //标题文字
            styleableArray?.getString(R.styleable.PhonePage_pn_title_name)?.let {
                if (it.isNotBlank()) binding.tvTitle.text = it
            }
            //标题文字颜色
            styleableArray?.getColorStateList(R.styleable.PhonePage_pn_title_color)
                ?.let { binding.tvTitle.setTextColor(it) }
            //标题下方提示文字
            styleableArray?.getString(R.styleable.PhonePage_pn_title_info_text)?.let {
                if (it.isNotBlank()) binding.tvPhoneInfo.text = it
            }
            //标题下方提示文字颜色
            styleableArray?.getColorStateList(R.styleable.PhonePage_pn_title_info_color)
                ?.let { binding.tvPhoneInfo.setTextColor(it) }
            //手机号输入框前缀
            styleableArray?.getString(R.styleable.PhonePage_pn_phone_prefix_text)?.let {
                if (it.isNotBlank()) binding.tvPrefix.text = it
            }
            //手机号输入框前缀颜色
            styleableArray?.getColorStateList(R.styleable.PhonePage_pn_phone_prefix_text_color)
                ?.let { binding.tvPrefix.setTextColor(it) }
            //输入框提示文字
            styleableArray?.getString(R.styleable.PhonePage_pn_input_text_hint_info)?.let {
                if (it.isNotBlank()) binding.etInputPhone.hint = it
            }
            //输入框提示文字颜色
            styleableArray?.getColorStateList(R.styleable.PhonePage_pn_input_text_hint_color)
                ?.let { binding.etInputPhone.setHintTextColor(it) }
            //输入框文字大小
            styleableArray?.getDimension(
                R.styleable.PhonePage_pn_input_text_size,
                DisplayUtils.dpToPx(14f).toFloat()
            )?.let { binding.etInputPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, it) }
            // Colour attributes use getColorStateList, so a selector with per-state colours works
            // as well as a single colour.
            styleableArray?.getColorStateList(R.styleable.PhonePage_pn_input_text_color)
                ?.let { binding.etInputPhone.setTextColor(it) }
            styleableArray?.getDrawable(R.styleable.PhonePage_pn_clear_input_icon)
                ?.let { binding.ivClearInput.setImageDrawable(it) }
            styleableArray?.getDrawable(R.styleable.PhonePage_pn_input_area_bg)
                ?.let { binding.llInputArea.background = it }
            styleableArray?.getDrawable(R.styleable.PhonePage_pn_sel_img_state)
                ?.let { binding.multipleIvAgree.setImageDrawable(it) }
            // getDimension always yields a value here, either the attribute or the dpToPx default,
            // so whenever the array exists the size is overwritten. It is applied in
            // COMPLEX_UNIT_PX because the value is already in pixels. For example, 12dp at density
            // 3 gives 36px.
            styleableArray?.getDimension(
                R.styleable.PhonePage_pn_deal_text_size,
                DisplayUtils.dpToPx(12f).toFloat()
            )?.let {
                binding.agreeInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
            }
            styleableArray?.getColorStateList(R.styleable.PhonePage_pn_deal_text_custom_color)
                ?.let { binding.agreeInfo.setTextColor(it) }
            styleableArray?.getString(R.styleable.PhonePage_pn_button_text)?.let {
                if (it.isNotBlank()) binding.btnGetPhone.text = it
            }
            // Same rule as the agreement text size. The default is 16dp, and the input field above
            // falls back to 14dp.
            styleableArray?.getDimension(
                R.styleable.PhonePage_pn_button_text_size,
                DisplayUtils.dpToPx(16f).toFloat()
            )?.let {
                binding.btnGetPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
            }
            styleableArray?.getColorStateList(R.styleable.PhonePage_pn_button_text_color)?.let {
                binding.btnGetPhone.setTextColor(it)
            }
            styleableArray?.getDrawable(R.styleable.PhonePage_pn_button_bg)
                ?.let { binding.btnGetPhone.background = it }
            styleableArray?.getDrawable(R.styleable.PhonePage_pn_bottom_huawei_btn_img)?.let {
                binding.ivGoHwLogin.setImageDrawable(it)
            }
            styleableArray?.getDrawable(R.styleable.PhonePage_pn_bottom_honor_btn_img)?.let {
                binding.ivGoHonorLogin.setImageDrawable(it)
            }
            styleableArray?.getDrawable(R.styleable.PhonePage_pn_bottom_alipay_btn_img)?.let {
                binding.ivGoAliLogin.setImageDrawable(it)
            }
            styleableArray?.getDrawable(R.styleable.PhonePage_pn_bottom_wx_btn_img)?.let {
                binding.ivGoWxLogin.setImageDrawable(it)
            }
            // takeIf with isNotBlank keeps the same non-blank rule for the bottom row labels as
            // the let blocks above.
            styleableArray?.getString(R.styleable.PhonePage_pn_bottom_huawei_btn_text)
                ?.takeIf { it.isNotBlank() }?.let { binding.tvGoHwLogin.text = it }
            styleableArray?.getString(R.styleable.PhonePage_pn_bottom_honor_btn_text)
                ?.takeIf { it.isNotBlank() }
                ?.let { binding.tvGoHonorLogin.text = it }
            styleableArray?.getString(R.styleable.PhonePage_pn_bottom_alipay_btn_text)
                ?.takeIf { it.isNotBlank() }
                ?.let { binding.tvGoAliLogin.text = it }
            styleableArray?.getString(R.styleable.PhonePage_pn_bottom_wx_btn_text)
                ?.takeIf { it.isNotBlank() }?.let { binding.tvGoWxLogin.text = it }


            // Appends to the existing filter array instead of replacing it, so filters already set
            // by the layout keep applying alongside MaxLengthFilter(3).
            binding.etInputPhone.filters =
                binding.etInputPhone.filters.toMutableList()
                    .apply { add(MaxLengthFilter(3)) }.toTypedArray()
            // The watcher is created after the filters are installed and receives both the holder
            // and this fragment.
            textWatcher = PhoneInputWatcher(binding, this)
            binding.etInputPhone.addTextChangedListener(textWatcher)
            // Finishes the whole hosting activity rather than popping this fragment.
            binding.close.setOnDebouncedClickListener {
                requireActivity().finish()
            }
            // Clearing the Editable is an ordinary text change, so the attached watcher sees it
            // like any other edit.
            binding.ivClearInput.setOnDebouncedClickListener { binding.etInputPhone.text?.clear() }
            binding.btnGetPhone.setOnDebouncedClickListener {
                //登录
                if (!privacySelected) {
                    // Shows a short toast instead of submitting while the agreement is unchecked.
                    // The labelled return exits only this click lambda.
                    Toast.makeText(
                        binding.root.context,
                        R.string.str_pl_please_select_agree,
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnDebouncedClickListener
                }
                goToVerifyPage()
            }
            // Any exception from building the agreement text is swallowed. The agreement view then
            // keeps its layout text, and setupPrivacyView still runs.
            try{
                setupAgreementText(binding,styleableArray)
            }catch (e:Exception){

            }
            // Runs after binding is known to be non-null, so the agreement icon and
            // PhoneLoginHelper.smsPrivacyState start in sync with privacySelected.
            setupPrivacyView()
        }
        // Recycled only after setupAgreementText, which reads from the same array. Reading a
        // recycled TypedArray throws, so this call cannot move earlier.
        styleableArray?.recycle()
    }

    /**
     * Formats str_pl_code_verify_user_info with the two names wrapped in 《》 and finds each one
     * with indexOf. It then attaches a LinkClickListener span over each, tagged 0 for the privacy
     * name and 1 for the agreement name. For example, if the text is "Agree 《Privacy Policy》 and
     * 《Terms》", the first span covers 6 to 22. A name missing from the formatted text gives -1,
     * and setSpan then throws.
     */
    fun setupAgreementText(binding: PhoneInputHolder, styleable: TypedArray?) {
        // Two-step fallback: a missing attribute uses the string resource, and a present but blank
        // attribute is caught by the takeIf below and also falls back to the resource.
        val privacyPolicyTitle =
            styleable?.getString(R.styleable.PhonePage_pn_privacy_policy_text)
                ?: getString(R.string.str_pl_privacy_policy)
        val privacyPolicyText =
            privacyPolicyTitle.takeIf { it.isNotBlank() } ?: requireActivity().getString(
                R.string.str_pl_privacy_policy
            )
        // Both URLs may be null when unset; they become empty strings through orEmpty before
        // reaching LinkClickListener.
        val privacyPolicyUrl =
            styleable?.getString(R.styleable.PhonePage_pn_privacy_policy_url)
       val userAgreementUrl =
            styleable?.getString(R.styleable.PhonePage_pn_user_agreement_url)

        // Same two-step fallback as the privacy title, using str_pl_str_protocol.
        val userAgreementTitle =
            styleable?.getString(R.styleable.PhonePage_pn_user_agreement_text)
                ?: getString(R.string.str_pl_str_protocol)
        val userAgreementText =
            userAgreementTitle.takeIf { it.isNotBlank() } ?: requireActivity().getString(
                R.string.str_pl_str_protocol
            )

        //需要自定义的颜色
        val customColor = styleable?.getColor(
            R.styleable.PhonePage_pn_deal_text_url_area_color,
            ContextCompat.getColor(requireContext(), R.color.color_2782FF)
        )
            ?: ContextCompat.getColor(requireContext(), R.color.color_2782FF)
        // The 《》 brackets are part of the searched string, so each clickable range includes them.
        val initialName = "《$privacyPolicyText》"
        val selfUseName = "《$userAgreementText》"
        val allText =
            requireActivity().getString(
                R.string.str_pl_code_verify_user_info,
                initialName,
                selfUseName
            )
        val spannableString = SpannableString(allText)

        // indexOf returns the first match only. If both names are identical, both spans start at
        // the same offset and overlap.
        val initialNameStart = allText.indexOf(initialName, 0)
        val selfUseNameStart = allText.indexOf(selfUseName, 0)

        // Each title is wrapped in its own Ref.ObjectRef together with the shared colour, this
        // fragment, the URL and the 0 or 1 index.
        val listener1 = LinkClickListener(customColor, this, Ref.ObjectRef<String>().apply { element = privacyPolicyText }, privacyPolicyUrl.orEmpty(), 0)
        val listener2 = LinkClickListener(customColor, this, Ref.ObjectRef<String>().apply { element = userAgreementText }, userAgreementUrl.orEmpty(), 1)

        // The end offset is exclusive, so start plus the bracketed name's length covers the name
        // exactly, brackets included.
        spannableString.setSpan(
            listener1,
            initialNameStart,
            (initialNameStart + initialName.length),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            listener2, selfUseNameStart,
            (selfUseNameStart + selfUseName.length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.agreeInfo.text = spannableString
        // LinkMovementMethod is what routes taps on the TextView to clickable spans; without it,
        // tapping the names does nothing.
        binding.agreeInfo.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight stops the tapped span from flashing a coloured background.
        binding.agreeInfo.highlightColor = Color.TRANSPARENT

    }


    /**
     * Syncs the agreement icon with privacySelected and installs its toggle, then chooses how
     * keyboard height is observed. Both branches end in shiftForKeyboard with a pixel height,
     * where 0 means hidden.
     */
    fun setupPrivacyView() {
        // Applied before the listener is installed, so a rebuilt view shows the choice kept in the
        // field, and PhoneLoginHelper.smsPrivacyState matches it.
        binding?.multipleIvAgree?.isSelected = privacySelected
        PhoneLoginHelper.smsPrivacyState = privacySelected
        binding?.let { holder: PhoneInputHolder ->
            holder.multipleIvAgree.setOnDebouncedClickListener {
                // Each tap flips the flag and writes it to both the icon and PhoneLoginHelper, so
                // all three stay equal.
                privacySelected = !privacySelected
                it.isSelected = privacySelected
                PhoneLoginHelper.smsPrivacyState = privacySelected
            }
        }

        // Tablets rely on window insets on the root view. Other devices configure the activity
        // window through WindowUtils and use its keyboard listener instead.
        if (requireContext().isTablet()) {
            //回调
            binding?.let { holder: PhoneInputHolder ->
                ViewCompat.setOnApplyWindowInsetsListener(
                    holder.root
                ) { v: View, insets: WindowInsetsCompat ->
                    val imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
                    // Reports 0 when the IME is not visible, which makes shiftForKeyboard reset
                    // the translation.
                    val keyboardHeight = if (imeVisible) {
                        insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                    } else 0
                    shiftForKeyboard(holder, keyboardHeight)
                    // The insets are returned unchanged, so child views still receive them.
                    insets
                }
            }
        } else {
            // The window is configured before the keyboard listener is added to it.
            WindowUtils.configureWindow(requireActivity().window)
            WindowUtils.addKeyboardListener(
                requireActivity().window
            ) { keyboardHeight ->
                binding?.let { holder: PhoneInputHolder ->
                    shiftForKeyboard(holder, keyboardHeight)
                }
            }
        }
    }

    companion object {
        /**
         * Moves the phone input area up while the soft keyboard covers the get-phone button,
         * and puts it back once the keyboard is hidden.
         *
         * @param binding         views of the phone input page
         * @param keyboardHeight  visible keyboard height in pixels
         */
        @JvmStatic
        fun shiftForKeyboard(binding: PhoneInputHolder, keyboardHeight:Int) {

            Logger2.logError(
                "PhoneLoginHelper",
                "phone-k-height:$keyboardHeight"
            )
            // The root height and the button's window position are in pixels. The position read
            // includes any translation already applied to llPhoneParent.
            val rootHeight = binding.rootView.getHeight()
            val btnGetPhoneLoginLocation =
                IntArray(2)
            val btnGetPhone: AppCompatTextView =  binding.btnGetPhone
            btnGetPhone.getLocationInWindow(btnGetPhoneLoginLocation)
            val btnHeight = btnGetPhone.getHeight()
            Logger2.logError(
                "PhoneLoginHelper",
                "phone-rootHeight:$rootHeight -- btnHeight:$btnHeight"
            )
            Logger2.logError(
                "PhoneLoginHelper",
                "phone-btn-top:" + btnGetPhoneLoginLocation[1]
            )

            val llPhoneParent = binding.llPhoneParent

            if (keyboardHeight > 0) {
                // kHeight is the space left above the keyboard, and btnDistance is the button's
                // bottom edge. For example, root 2000 and keyboard 800 give kHeight 1200. A button
                // top of 1150 with height 120 gives btnDistance 1270, so the area moves by -70.
                val kHeight = rootHeight - keyboardHeight
                val btnDistance = btnHeight + btnGetPhoneLoginLocation[1]
                Logger2.logError(
                    "PhoneLoginHelper",
                    "phone-kHeight:$kHeight -- btnDistance:$btnDistance"
                )

                // When the button already ends at or above kHeight, the current translation is
                // left as it is.
                if (btnDistance > kHeight) {
                    //还应该上移
                    val moveY = -(btnDistance - kHeight).toFloat()
                    llPhoneParent.translationY = moveY
                }
            } else {
                // A zero or negative height puts the area back at its untranslated position.
                llPhoneParent.translationY = 0f
            }
        }
    }

    /**
     * Reads the trimmed number, or an empty string if the view or text is missing, and encrypts
     * it. A null encryption result is sent as an empty string, with the plain number passed
     * alongside.
     */
    fun goToVerifyPage() {
        val phone = binding?.etInputPhone?.text?.toString()?.trim() ?: ""
        Logger2.logError("PhoneLoginHelper", "phone-phone:$phone")
        val phoneEntry = encrypt(phone)
        Logger2.logError("PhoneLoginHelper", "phone-entry:\n$phoneEntry\n")
        Logger2.logError("PhoneLoginHelper", "netState:${NetStateMonitor.instance.netState}")
        // The work runs in lifecycleScope, so it belongs to the fragment's lifecycle. hideLoading
        // runs only after verifyCode returns, so a throw from verifyCode skips it.
        lifecycleScope.launch {
            showLoading()
            verifyCode(phoneEntry ?: "", phone)
            hideLoading()
        }
    }

    /**
     * Reuses the existing dialog when there is one. If requireActivity throws because the fragment
     * is detached, the exception is caught and no dialog is shown.
     */
    fun showLoading() {
        try {
            val act = requireActivity()
            PhoneLoginHelper.mLoadDialogCallback
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog(act)
            }
            loadingDialog?.show()
        } catch (_: Exception) {
        }
    }

    /**
     * Dismisses the dialog and drops the reference, so the next showLoading creates a fresh one.
     */
    fun hideLoading() {
        PhoneLoginHelper.mLoadDialogCallback
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * Acts only on tablets. While either height is still zero, it registers a layout listener so
     * onAreaLaidOut can measure them; once both are known, it resizes straight away with the
     * stored values. This is the path onConfigurationChanged takes.
     */
    fun observeLayout() {

        if (requireContext().isTablet()) {
            Logger2.logError("PhoneLoginHelper", "mAreaH:$areaHeight - mBottomH:$bottomHeight")
            if (areaHeight == 0 || bottomHeight == 0) {
                //观察高度
                if (binding != null) {
                    // The holder and this fragment are handed to the listener, which passes
                    // control back through onAreaLaidOut.
                    binding!!.llInputPhoneArea.viewTreeObserver.addOnGlobalLayoutListener(
                        GlobalLayoutListener(binding!!,this)
                    )
                }
            } else {
                Logger2.logError("PhoneLoginHelper", "changeAreaH")
                resizeAreaHeights()
            }
        }
    }

    /** GlobalLayoutListener kind 2: once laid out, the input and bottom heights are measured once. */
    fun onAreaLaidOut(holder: PhoneInputHolder, listener: ViewTreeObserver.OnGlobalLayoutListener) {
        // The listener is removed before resizing. resizeAreaHeights changes layout params, which
        // causes another layout pass, and a listener left registered would fire again on it.
        holder.llInputPhoneArea.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        areaHeight = holder.llInputPhoneArea.height
        bottomHeight = holder.csBottomRoot.height
        resizeAreaHeights()
    }

    /**
     * Sets the heights of llPhoneParent and viewHolder from the screen's pixel height. For
     * example, at density 2 maxH is 916px: a 2560px screen gets top 916 and bottom 400 (200dp). On
     * a shorter screen, allH is used; for instance 600 + 300 + 56 gives top 956 and bottom 478.
     */
    fun resizeAreaHeights() {
        val activity = requireActivity()
        val displayMetrics = DisplayMetrics()
        (activity.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(
            displayMetrics
        )
        // dm holds the display height in pixels, taken from the default display's metrics.
        val dm = displayMetrics.heightPixels
        val topMargin = DisplayUtils.dpToPx(28f)

        val maxH = DisplayUtils.dpToPx(458f)
        val instrH = DisplayUtils.dpToPx(200f)

        // allH is the measured input area plus the bottom area plus a 28dp top margin. It is only
        // used when the screen is no taller than maxH.
        val allH = areaHeight + bottomHeight + topMargin
        binding?.let {
            val imageView = it.viewHolder
            val topLayout = it.llPhoneParent
            if (dm > maxH) {
                // Throws NullPointerException if the view has no layout params yet. Changes take
                // effect through setLayoutParams, which also requests a new layout.
                val topParams = topLayout.layoutParams
                    ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
                topParams.height = maxH
                topLayout.setLayoutParams(topParams)

                val bottomParams = imageView.layoutParams
                    ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
                bottomParams.height = instrH
                imageView.setLayoutParams(bottomParams)
            } else {
                val topParams = topLayout.layoutParams
                    ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
                topParams.height = allH
                topLayout.setLayoutParams(topParams)

                val bottomParams = imageView.layoutParams
                    ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
                // Half of allH, truncated toward zero; an odd total such as 957 gives 478.
                bottomParams.height = (allH / 2f).toInt()
                imageView.setLayoutParams(bottomParams)
            }
        }
    }

    /**
     * Opens PhoneLoginWebClientActivity with "url" and "title" extras. A null or blank URL is
     * replaced by a fixed default page address.
     */
    fun clickPrivacy(text: String, privacyPolicyUrl: String?) {
        val bundle = Bundle()
        bundle.putString(
            "url",
            privacyPolicyUrl?.takeIf { it.isNotBlank() } ?: "https://static.example/privacy_policy.html"
        )
        bundle.putString("title", text)
        PhoneLoginWebClientActivity.start(requireActivity(), bundle)
    }

    /**
     * Same as clickPrivacy, but with the user agreement default address.
     */
    fun clickProtocol(text: String, userAgreeUrl: String?) {
        val bundle = Bundle()
        bundle.putString(
            "url",
            userAgreeUrl?.takeIf { it.isNotBlank() } ?: "https://static.example/user_agreement.html"
        )
        bundle.putString("title", text)
        PhoneLoginWebClientActivity.start(requireActivity(), bundle)
    }

    /**
     * Called only when the activity handles configuration changes itself. It reapplies tablet
     * sizing from the stored heights, which are not measured again once both are non-zero.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        observeLayout()
    }

    /**
     * Looks up each required child in a fixed order with ViewBindings.findChildViewById. The
     * current ID is held in id, so a failed lookup falls through to the exception naming the first
     * missing view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.pl_frag_input_phone_layout, container, false)
        // id is reassigned before every lookup. After a failure it still holds the ID that was not
        // found.
        var id = R.id.agreeInfo
        val agreeInfo: AppCompatTextView? = ViewBindings.findChildViewById(view, id)
        if (agreeInfo != null) {
            id = R.id.btnGetPhone
            val btnGetPhone: AppCompatTextView? = ViewBindings.findChildViewById(view, id)
            if (btnGetPhone != null) {
                id = R.id.clTopTitle
                val clTopTitle: ConstraintLayout? = ViewBindings.findChildViewById(view, id)
                if (clTopTitle != null) {
                    id = R.id.close
                    val close: AppCompatImageView? = ViewBindings.findChildViewById(view, id)
                    if (close != null) {
                        id = R.id.csBottomRoot
                        val csBottomRoot: ConstraintLayout? = ViewBindings.findChildViewById(view, id)
                        if (csBottomRoot != null) {
                            id = R.id.etInputPhone
                            val etInputPhone: AppCompatEditText? = ViewBindings.findChildViewById(view, id)
                            if (etInputPhone != null) {
                                id = R.id.flAli
                                val flAli: FrameLayout? = ViewBindings.findChildViewById(view, id)
                                if (flAli != null) {
                                    id = R.id.ivClearInput
                                    val ivClearInput: AppCompatImageView? = ViewBindings.findChildViewById(view, id)
                                    if (ivClearInput != null) {
                                        id = R.id.ivGoAliLogin
                                        val ivGoAliLogin: AppCompatImageView? = ViewBindings.findChildViewById(view, id)
                                        if (ivGoAliLogin != null) {
                                            id = R.id.ivGoHonorLogin
                                            val ivGoHonorLogin: AppCompatImageView? =
                                                ViewBindings.findChildViewById(view, id)
                                            if (ivGoHonorLogin != null) {
                                                id = R.id.ivGoHwLogin
                                                val ivGoHwLogin: AppCompatImageView? =
                                                    ViewBindings.findChildViewById(view, id)
                                                if (ivGoHwLogin != null) {
                                                    id = R.id.ivGoWxLogin
                                                    val ivGoWxLogin: AppCompatImageView? =
                                                        ViewBindings.findChildViewById(view, id)
                                                    if (ivGoWxLogin != null) {
                                                        id = R.id.llGoAliLogin
                                                        val llGoAliLogin: LinearLayout? =
                                                            ViewBindings.findChildViewById(view, id)
                                                        if (llGoAliLogin != null) {
                                                            id = R.id.llGoHonorLogin
                                                            val llGoHonorLogin: LinearLayout? =
                                                                ViewBindings.findChildViewById(view, id)
                                                            if (llGoHonorLogin != null) {
                                                                id = R.id.llGoHwLogin
                                                                val llGoHwLogin: LinearLayout? =
                                                                    ViewBindings.findChildViewById(view, id)
                                                                if (llGoHwLogin != null) {
                                                                    id = R.id.llGoWxLogin
                                                                    val llGoWxLogin: LinearLayout? =
                                                                        ViewBindings.findChildViewById(view, id)
                                                                    if (llGoWxLogin != null) {
                                                                        id = R.id.llInputArea
                                                                        val llInputArea: LinearLayout?  = ViewBindings.findChildViewById(view, id)

                                                                        if (llInputArea != null) {
                                                                            id = R.id.llInputPhoneArea
                                                                            val llInputPhoneArea: LinearLayout? = ViewBindings.findChildViewById(view, id)

                                                                            if (llInputPhoneArea != null) {

                                                                                id = R.id.llPhoneParent
                                                                                val llPhoneParent: LinearLayout? = ViewBindings.findChildViewById(view, id)

                                                                                if (llPhoneParent != null) {
                                                                                    id =
                                                                                        R.id.multipleIvAgree
                                                                                    val multipleIvAgree: AppCompatImageView? =
                                                                                        ViewBindings.findChildViewById(view, id)
                                                                                    if (multipleIvAgree != null) {
                                                                                        // The layout root must be a PlHideBordView; any
                                                                                        // other root type makes this cast throw.
                                                                                        val rootView = view as PlHideBordView
                                                                                        id =
                                                                                            R.id.tvGoAliLogin
                                                                                        val tvGoAliLogin: AppCompatTextView? =
                                                                                            ViewBindings.findChildViewById(
                                                                                                view, id
                                                                                            )
                                                                                        if (tvGoAliLogin != null) {
                                                                                            id =
                                                                                                R.id.tvGoHonorLogin
                                                                                            val tvGoHonorLogin: AppCompatTextView? =
                                                                                                ViewBindings.findChildViewById(
                                                                                                    view, id
                                                                                                )
                                                                                            if (tvGoHonorLogin != null) {
                                                                                                id =
                                                                                                    R.id.tvGoHwLogin
                                                                                                val tvGoHwLogin: AppCompatTextView? =
                                                                                                    ViewBindings.findChildViewById(
                                                                                                        view, id
                                                                                                    )
                                                                                                if (tvGoHwLogin != null) {
                                                                                                    id =
                                                                                                        R.id.tvGoWxLogin
                                                                                                    val tvGoWxLogin: AppCompatTextView? =
                                                                                                        ViewBindings.findChildViewById(
                                                                                                            view, id
                                                                                                        )
                                                                                                    if (tvGoWxLogin != null) {
                                                                                                        id =
                                                                                                            R.id.tvPhoneInfo
                                                                                                        val tvPhoneInfo: AppCompatTextView? =
                                                                                                            ViewBindings.findChildViewById(
                                                                                                                view, id
                                                                                                            )
                                                                                                        if (tvPhoneInfo != null) {
                                                                                                            id =
                                                                                                                R.id.tvPrefix
                                                                                                            val tvPrefix: AppCompatTextView? =
                                                                                                                ViewBindings.findChildViewById(
                                                                                                                    view, id
                                                                                                                )
                                                                                                            if (tvPrefix != null) {
                                                                                                                id =
                                                                                                                    R.id.tvTitle
                                                                                                                val tvTitle: AppCompatTextView? =
                                                                                                                    ViewBindings.findChildViewById(
                                                                                                                        view, id
                                                                                                                    )
                                                                                                                if (tvTitle != null) {
                                                                                                                    id =
                                                                                                                        R.id.viewHolder
                                                                                                                    val viewHolder: View? =
                                                                                                                        ViewBindings.findChildViewById(
                                                                                                                            view, id
                                                                                                                        )
                                                                                                                    if (viewHolder != null) {
                                                                                                                        // Arguments are positional and must follow
                                                                                                                        // PhoneInputHolder's constructor order. rootView is
                                                                                                                        // passed twice, once first and once after
                                                                                                                        // multipleIvAgree.
                                                                                                                        binding =
                                                                                                                            PhoneInputHolder(
                                                                                                                                rootView,
                                                                                                                                agreeInfo,
                                                                                                                                btnGetPhone,
                                                                                                                                close,
                                                                                                                                csBottomRoot,
                                                                                                                                etInputPhone,
                                                                                                                                ivClearInput,
                                                                                                                                ivGoAliLogin,
                                                                                                                                ivGoHonorLogin,
                                                                                                                                ivGoHwLogin,
                                                                                                                                ivGoWxLogin,
                                                                                                                                llGoAliLogin,
                                                                                                                                llGoHonorLogin,
                                                                                                                                llGoHwLogin,
                                                                                                                                llGoWxLogin,
                                                                                                                                llInputArea,
                                                                                                                                llInputPhoneArea,
                                                                                                                                llPhoneParent,
                                                                                                                                multipleIvAgree,
                                                                                                                                rootView,
                                                                                                                                tvGoAliLogin,
                                                                                                                                tvGoHonorLogin,
                                                                                                                                tvGoHwLogin,
                                                                                                                                tvGoWxLogin,
                                                                                                                                tvPhoneInfo,
                                                                                                                                tvPrefix,
                                                                                                                                tvTitle,
                                                                                                                                viewHolder
                                                                                                                            )
                                                                                                                        // This is the only successful return. Every null
                                                                                                                        // lookup skips it and reaches the throw below.
                                                                                                                        return rootView
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the failing ID into its full resource name for the error message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


}

/*
 * Builds a login screen with third-party sign-in rows, a privacy-agreement checkbox and agreement
 * text containing links. onCreateView inflates the layout, checks that every required child exists
 * and packs them into SmsPageBinding. onViewCreated then reads that binding to set row visibility
 * from PhoneLoginHelper, attach click handlers and apply optional styling from a TypedArray built
 * from PhoneLoginHelper.mPhoneStyleRes. applyAgreementText turns the agreement sentence into two
 * clickable spans that call clickPrivacy or clickProtocol, and setupPrivacyState runs last. The
 * checkbox choice is mirrored into PhoneLoginHelper.smsPrivacyState, so code reading that flag
 * sees each toggle.
 */
package com.callaren.phonelogin.page.fragment

import ai.dordevik.anurasdk.output.codec2.isTablet
import ai.dordevik.anurasdk.output.backpress.BackPressCallback
import ai.dordevik.anurasdk.output.codec2.DisplayUtils
import ai.dordevik.anurasdk.output.codec2.WindowUtils
import com.callaren.phonelogin.web.PhoneLoginWebClientActivity
import ai.dordevik.anurasdk.output.codec2.setOnDebouncedClickListener
import ai.dordevik.anurasdk.output.phonelogin.CallbackCheckClickListener
import ai.dordevik.anurasdk.output.phonelogin.Logger2
import ai.dordevik.anurasdk.output.phonelogin.SmsLoginClickAction
import ai.dordevik.anurasdk.output.phonelogin.SmsLoginClickListener
import ai.dordevik.anurasdk.output.phonelogin.SmsPageBinding

import android.content.res.TypedArray
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings

import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R
import com.callaren.phonelogin.data.Bean
import com.callaren.phonelogin.widget.PlHideBordView

class PlNoSmsFrag : Fragment(), Bean {
    /**
     * Assigned in onCreateView only once every required child is found. Each later use goes
     * through ?., so a null binding skips view setup without an error.
     */
    var binding: SmsPageBinding? = null

    /** 默认不勾选协议   */
    var smsPrivacyChecked: Boolean = false

    /** UI相关   */
    private fun setupPrivacyState() {
        // Starts from smsPrivacyChecked, not from the view's earlier selection. The same value is
        // written to PhoneLoginHelper.smsPrivacyState, so the shared flag and the checkbox agree
        // before any tap.
        binding?.multipleIvAgree?.isSelected = smsPrivacyChecked
        PhoneLoginHelper.smsPrivacyState = smsPrivacyChecked
        binding?.apply {
            multipleIvAgree.setOnDebouncedClickListener {
                // Flips the view's current selection, e.g. false becomes true. The helper flag is
                // updated in the same click, so the two stay equal.
                val checked = !multipleIvAgree.isSelected
                multipleIvAgree.isSelected = checked
                PhoneLoginHelper.smsPrivacyState = checked
            }
        }
        // Tablets get only a window-insets listener. Other devices have the activity window
        // configured through WindowUtils and a keyboard listener added.
        if (requireContext().isTablet()) {
            binding?.let { binding ->
                ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
                    if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
                        // IME height is read but not applied
                        val bottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                    }
                    // The insets are returned unconsumed, so child views still receive them.
                    insets
                }
            }
        } else {
            WindowUtils.configureWindow(requireActivity().window)
            WindowUtils.addKeyboardListener(requireActivity().window) { _ ->
                binding
            }
        }
    }

    /**
     * Opens PhoneLoginWebClientActivity with the link text as "title". A null or blank
     * privacyPolicyUrl is replaced by the built-in privacy policy address, so "url" is never
     * blank.
     */
    fun clickPrivacy(text: String, privacyPolicyUrl: String?) {
        val bundle = Bundle()
        bundle.putString(
            "url",
            privacyPolicyUrl?.takeIf { it.isNotBlank() } ?: "https://static.example/velsaren/privacy_policy.html"
        )
        bundle.putString("title", text)
        PhoneLoginWebClientActivity.start(requireActivity(), bundle)
    }

    /**
     * Works like clickPrivacy, but for the user agreement. For example, an empty userAgreeUrl
     * fails isNotBlank, so the built-in agreement address is used.
     */
    fun clickProtocol(text: String, userAgreeUrl: String?) {
        val bundle = Bundle()
        bundle.putString(
            "url",
            userAgreeUrl?.takeIf { it.isNotBlank() } ?: "https://static.example/velsaren/user_agreement.html"
        )
        bundle.putString("title", text)
        PhoneLoginWebClientActivity.start(requireActivity(), bundle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        val view = inflater.inflate(R.layout.pl_frag_no_sms, container, false)
        // Look up every required child; on the first missing one fall through to the error below
        var id = R.id.agreeInfo
        // do-while(false) runs once and gives break@missing a target. Since id is updated before
        // each lookup, after a break it holds the ID of the child that was not found.
        missing@ do {
            val agreeInfo = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break@missing
            id = R.id.clTopTitle
            // Some children are looked up only to prove they exist and are not passed to
            // SmsPageBinding.
            ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: break@missing
            id = R.id.close
            val close = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: break@missing
            id = R.id.csBottomRoot
            ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: break@missing
            id = R.id.flAli
            ViewBindings.findChildViewById<FrameLayout>(view, id) ?: break@missing
            id = R.id.ivGoAliLogin
            val ivGoAliLogin = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: break@missing
            id = R.id.ivGoHonorLogin
            val ivGoHonorLogin = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: break@missing
            id = R.id.ivGoHwLogin
            val ivGoHwLogin = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: break@missing
            id = R.id.ivGoWxLogin
            val ivGoWxLogin = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: break@missing
            id = R.id.llGoAliLogin
            val llGoAliLogin = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: break@missing
            id = R.id.llGoHonorLogin
            val llGoHonorLogin = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: break@missing
            id = R.id.llGoHwLogin
            val llGoHwLogin = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: break@missing
            id = R.id.llGoWxLogin
            val llGoWxLogin = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: break@missing
            id = R.id.llPhoneParent
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: break@missing
            id = R.id.multipleIvAgree
            val multipleIvAgree = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: break@missing
            // The cast throws ClassCastException if the inflated root is not a PlHideBordView.
            // That case does not go through the missing-view message below.
            val root = view as PlHideBordView
            id = R.id.tvGoAliLogin
            val tvGoAliLogin = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break@missing
            id = R.id.tvGoHonorLogin
            val tvGoHonorLogin = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break@missing
            id = R.id.tvGoHwLogin
            val tvGoHwLogin = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break@missing
            id = R.id.tvGoWxLogin
            val tvGoWxLogin = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break@missing
            id = R.id.tvTitle
            val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: break@missing
            id = R.id.viewHolder
            ViewBindings.findChildViewById<View>(view, id) ?: break@missing
            // The argument order must match SmsPageBinding's constructor. binding is set before
            // returning so onViewCreated can use it.
            binding = SmsPageBinding(
                root, agreeInfo, close, ivGoAliLogin, ivGoHonorLogin,
                ivGoHwLogin, ivGoWxLogin, llGoAliLogin, llGoHonorLogin, llGoHwLogin,
                llGoWxLogin, multipleIvAgree, tvGoAliLogin, tvGoHonorLogin, tvGoHwLogin,
                tvGoWxLogin, tvTitle
            )
            return root
        } while (false)
        // Reached only through a break. getResourceName turns the integer ID into its resource
        // name for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroy() {
        // Clears the agreement choice, so setupPrivacyState starts unchecked if this instance
        // builds a view again.
        smsPrivacyChecked = false
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger2.logError("PhoneLoginHelper", "initView")
        try {
            // Tying the callback to viewLifecycleOwner removes it when the view is destroyed. Any
            // exception while registering is swallowed so the rest of setup still runs.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
                BackPressCallback(
                    5, this
                )
            )
        } catch (_: Exception) {
        }
        // Each login row is shown or hidden from the .second value of its matching pair in
        // PhoneLoginHelper.
        binding?.llGoHwLogin?.isVisible = PhoneLoginHelper.mHuaweiBtnPair.second
        binding?.llGoAliLogin?.isVisible = PhoneLoginHelper.mAliBtnPair.second
        binding?.llGoWxLogin?.isVisible = PhoneLoginHelper.mWeiXinBtnPair.second
        binding?.llGoHonorLogin?.isVisible = PhoneLoginHelper.mHonorBtnPair.second
        binding?.apply {
            // Only this row calls PhoneLoginHelper directly, passing the current activity. The
            // other three rows use shared listener objects.
            llGoHwLogin.setOnDebouncedClickListener {
                PhoneLoginHelper.hwLoginThird(activity = requireActivity())
            }
            llGoHonorLogin.setOnDebouncedClickListener(SmsLoginClickListener)

            llGoAliLogin.setOnDebouncedClickListener(CallbackCheckClickListener)

            llGoWxLogin.setOnDebouncedClickListener(SmsLoginClickAction.instance)
        }
        var array: TypedArray? = null
        try {
            // If obtainStyledAttributes throws, array stays null. Each styled value below is then
            // skipped, leaving the layout's own drawables, texts and colors.
            array = requireContext().obtainStyledAttributes(
                PhoneLoginHelper.mPhoneStyleRes, R.styleable.PhonePage
            )
        } catch (_: Exception) {
        }

        binding?.apply {
            array?.let {
                val drawable = array.getDrawable(R.styleable.PhonePage_pn_back_icon)
                drawable?.let { dra ->
                    closeView.setImageDrawable(dra)
                }
            }
            val title = array
                ?.getString(R.styleable.PhonePage_pn_no_sms_title_name)
            // Only a non-blank title replaces the layout text, so the !! never sees null.
            tvTitle.let { title1 ->
                if (title.isNullOrBlank().not()) title1.text = title!!
            }
            // getColorStateList gives null when the attribute is unset, so tvTitle keeps its
            // layout color.
            val titleColor = array?.getColorStateList(R.styleable.PhonePage_pn_title_color)
            titleColor?.let { tvTitle.setTextColor(it) }
            closeView.setOnDebouncedClickListener {
                PhoneLoginHelper.closeUi(false, requireActivity())
            }

            array?.let {
                val iconState = array.getDrawable(R.styleable.PhonePage_pn_sel_img_state)
                iconState?.let { state ->
                    multipleIvAgree.setImageDrawable(state)
                }
            }
            // getDimension returns pixels, and the 12dp default is converted to pixels by
            // DisplayUtils.dpToPx. COMPLEX_UNIT_PX therefore applies the size without scaling it a
            // second time. A null array leaves the size untouched.
            val dealTextSize = array?.getDimension(
                R.styleable.PhonePage_pn_deal_text_size, DisplayUtils.dpToPx(
                    12F
                ).toFloat()
            )
            agreeInfo.let { info ->
                dealTextSize?.let {
                    info.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
                }
            }
            val dealTextColor =
                array?.getColorStateList(R.styleable.PhonePage_pn_deal_text_custom_color)
            dealTextColor?.let { agreeInfo.setTextColor(it) }

            // Each bottom-row icon and label is replaced only when the style supplies one, and
            // blank labels are ignored.
            array?.getDrawable(R.styleable.PhonePage_pn_bottom_huawei_btn_img)?.let { icon ->
                ivGoHwLogin.setImageDrawable(icon)
            }
            array?.getDrawable(R.styleable.PhonePage_pn_bottom_honor_btn_img)?.let { icon ->
                ivGoHonorLogin.setImageDrawable(icon)
            }
            array?.getDrawable(R.styleable.PhonePage_pn_bottom_alipay_btn_img)?.let { icon ->
                ivGoAliLogin.setImageDrawable(icon)
            }
            array?.getDrawable(R.styleable.PhonePage_pn_bottom_wx_btn_img)?.let { icon ->
                ivGoWxLogin.setImageDrawable(icon)
            }
            array?.getString(R.styleable.PhonePage_pn_bottom_huawei_btn_text)
                ?.takeIf { it.isNotBlank() }
                ?.let { tvGoHwLogin.text = it }
            array?.getString(R.styleable.PhonePage_pn_bottom_honor_btn_text)
                ?.takeIf { it.isNotBlank() }
                ?.let { tvGoHonorLogin.text = it }
            array?.getString(R.styleable.PhonePage_pn_bottom_alipay_btn_text)
                ?.takeIf { it.isNotBlank() }
                ?.let { tvGoAliLogin.text = it }
            array?.getString(R.styleable.PhonePage_pn_bottom_wx_btn_text)
                ?.takeIf { it.isNotBlank() }
                ?.let { tvGoWxLogin.text = it }
            // A failure while building the agreement text is swallowed so setupPrivacyState still
            // runs. For example, setSpan throws if indexOf returned -1.
            try {
                applyAgreementText(this, array)
            } catch (_: Exception) {
            }

            // Runs after styling, so the pn_sel_img_state drawable is already on multipleIvAgree
            // when isSelected is applied.
            setupPrivacyState()
        }

        // Recycled only after applyAgreementText, which also reads from the array. A TypedArray
        // must not be read after recycle.
        array?.recycle()
    }

    private fun applyAgreementText(bind: SmsPageBinding, array: TypedArray?) {
        // run makes this the nullable string. A null or blank value falls back to the default
        // string resource.
        val privacyName = array?.getString(R.styleable.PhonePage_pn_privacy_policy_text).run {
            if (this.isNullOrBlank()) {
                getString(R.string.str_pl_privacy_policy)
            } else {
                this
            }
        }
        val privacyUrl = array?.getString(R.styleable.PhonePage_pn_privacy_policy_url)
        val userUrl = array?.getString(R.styleable.PhonePage_pn_user_agreement_url)
        val protocolName = array?.getString(R.styleable.PhonePage_pn_user_agreement_text).run {
            if (this.isNullOrBlank()) {
                getString(R.string.str_pl_str_protocol)
            } else {
                this
            }
        }
        // The link color falls back to R.color.color_2782FF both when the attribute is unset and
        // when array is null.
        val textColor = array?.getColor(
            R.styleable.PhonePage_pn_deal_text_url_area_color, ContextCompat.getColor(
                requireContext(), R.color.color_2782FF
            )
        ) ?: ContextCompat.getColor(requireContext(), R.color.color_2782FF)
        // The names are wrapped in 《》, so each span covers the brackets as well as the name.
        val privacyDisplay = "《$privacyName》"
        val protocolDisplay = "《$protocolName》"

        val highFontAgreement = arrayOf(
            privacyDisplay, protocolDisplay
        )
        // The formatted resource string must contain both bracketed names, because their positions
        // are found with indexOf.
        val done = requireActivity().getString(
            R.string.str_pl_code_verify_user_info, privacyDisplay, protocolDisplay
        )
        val ss = SpannableString(done)
        // indexOf finds the first occurrence. If both display strings are equal, both spans start
        // at the same index.
        val privacyStart = done.indexOf(privacyDisplay)
        val manStart = done.indexOf(protocolDisplay)
        val action1 = object : ClickableSpan() {
            override fun onClick(p0: View) {
                clickPrivacy(privacyName, privacyUrl)
            }

            // super keeps the default link drawing, such as the underline, and only the color is
            // replaced.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = textColor
            }
        }

        val action2 = object : ClickableSpan() {
            override fun onClick(p0: View) {
                clickProtocol(protocolName, userUrl)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = textColor
            }
        }
        // The span length is the bracketed text length. For example, a 4-character name gives a
        // 6-character display, so the span covers start to start+6.
        ss.setSpan(
            action1, privacyStart, privacyStart + highFontAgreement[0].length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ss.setSpan(
            action2, manStart, manStart + highFontAgreement[1].length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        bind.apply {
            agreeInfo.text = ss
            // LinkMovementMethod is needed for ClickableSpan taps to reach onClick. The
            // transparent highlight hides the pressed background.
            agreeInfo.movementMethod = LinkMovementMethod.getInstance()
            agreeInfo.highlightColor = Color.TRANSPARENT
        }
    }
}

/*
 * Shows a privacy and user-agreement notice in one of two layouts, fixed by which constructor is
 * used. Mode 0 is a login warning and mode 1 is a confirm dialog. In onCreate, the lazily created
 * view binding is set as the content. Optional styling is then read from a style resource held by
 * PhoneLoginHelper, and each attribute is applied only when present. Next, a sentence is built
 * whose two bracketed document names become clickable spans. Finally, the cancel and agree buttons
 * are wired. show() skips finishing or destroyed activities and ignores window-token failures.
 */
package ai.dordevik.anurasdk.output.phonelogin

import ai.dordevik.anurasdk.output.callbacks2.ViewFactoryLambda
import ai.dordevik.anurasdk.output.codec2.setOnDebouncedClickListener
import ai.dordevik.anurasdk.output.codec2.spToPx
import ai.dordevik.anurasdk.output.dialog3.findActivity
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R
import kotlin.jvm.internal.Ref

/**
 * 用于隐私政策的弹窗
 *
 */
class PolicyDialog : Dialog {

    /**
     * Fixed at construction: 0 for the login-warning layout, 1 for the confirm layout. It selects
     * the branch in both onCreate and show.
     */
    @JvmField
    val mode: Int

    /**
     * Lazy, so the view is created on first access in onCreate rather than in the constructor. The
     * factory receives this dialog.
     */
    @JvmField
    val binding: Lazy<Any?>

    /**
     * Set only by the second constructor, so it stays null in mode 0.
     */
    @JvmField
    var callback: Function0<*>? = null

    /**
     * Only mode 0 paths read this. The mode 0 factory must yield a LoginWarnBinding, or the cast
     * throws ClassCastException.
     */
    val loginBinding
        get() = binding.value as LoginWarnBinding

    /**
     * Only mode 1 paths read this, so the mode 1 factory must yield a VerifyLoginBinding.
     */
    val confirmBinding
        get() = binding.value as VerifyLoginBinding

    constructor(context: Context) : super(context, R.style.pl_customDialog) {
        mode = 0
        binding = lazy(ViewFactoryLambda(5, this))
    }

    constructor(context: Context, callback: Function0<*>?) : super(context, R.style.PnCustomDialog) {
        mode = 1
        this.callback = callback
        binding = lazy(ViewFactoryLambda(4, this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        when (mode) {
            0 -> {
                super.onCreate(savedInstanceState)
                setContentView(loginBinding.root)
                // Taps outside no longer dismiss the dialog. The dialog is still cancelable by
                // other means, such as the back key.
                setCanceledOnTouchOutside(false)
                // If the style cannot be resolved, the array is null. Every `?.` below then skips,
                // leaving all layout defaults and string resources in place.
                val typedArray = try {
                    context.obtainStyledAttributes(
                        PhoneLoginHelper.mLoginWarnDialogRes, R.styleable.PnLoginWarnDialog
                    )
                } catch (e: Exception) {
                    null
                }
                typedArray?.getColorStateList(R.styleable.PnLoginWarnDialog_pn_deal_text_custom_color)
                    ?.let {
                        loginBinding.dealText.setTextColor(it)
                    }
                // Once the array exists, a missing attribute still forces the default. For
                // example, with no pn_deal_text_size, the text becomes 14sp converted to px,
                // overriding the size set in the layout.
                typedArray?.getDimension(
                    R.styleable.PnLoginWarnDialog_pn_deal_text_size, spToPx(14).toFloat()
                )?.let {
                    loginBinding.dealText.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
                }
                // Missing or blank labels keep the layout's button text.
                typedArray?.getString(R.styleable.PnLoginWarnDialog_pn_button_cancel_text)
                    ?.takeIf { it.isNotBlank() }?.let {
                        loginBinding.cancel.text = it
                    }
                typedArray?.getDimension(
                    R.styleable.PnLoginWarnDialog_pn_button_cancel_text_size, spToPx(16).toFloat()
                )?.let {
                    loginBinding.cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
                }
                typedArray?.getColorStateList(R.styleable.PnLoginWarnDialog_pn_button_cancel_text_color)
                    ?.let {
                        loginBinding.cancel.setTextColor(it)
                    }
                typedArray?.getString(R.styleable.PnLoginWarnDialog_pn_button_confirm_text)
                    ?.takeIf { it.isNotBlank() }?.let {
                        loginBinding.agree.text = it
                    }
                typedArray?.getDimension(
                    R.styleable.PnLoginWarnDialog_pn_button_confirm_text_size, spToPx(16).toFloat()
                )?.let {
                    loginBinding.agree.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
                }
                typedArray?.getColorStateList(R.styleable.PnLoginWarnDialog_pn_button_confirm_text_color)
                    ?.let {
                        loginBinding.agree.setTextColor(it)
                    }
                // With no title attribute, an empty string is substituted into the format.
                val title = typedArray?.getString(R.styleable.PnLoginWarnDialog_pn_title_name) ?: ""
                val privacyPolicy = typedArray?.getString(R.styleable.PnLoginWarnDialog_pn_privacy_policy_text)?:context.getString(R.string.str_pl_privacy_policy)
                // Null or blank values both fall back to the built-in privacy-policy string.
                val privacyPolicyShow = privacyPolicy.takeIf { it.isNotBlank() }?:context.getString(R.string.str_pl_privacy_policy)
                val key = typedArray?.getString(R.styleable.PnLoginWarnDialog_pn_user_agreement_text)
                // A null or blank agreement name falls back to the built-in protocol string.
                val keyShow = key.takeIf { it.isNullOrBlank().not() }?:context.getString(R.string.str_pl_str_protocol)

                // The 009EFF color resource is the fallback both when the attribute is missing and
                // when the array is null.
                val mTextColor = typedArray?.getColor(
                    R.styleable.PnLoginWarnDialog_pn_deal_text_url_area_color,
                    ContextCompat.getColor(context, R.color.color_009EFF)
                )
                    ?: ContextCompat.getColor(
                        context, R.color.color_009EFF
                    )
                // Each name is wrapped in 《》. For example, "Privacy" becomes "《Privacy》". Span
                // positions are later found by searching for these exact strings.
                val str = "《${privacyPolicyShow}》"
                val str2 = "《${keyShow}》"
                // The format receives the title first, then the agreement, then the policy.
                val content = context.getString(R.string.pl_str_login_dialog_info, title, str2, str)
                val ss = SpannableString(content)

                // indexOf takes the first match. If both names are equal, both spans cover the
                // same range. If the formatted text lacks a name, the index is -1 and setSpan
                // throws, which nothing in this branch catches.
                val start1 = content.indexOf(str, 0) // 起始位置
                val stop1 = start1 + str.length // 终止位置
                val start2 = content.indexOf(str2, 0) // 起始位置
                val stop2 = start2 + str2.length // 终止位置
                // Ref holders carry the chosen display names into the span listeners.
                val privacyPolicyRef = Ref.ObjectRef<String>()
                privacyPolicyRef.element = privacyPolicyShow
                val keyRef = Ref.ObjectRef<String>()
                keyRef.element = keyShow
                // 0: 隐私政策, 1: 用户协议
                val privacy = ProtocolClickListener(
                    mTextColor, this, privacyPolicyRef, 0
                )
                val vip = ProtocolClickListener(
                    mTextColor, this, keyRef, 1
                )
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at a span's edges outside the link.
                ss.setSpan(
                    privacy, start1, stop1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                ss.setSpan(
                    vip, start2, stop2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // The transparent highlight suppresses the tap flash. LinkMovementMethod routes
                // touches in dealText to the clickable spans.
                loginBinding.dealText.highlightColor = Color.TRANSPARENT
                loginBinding.dealText.text = ss
                loginBinding.dealText.movementMethod = LinkMovementMethod.getInstance()

                // Index 0 is cancel and 1 is agree. Both clicks are debounced.
                loginBinding.cancel.setOnDebouncedClickListener(DismissClickListener(0, this))
                loginBinding.agree.setOnDebouncedClickListener(DismissClickListener(1, this))
                // Recycled only after every read. The array must not be touched after this line.
                typedArray?.recycle()
            }

            else -> {
                super.onCreate(savedInstanceState)
                setCanceledOnTouchOutside(false)
                setContentView(confirmBinding.root)
                // Mode 1 reads the PnDialog attributes from mConfirmDialogStyleRes. A null result
                // leaves the layout defaults unchanged.
                val typedArray = try {
                    context.obtainStyledAttributes(
                        PhoneLoginHelper.mConfirmDialogStyleRes, R.styleable.PnDialog
                    )
                } catch (e: Exception) {
                    null
                }
                typedArray?.getString(R.styleable.PnDialog_pn_title_name)?.takeIf { it.isNotBlank() }
                    ?.let {
                        confirmBinding.title.text = it
                    }
                typedArray?.getColorStateList(R.styleable.PnDialog_pn_title_color)?.let {
                    confirmBinding.title.setTextColor(it)
                }
                typedArray?.getColorStateList(R.styleable.PnDialog_pn_deal_text_custom_color)?.let {
                    confirmBinding.dealText.setTextColor(it)
                }
                typedArray?.getDimension(R.styleable.PnDialog_pn_deal_text_size, spToPx(14).toFloat())
                    ?.let {
                        confirmBinding.dealText.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
                    }
                typedArray?.getString(R.styleable.PnDialog_pn_button_cancel_text)
                    ?.takeIf { it.isNotBlank() }?.let {
                        confirmBinding.cancel.text = it
                    }
                typedArray?.getDimension(
                    R.styleable.PnDialog_pn_button_cancel_text_size, spToPx(16).toFloat()
                )?.let {
                    confirmBinding.cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
                }
                typedArray?.getColorStateList(R.styleable.PnDialog_pn_button_cancel_text_color)
                    ?.let {
                        confirmBinding.cancel.setTextColor(it)
                    }
                // Backgrounds are replaced only when a drawable is supplied.
                typedArray?.getDrawable(R.styleable.PnDialog_pn_button_cancel_bg)?.let {
                    confirmBinding.cancel.background = it
                }
                typedArray?.getString(R.styleable.PnDialog_pn_button_confirm_text)
                    ?.takeIf { it.isNotBlank() }?.let {
                        confirmBinding.agree.text = it
                    }
                typedArray?.getDimension(
                    R.styleable.PnDialog_pn_button_confirm_text_size, spToPx(16).toFloat()
                )?.let {
                    confirmBinding.agree.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
                }
                typedArray?.getColorStateList(R.styleable.PnDialog_pn_button_confirm_text_color)
                    ?.let {
                        confirmBinding.agree.setTextColor(it)
                    }
                typedArray?.getDrawable(R.styleable.PnDialog_pn_button_confirm_bg)?.let {
                    confirmBinding.agree.background = it
                }
                // The buttons are wired before the span text is built, so a failure in
                // setPolicyText still leaves both buttons working.
                confirmBinding.cancel.setOnDebouncedClickListener(DialogClickAction(this, 0))
                confirmBinding.agree.setOnDebouncedClickListener(DialogClickAction(this, 1))
                // Exceptions from span building, including a -1 index, are absorbed here. dealText
                // then keeps its layout text.
                try {
                    setPolicyText(typedArray)
                } catch (e: Exception) {
                }
                // Recycled after setPolicyText, because that method reads from the same array.
                typedArray?.recycle()
            }
        }

    }

    /**
     * Builds the confirm layout's linked sentence. A null array makes every value fall back to
     * string and color resources.
     */
    fun setPolicyText(typedArray: TypedArray?) {
        val privacyPolicy = typedArray?.getString(R.styleable.PnDialog_pn_privacy_policy_text)?:context.getString(R.string.str_pl_privacy_policy)
        val privacyPolicyShow = privacyPolicy.takeIf { it.isNotBlank() }?:context.getString(R.string.str_pl_privacy_policy)
        val privacyPolicyUrl: String? = typedArray?.getString(R.styleable.PnDialog_pn_privacy_policy_url)
        val keyUrl = typedArray?.getString(R.styleable.PnDialog_pn_user_agreement_url)
        val key = typedArray?.getString(R.styleable.PnDialog_pn_user_agreement_text)
        val keyShow = key.takeIf { it.isNullOrBlank().not() }?:context.getString(R.string.str_pl_str_protocol)


        // The confirm layout uses the 2782FF color as its fallback, unlike the 009EFF of mode 0.
        val mTextColor = typedArray?.getColor(
            R.styleable.PnDialog_pn_deal_text_url_area_color,
            ContextCompat.getColor(context, R.color.color_2782FF)
        )
            ?: ContextCompat.getColor(
                context, R.color.color_2782FF
            )
        val str = "《${privacyPolicyShow}》"
        val str2 = "《${keyShow}》"
        // This format takes the policy first and the agreement second, the reverse of mode 0.
        val content = context.getString(R.string.str_pl_code_verify_user_info, str, str2)
        val ss = SpannableString(content)

        val start1 = content.indexOf(str, 0) // 起始位置
        val stop1 = start1 + str.length // 终止位置
        val start2 = content.indexOf(str2, 0) // 起始位置
        val stop2 = start2 + str2.length // 终止位置
        val privacyPolicyRef = Ref.ObjectRef<String>()
        privacyPolicyRef.element = privacyPolicyShow
        val keyRef = Ref.ObjectRef<String>()
        keyRef.element = keyShow
        // 0: 隐私政策, 1: 用户协议
        val privacy = ProtocolLinkClickListener(
            mTextColor, this, privacyPolicyRef, 0
        )
        val vip = ProtocolLinkClickListener(
            mTextColor, this, keyRef, 1
        )
        ss.setSpan(
            privacy, start1, stop1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ss.setSpan(
            vip, start2, stop2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        confirmBinding.dealText.text = ss
        confirmBinding.dealText.movementMethod = LinkMovementMethod.getInstance()
        confirmBinding.dealText.highlightColor = Color.TRANSPARENT
    }

    /**
     * Both branches behave the same. If no Activity is found, findActivity yields null, the check
     * is not true, and showing proceeds.
     */
    override fun show() {
        when (mode) {
            0 -> {
                if (context.findActivity()?.let { it.isFinishing || it.isDestroyed } == true) {
                    return
                }
                try {
                    // A BadTokenException means the window could not be attached. It is swallowed,
                    // so the dialog simply stays hidden.
                    super.show()
                } catch (e: WindowManager.BadTokenException) {
                }
            }

            else -> {
                if (context.findActivity()?.let { it.isFinishing || it.isDestroyed } == true) {
                    return
                }
                try {
                    super.show()
                } catch (e: WindowManager.BadTokenException) {
                }
            }
        }

    }
}

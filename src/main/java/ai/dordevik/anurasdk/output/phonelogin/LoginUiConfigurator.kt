/*
 * Applies a theme's custom look to the one-tap phone login screen and opens agreement pages. When
 * OneKeyLoginManager.loginState.themeId is set, construction reads each attribute of the
 * pl_oneKey_login_attr style from that theme into uiStyle, then stores the auth helper.
 * openProtocolPage passes a url and a cleaned title to PhoneLoginWebClientActivity, and the static
 * bindDrawableAndText copies one image and one text from a caller's TypedArray into views of a
 * container.
 */
package ai.dordevik.anurasdk.output.phonelogin

import ai.dordevik.anurasdk.output.codec2.getString2
import ai.dordevik.anurasdk.output.login.OneKeyLoginManager

import android.app.Activity
import android.content.res.TypedArray
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.callaren.phonelogin.R
import com.callaren.phonelogin.web.PhoneLoginWebClientActivity
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper

/**
 * Holds the activity and auth helper for one login screen; the Boolean flags below all start
 * false, and nothing in this class changes them.
 */
class LoginUiConfigurator(
    val activity: Activity,
    authHelper: PhoneNumberAuthHelper,
) {

    private val appContext = activity.applicationContext
    val authHelper: PhoneNumberAuthHelper
    /**
     * Taken from OneKeyLoginManager.uiConfig when the object is built; the first init block writes
     * themed values into it.
     */
    val uiStyle = OneKeyLoginManager.uiConfig
    var dismissed = false
    var protocolChecked = false
    var verifyEnabled = false
    var configured = false
    var loginStarted = false
    /** Whether the one-tap page shows the agreement, which must be ticked before the login. */
    var isProtocolShow = false
    /**
     * Cleans the title by deleting every occurrence of the left and right protocol symbol strings,
     * not only those at the ends; a title without them passes through unchanged. Both values
     * travel in a Bundle under the keys "url" and "title".
     */
    fun openProtocolPage(url: String, title: String) {
        val bundle = Bundle()
        bundle.putString("url", url)
        bundle.putString(
            "title",
            title
                .replace(getString2(R.string.str_pl_left_protocol_symbol), "")
                .replace(getString2(R.string.str_pl_right_protocol_symbol), ""),
        )
        // ActionRunnable kind 18 (a parked hub): the page opens with the url and the cleaned title.
        val runnable = Runnable { PhoneLoginWebClientActivity.start(activity, bundle) }
        // The start call runs on a new thread, so openProtocolPage returns at once and the page
        // opens later, never on the caller's thread.
        Thread(runnable).start()
    }

    /**
     * Runs only for a theme id other than -1; -1 keeps uiStyle as it is. Each attribute is read on
     * its own: one the theme sets overwrites its uiStyle field, and one it leaves out returns
     * null, so the field keeps its prior value. Colors and file paths are stored as strings; only
     * the SMS icon and the cancel button background are read as drawables.
     */
    init {
        if (OneKeyLoginManager.loginState.themeId != -1) {
            // If getTheme returns null, every ?. read below yields null, so no field changes and
            // recycle is skipped.
            val obtainStyledAttributes =
                activity.getTheme()?.obtainStyledAttributes(
                    OneKeyLoginManager.loginState.themeId,
                    com.callaren.phonelogin.R.styleable.pl_oneKey_login_attr,
                )
            obtainStyledAttributes?.getString(com.callaren.phonelogin.R.styleable.pl_oneKey_login_attr_pl_oneKey_phone_number_color)
                ?.let {
                    uiStyle.phoneNumberColor = it
                }
            obtainStyledAttributes?.getString(com.callaren.phonelogin.R.styleable.pl_oneKey_login_attr_pl_oneKey_phone_auth_color)
                ?.let {
                    uiStyle.phoneAuthColor = it
                }
            obtainStyledAttributes?.getString(com.callaren.phonelogin.R.styleable.pl_oneKey_login_attr_pl_oneKey_protocol_selected_icon_file_path)
                ?.let {
                    uiStyle.selectedIconPath = it
                }
            obtainStyledAttributes?.getString(com.callaren.phonelogin.R.styleable.pl_oneKey_login_attr_pl_oneKey_protocol_unselect_icon_file_path)
                ?.let {
                    uiStyle.unselectedIconPath = it
                }
            obtainStyledAttributes?.getString(com.callaren.phonelogin.R.styleable.pl_oneKey_login_attr_pl_user_protocol_name)
                ?.let {
                    uiStyle.userProtocolName = it
                }
            obtainStyledAttributes?.getString(com.callaren.phonelogin.R.styleable.pl_oneKey_login_attr_pl_privacy_protocol_name)
                ?.let {
                    uiStyle.privacyProtocolName = it
                }
            obtainStyledAttributes?.getString(com.callaren.phonelogin.R.styleable.pl_oneKey_login_attr_pl_oneKey_protocol_content_color)
                ?.let {
                    uiStyle.protocolContentColor = it
                }
            obtainStyledAttributes?.getString(com.callaren.phonelogin.R.styleable.pl_oneKey_login_attr_pl_protocol_color)
                ?.let {
                    uiStyle.protocolColor = it
                }
            obtainStyledAttributes?.getString(com.callaren.phonelogin.R.styleable.pl_oneKey_login_attr_pl_oneKey_login_btn_background_file_path)
                ?.let {
                    uiStyle.loginBtnBackgroundPath = it
                }
            obtainStyledAttributes?.getString(com.callaren.phonelogin.R.styleable.pl_oneKey_login_attr_pl_oneKey_login_btn_text)
                ?.let {
                    uiStyle.loginBtnText = it
                }
            obtainStyledAttributes?.getString(com.callaren.phonelogin.R.styleable.pl_oneKey_login_attr_pl_oneKey_login_btn_text_color)
                ?.let {
                    uiStyle.loginBtnTextColor = it
                }
            obtainStyledAttributes?.getString(com.callaren.phonelogin.R.styleable.pl_oneKey_login_attr_pl_oneKey_sms_login_content_text)
                ?.let {
                    uiStyle.smsLoginContentText = it
                }
            obtainStyledAttributes?.getString(com.callaren.phonelogin.R.styleable.pl_oneKey_login_attr_pl_oneKey_sms_login_content_color)
                ?.let {
                    uiStyle.smsLoginContentColor = it
                }
            obtainStyledAttributes?.getDrawable(com.callaren.phonelogin.R.styleable.pl_oneKey_login_attr_pl_oneKey_sms_icon)
                ?.let {
                    uiStyle.smsIcon = it
                }
            obtainStyledAttributes?.getString(com.callaren.phonelogin.R.styleable.pl_oneKey_login_attr_pl_oneKey_second_dialog_title_text)
                ?.let {
                    uiStyle.secondDialogTitleText = it
                }
            obtainStyledAttributes?.getString(com.callaren.phonelogin.R.styleable.pl_oneKey_login_attr_pl_oneKey_second_dialog_title_color)
                ?.let {
                    uiStyle.secondDialogTitleColor = it
                }
            obtainStyledAttributes?.getString(com.callaren.phonelogin.R.styleable.pl_oneKey_login_attr_pl_oneKey_second_dialog_content_color)
                ?.let {
                    uiStyle.secondDialogContentColor = it
                }
            obtainStyledAttributes?.getString(com.callaren.phonelogin.R.styleable.pl_oneKey_login_attr_pl_oneKey_second_dialog_btn_done_text)
                ?.let {
                    uiStyle.secondDialogBtnDoneText = it
                }
            obtainStyledAttributes?.getString(com.callaren.phonelogin.R.styleable.pl_oneKey_login_attr_pl_oneKey_second_dialog_btn_done_text_color)
                ?.let {
                    uiStyle.secondDialogBtnDoneTextColor = it
                }
            obtainStyledAttributes?.getString(com.callaren.phonelogin.R.styleable.pl_oneKey_login_attr_pl_oneKey_second_dialog_btn_done_background_file_path)
                ?.let {
                    uiStyle.secondDialogBtnDoneBackgroundPath = it
                }
            obtainStyledAttributes?.getDrawable(com.callaren.phonelogin.R.styleable.pl_oneKey_login_attr_pl_oneKey_second_dialog_btn_cancel_background)
                ?.let {
                    uiStyle.secondDialogBtnCancelBackground = it
                }
            obtainStyledAttributes?.getString(com.callaren.phonelogin.R.styleable.pl_oneKey_login_attr_pl_oneKey_second_dialog_btn_cancel_text)
                ?.let {
                    uiStyle.secondDialogBtnCancelText = it
                }
            obtainStyledAttributes?.getString(com.callaren.phonelogin.R.styleable.pl_oneKey_login_attr_pl_oneKey_second_dialog_btn_cancel_text_color)
                ?.let {
                    uiStyle.secondDialogBtnCancelTextColor = it
                }
            // Must stay after the last read, because a recycled TypedArray may not be read again.
            obtainStyledAttributes?.recycle()
        }
    }

    companion object {
        @JvmStatic
        fun bindDrawableAndText(
            typedArray: TypedArray,
            drawableIndex: Int,
            container: View,
            imageId: Int,
            stringIndex: Int,
            textId: Int,
        ) {
            // A missing drawable leaves the image view untouched; otherwise its background is
            // cleared so only the new drawable shows. A view id not found in container gives null
            // and is skipped.
            val drawable = typedArray.getDrawable(drawableIndex)
            if (drawable != null) {
                val imageView = container.findViewById<ImageView>(imageId)
                imageView?.apply {
                    background = null
                    setImageDrawable(drawable)
                }
            }
            val text = typedArray.getString(stringIndex)
            // TextUtils.isEmpty covers both null and "", so an absent or empty string keeps the
            // view's current text.
            if (!TextUtils.isEmpty(text)) {
                val textView = container.findViewById<TextView>(textId)
                textView?.text = text
            }
        }
    }

    /**
     * authHelper has no initializer, and Kotlin runs initializers and init blocks in source order,
     * so it is set only here, after the theme block; nothing before this line may read it.
     */
    init {
        this.authHelper = authHelper
    }
}

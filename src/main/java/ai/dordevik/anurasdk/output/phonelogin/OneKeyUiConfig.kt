/*
 * Holds the styling of the one-key login screen and its second confirmation dialog: colors, texts,
 * protocol names and image paths as strings, plus the SMS icon and the cancel-button background as
 * Drawables. All twenty-three properties are vars, so the no-argument constructor can create a
 * blank instance whose fields are set one at a time afterwards. As a data class it still gets
 * generated equals, hashCode and copy over all of them, while toString is written by hand.
 */
package ai.dordevik.anurasdk.output.phonelogin

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

/**
 * The strings are kept exactly as given: nothing here parses the colors or checks that a path
 * exists, so a field left empty stays empty for whatever reads it.
 */
data class OneKeyUiConfig(
    var phoneNumberColor: String,
    var phoneAuthColor: String,
    var selectedIconPath: String,
    var unselectedIconPath: String,
    var userProtocolName: String,
    var privacyProtocolName: String,
    var protocolContentColor: String,
    var protocolColor: String,
    var loginBtnBackgroundPath: String,
    var loginBtnText: String,
    var loginBtnTextColor: String,
    var smsLoginContentText: String,
    var smsLoginContentColor: String,
    var smsIcon: Drawable,
    var secondDialogTitleText: String,
    var secondDialogTitleColor: String,
    var secondDialogContentColor: String,
    var secondDialogBtnDoneText: String,
    var secondDialogBtnDoneTextColor: String,
    var secondDialogBtnDoneBackgroundPath: String,
    var secondDialogBtnCancelBackground: Drawable,
    var secondDialogBtnCancelText: String,
    var secondDialogBtnCancelTextColor: String,
) {
    /** An empty look, which OneKeyLoginManager fills in field by field. */
    constructor() : this("", "", "", "", "", "", "", "", "", "", "", "", "", ColorDrawable(), "", "", "", "", "", "", ColorDrawable(), "", "")

    /**
     * Prints under the name OneKeyUiBean. The two background path properties appear under labels
     * ending in FilePath, so log lines use those names rather than the property names.
     */
    override fun toString() = "OneKeyUiBean(phoneNumberColor=$phoneNumberColor" +
            ", phoneAuthColor=$phoneAuthColor" +
            ", selectedIconPath=$selectedIconPath" +
            ", unselectedIconPath=$unselectedIconPath" +
            ", userProtocolName=$userProtocolName" +
            ", privacyProtocolName=$privacyProtocolName" +
            ", protocolContentColor=$protocolContentColor" +
            ", protocolColor=$protocolColor" +
            ", loginBtnColorBackgroundFilePath=$loginBtnBackgroundPath" +
            ", loginBtnText=$loginBtnText" +
            ", loginBtnTextColor=$loginBtnTextColor" +
            ", smsLoginContentText=$smsLoginContentText" +
            ", smsLoginContentColor=$smsLoginContentColor" +
            ", smsIcon=$smsIcon" +
            ", secondDialogTitleText=$secondDialogTitleText" +
            ", secondDialogTitleColor=$secondDialogTitleColor" +
            ", secondDialogContentColor=$secondDialogContentColor" +
            ", secondDialogBtnDoneText=$secondDialogBtnDoneText" +
            ", secondDialogBtnDoneTextColor=$secondDialogBtnDoneTextColor" +
            ", secondDialogBtnDoneBackgroundFilePath=$secondDialogBtnDoneBackgroundPath" +
            ", secondDialogBtnCancelBackground=$secondDialogBtnCancelBackground" +
            ", secondDialogBtnCancelText=$secondDialogBtnCancelText" +
            ", secondDialogBtnCancelTextColor=$secondDialogBtnCancelTextColor" +
            ")"
}

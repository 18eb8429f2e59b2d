/*
 * Keeps the settings page's notification switch in step with the system's notification permission.
 * openNotificationSettings sets needsRefresh and sends the user to a system settings screen. The
 * next syncNotificationPermission call, made on each resume by collectOnResume, handles that
 * return once. It stores the switch as on if notifications are now allowed, or shows a toast if
 * they are not. The switch shown is always the stored preference combined with the live system
 * state.
 */
package ai.dordevik.anurasdk.output.settings

import ai.dordevik.anurasdk.output.dialog3.BindingDialog
import ai.dordevik.anurasdk.output.prefs2.PrefsHelper

import android.content.Intent
import android.net.Uri
import android.os.Build

import android.widget.Toast

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.edit

import com.velsaren.monitor.R
import com.velsaren.monitor.feature.settings.ui.fragment.SettingsFragment

fun SettingsFragment.syncNotificationPermission() {
    val hasPermission = NotificationManagerCompat.from(requireActivity()).areNotificationsEnabled()

    // needsRefresh is only set by openNotificationSettings, and it is cleared here. So the toast
    // or the stored true happens once per visit to settings, not on every resume.
    if (needsRefresh) {
        if (!hasPermission) {
            Toast.makeText(requireActivity(), R.string.aijkjcy_permission_denied, Toast.LENGTH_SHORT).show()
        } else {
            PrefsHelper.sp.edit {
                putBoolean("notification_switch", true)
            }
        }
        needsRefresh = false
    }

    // For example, if the stored value is true but the user later blocked notifications in the
    // system, the switch shows off while the stored true is kept.
    updateNotificationSwitch(PrefsHelper.sp.getBoolean("notification_switch", false) && hasPermission)
}

/**
 * Opens the system screen where the app's notifications are allowed, from the switch's dialog
 * (moved here from the TrainUpdateDispatcher hub, kind 9).
 */
fun SettingsFragment.openNotificationSettings(dialog: BindingDialog): Boolean {
    needsRefresh = true
    val context = dialog.context
    Intent().apply {
        try {
            // From API 26 the app's details screen is opened through a package URI. Older versions
            // use the notification settings action with the package name and uid extras.
            if (Build.VERSION.SDK_INT >= 26) {
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from the dialog's context, which
                // need not be an Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                data = Uri.fromParts("package", context.packageName, null)
            } else {
                action = "android.settings.APP_NOTIFICATION_SETTINGS"
                putExtra("app_package", context.packageName)
                putExtra("app_uid", context.applicationInfo.uid)
            }
            context.startActivity(this)
        } catch (e: Exception) {
            // The fallback reuses the same Intent and switches it to the app details screen. It
            // starts only if some activity resolves it, so if nothing handles it, no screen opens
            // and no exception escapes.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            data = Uri.fromParts("package", context.packageName, null)
            if (resolveActivity(context.packageManager) != null) {
                context.startActivity(this)
            }
        }
    }
    // Always returns false, whether or not a screen opened.
    return false
}

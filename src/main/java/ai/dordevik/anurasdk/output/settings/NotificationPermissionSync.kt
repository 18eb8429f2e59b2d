package ai.dordevik.anurasdk.output.settings

import ai.dordevik.anurasdk.output.prefs2.PrefsHelper

import android.widget.Toast

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.edit

import com.velsaren.monitor.R
import com.velsaren.monitor.feature.settings.ui.fragment.SettingsFragment

fun SettingsFragment.syncNotificationPermission() {
    val hasPermission = NotificationManagerCompat.from(requireActivity()).areNotificationsEnabled()

    // needsRefresh is one-shot: only the first sync after it is set writes the preference or shows
    // the toast, then it is cleared.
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

    // The switch shows on only when both the stored preference and the system permission allow it.
    updateNotificationSwitch(PrefsHelper.sp.getBoolean("notification_switch", false) && hasPermission)
}

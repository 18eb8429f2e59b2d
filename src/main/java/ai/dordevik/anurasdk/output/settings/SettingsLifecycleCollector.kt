package ai.dordevik.anurasdk.output.settings

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import com.velsaren.monitor.feature.settings.ui.fragment.SettingsFragment

suspend fun SettingsFragment.collectOnResume() {
    // Re-syncs each time the fragment reaches RESUMED, such as on return from system settings.
    // Suspends until the lifecycle is destroyed.
    repeatOnLifecycle(Lifecycle.State.RESUMED) {
        syncNotificationPermission()
    }
}

package ai.dordevik.anurasdk.output.settings

import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import com.tools.pay.PayPush
import com.velsaren.monitor.feature.settings.ui.fragment.SettingsFragment

suspend fun SettingsFragment.collectOnResume() {
    // Re-syncs each time the fragment reaches RESUMED, such as on return from system settings.
    // Suspends until the lifecycle is destroyed.
    repeatOnLifecycle(Lifecycle.State.RESUMED) {
        syncNotificationPermission()
    }
}

/**
 * Shows the push server's unread notice count on the notice-centre icon each time the page is
 * resumed (none, or a failed request: the count is hidden).
 */
suspend fun SettingsFragment.collectUnreadCount() {
    repeatOnLifecycle(Lifecycle.State.RESUMED) {
        val count = PayPush.getUnReadCount()
        binding.o.text = count.toString()
        binding.o.isVisible = count > 0
    }
}

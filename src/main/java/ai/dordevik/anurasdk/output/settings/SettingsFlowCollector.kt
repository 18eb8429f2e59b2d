package ai.dordevik.anurasdk.output.settings

import ai.dordevik.anurasdk.output.home.ViewStateCollector

import com.velsaren.monitor.feature.settings.ui.fragment.SettingsFragment

/**
 * Suspends for as long as viewState keeps emitting. Each value goes to ViewStateCollector with
 * mode 3.
 */
suspend fun SettingsFragment.collectViewState() {
    rewardViewModel.value.viewState.collect(ViewStateCollector(3, this))
}

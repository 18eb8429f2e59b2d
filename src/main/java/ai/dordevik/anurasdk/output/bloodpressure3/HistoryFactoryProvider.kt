package ai.dordevik.anurasdk.output.bloodpressure3

import com.velsaren.monitor.feature.bloodpressure.history.ui.fragment.BloodPressureHistoryFragment

/**
 * 使用 Activity 的默认 ViewModelProvider.Factory
 */
fun BloodPressureHistoryFragment.factoryProvider() = requireActivity().defaultViewModelProviderFactory

package ai.dordevik.anurasdk.output.bloodpressure3

import com.velsaren.monitor.feature.bloodpressure.history.ui.fragment.BloodPressureHistoryFragment

/**
 * 使用 Activity 的 ViewModelStore
 */
fun BloodPressureHistoryFragment.storeProvider() = requireActivity().viewModelStore

/**
 * 使用 Activity 的默认 CreationExtras
 */
fun BloodPressureHistoryFragment.extrasProvider() = requireActivity().defaultViewModelCreationExtras

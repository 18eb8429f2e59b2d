package ai.dordevik.anurasdk.output.lifecycle

import androidx.lifecycle.MutableLiveData

/** The main screen's tab a dialog asks to switch to (by index); the main screen observes it. */
object TabNavigationManager {
    val selectedTab = MutableLiveData<Int>()

    fun selectTab(index: Int) {
        selectedTab.value = index
    }
}

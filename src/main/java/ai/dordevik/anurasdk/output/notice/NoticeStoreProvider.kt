/*
 * Function object that returns the NoticeCenterActivity's viewModelStore when kind is 0 and its
 * default creation extras for any other kind.
 */
package ai.dordevik.anurasdk.output.notice

import com.velsaren.monitor.feature.notice.ui.activity.NoticeCenterActivity

class NoticeStoreProvider(val activity: NoticeCenterActivity, val kind:Int) : () -> Any {
    override operator fun invoke():Any {
        return when(kind){
            0 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}

/*
 * Click listener whose action depends on kind. With 0 it finishes the NoticeCenterActivity. With
 * any other value it opens a CustomerServiceDialog showing the online customer-service time
 * string, labelled with the fixed source 设置页.
 */
package ai.dordevik.anurasdk.output.notice

import ai.dordevik.anurasdk.output.dialog4.CustomerServiceDialog
import android.view.View
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.notice.ui.activity.NoticeCenterActivity

class NoticeClickListener(val activity: NoticeCenterActivity, val kind:Int) : View.OnClickListener {
    public override fun onClick(view: View) {
        when(kind){
            0 -> {
                val code=NoticeCenterActivity.defaultCode
                activity.finish()
            }
            else -> {
                val code=NoticeCenterActivity.defaultCode
                val string = activity.getString(R.string.aijkjcy_online_custom_time)
                // A new dialog is built on every click, so each tap shows a fresh instance.
                CustomerServiceDialog(activity, string, "设置页").show()
            }
        }
    }
}

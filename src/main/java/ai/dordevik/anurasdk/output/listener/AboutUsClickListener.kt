/*
 * Dispatches clicks on the about-us screen by the mode fixed at construction, so one class serves
 * every button. Modes 0 and 1 open other settings screens and mode 2 closes the activity. Modes 3,
 * 4, 5, 7 and any unmatched mode open WebViewActivity with a page address and a localized title in
 * the web_url and web_title extras. Mode 6 counts taps in the activity's pageIndex. On the sixth
 * tap it either grants VIP days through PaySdk or, when the user is already VIP, shows a
 * BindingDialog whose callback is AboutUsCallback in mode 1, which clears VIP.
 */
package ai.dordevik.anurasdk.output.listener

import ai.dordevik.anurasdk.output.dialog3.BindingDialog
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.settings.ui.activity.AboutUsActivity
import com.velsaren.monitor.feature.settings.ui.activity.DisclaimersActivity
import com.velsaren.monitor.feature.settings.ui.activity.ExperiencePlanActivity
import com.velsaren.monitor.feature.web.ui.activity.WebViewActivity
import com.tools.pay.PaySdk
import kotlinx.coroutines.launch

/**
 * 关于我们点击
 */
class AboutUsClickListener(private val activity: AboutUsActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                activity.startActivity(Intent(activity, ExperiencePlanActivity::class.java))
            }
            1 -> {
                activity.startActivity(Intent(activity, DisclaimersActivity::class.java))
            }
            2 ->{
                activity.finish()
            }
            3 -> {
                // The web branches repeat this same intent shape and differ only in the title
                // string and the page address.
                val title = activity.getString(R.string.aijkjcy_settings_about_us_third_part_info)
                val intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra("web_url", "https://static.vendor.example/velsaren/third_party_information.html")
                intent.putExtra("web_title", title)
                activity.startActivity(intent)
            }
            4 -> {
                val title = activity.getString(R.string.aijkjcy_settings_about_us_personal_info)
                val intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra("web_url", "https://static.vendor.example/velsaren/personal_information.html")
                intent.putExtra("web_title", title)
                activity.startActivity(intent)
            }
            5 -> {
                val title = activity.getString(R.string.aijkjcy_settings_about_us_icp)
                val intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra("web_url", "https://beian.miit.gov.cn/#/home")
                intent.putExtra("web_title", title)
                activity.startActivity(intent)
            }
            6 -> {
                // pageIndex is stored on the activity, so every listener attached to that activity
                // shares the count.
                ++activity.pageIndex
                // The increment comes before the check, so starting from 0, taps one to five give
                // 1 to 5. The sixth gives 6, which exceeds 5, and the counter goes back to 0, so
                // another six taps are needed.
                if (activity.pageIndex > 5) {
                    activity.pageIndex = 0
                    // isVip is read synchronously here, while the grant itself runs later in the
                    // coroutine.
                    if (PaySdk.isVip().not()) {
                        activity.lifecycleScope.launch {
                            PaySdk.addVipDay(
                                "13579",
                                "02468"
                            )
                            // The value returned by queryUser is not used. The toast follows only
                            // after both suspend calls complete without throwing.
                            PaySdk.queryUser()
                            Toast.makeText(
                                activity,
                                activity.getString(R.string.aijkjcy_setting_about_us_open_vip),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        // setCanceledOnTouchOutside(false) keeps a stray touch outside the dialog
                        // from dismissing it. The callback is AboutUsCallback in mode 1, which
                        // clears VIP and reports success with a toast.
                        val dialog = BindingDialog(activity).apply {
                            setCanceledOnTouchOutside(false)
                            val message = activity.getString(R.string.aijkjcy_setting_about_us_clear_test_vip_message)
                            binding.messageText.text = message
                            callback = AboutUsCallback(activity, 1)
                        }
                        dialog.show()
                    }
                }
            }
            7 -> {
                val title = activity.getString(R.string.aijkjcy_settings_privacy_agreement)
                val intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra("web_url", "https://static.vendor.example/velsaren/privacy_policy.html")
                intent.putExtra("web_title", title)
                activity.startActivity(intent)
            }
            else -> {
                // Any mode not matched above, negative values included, lands here and opens the
                // page titled by the user-agreement string.
                val title = activity.getString(R.string.aijkjcy_settings_user_agreement)
                val intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra("web_url", "https://static.vendor.example/velsaren/user_agreement.html")
                intent.putExtra("web_title", title)
                activity.startActivity(intent)
            }
        }
    }
}

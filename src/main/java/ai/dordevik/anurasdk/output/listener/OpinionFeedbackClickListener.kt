/*
 * Handles clicks on the opinion-feedback screen by the mode given at construction. Mode 0 closes
 * the screen and mode 1 opens the system image picker through the activity's photoPickerLauncher.
 * Modes 2 to 4 remove the photo at index 0, 1 or 2, and any other mode validates and submits the
 * feedback. Submission reads the content and phone fields and stops at the first failing check
 * with a toast. Otherwise it logs the content as an analytics event and closes the activity.
 */
package ai.dordevik.anurasdk.output.listener

import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.settings.ui.activity.OpinionFeedbackActivity
import java.util.regex.Pattern

/**
 * 意见反馈点击
 */
class OpinionFeedbackClickListener(private val activity: OpinionFeedbackActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                activity.finish()
            }
            1 -> {
                // The picker opens only while fewer than three photos are selected; with three
                // selected, the tap does nothing.
                if (activity.selectedPhotoUris.size < 3) {
                    activity.photoPickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                }
            }
            2 -> {
                // Each remove button is bound to a fixed slot index rather than to a photo.
                activity.removePhoto(0)
            }
            3 -> {
                activity.removePhoto(1)
            }
            4 -> {
                activity.removePhoto(2)
            }
            else -> {
                // Both fields are trimmed and a null text becomes an empty string, so
                // whitespace-only content counts as empty.
                val content = activity.binding!!.q.text?.toString()?.trim() ?: ""
                val phone = activity.binding!!.r.text?.toString()?.trim()?:""

                // Checks run in order and the first match returns early. For example, short
                // content is reported before a bad phone number is ever checked.
                when {
                    content.isEmpty() -> {
                        Toast.makeText(activity, R.string.aijkjcy_setting_opinion_feedback_content_empty, Toast.LENGTH_SHORT).show()
                        return
                    }

                    // Length counts UTF-16 chars after trimming, so 9 fails, 10 through 500 pass,
                    // and 501 fails.
                    content.length < 10 -> {
                        Toast.makeText(
                            activity,
                            activity.getString(R.string.aijkjcy_setting_opinion_feedback_content_min, 10),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }

                    content.length > 500 -> {
                        Toast.makeText(
                            activity,
                            activity.getString(R.string.aijkjcy_setting_opinion_feedback_content_max, 500),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }

                    // The phone is optional. When given, it must be exactly 11 digits starting
                    // with 1 and then a digit from 3 to 9. A value beginning 13 passes, while one
                    // beginning 12 or one only 10 digits long fails.
                    phone.isNotEmpty() && !Pattern.matches("^1[3-9]\\d{9}$", phone) -> {
                        Toast.makeText(activity, R.string.aijkjcy_setting_opinion_feedback_phone_error, Toast.LENGTH_SHORT).show()
                        return
                    }

                    // The network check comes last, so validation messages appear even when
                    // offline.
                    !isNetworkAvailable(activity) -> {
                        Toast.makeText(activity, R.string.aijkjcy_dialog_net_error, Toast.LENGTH_SHORT).show()
                        return
                    }
                }

                // Only the first 256 characters go into the event. The phone number is not sent,
                // and this method makes no other upload.
                val params = mapOf("result" to content.take(256))
                AnalyticsEvents.logEvent("event_feedback_result_report", params)

                Toast.makeText(activity, R.string.aijkjcy_setting_opinion_feedback_success, Toast.LENGTH_SHORT).show()
                // The success toast and finish follow directly after logEvent returns, without
                // waiting for any delivery result.
                activity.finish()
            }
        }
    }

    // Wi-Fi or cellular counts as connected; without capabilities the active network info decides
    private fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null activeNetwork makes getNetworkCapabilities return null, which sends control to
        // the fallback below. When capabilities exist, transports other than Wi-Fi and cellular,
        // such as Ethernet, give false.
        val networkCapabilities = manager.getNetworkCapabilities(manager.activeNetwork)
        if (networkCapabilities != null) {
            return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        }
        // The deprecated activeNetworkInfo decides only when no capabilities were returned.
        val activeNetworkInfo = manager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }
}

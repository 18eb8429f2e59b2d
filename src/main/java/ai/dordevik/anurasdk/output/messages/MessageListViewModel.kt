/*
 * Loads pages of push messages from PayPush into one shared list and publishes each outcome to
 * uiState as an empty, error or list event. loadMessages first checks for a Wi-Fi or cellular
 * connection. With neither, it shows a toast and emits an event at once. Otherwise the fetch runs
 * on the IO dispatcher, and messages and uiState change only after switching back to the main
 * thread.
 */
package ai.dordevik.anurasdk.output.messages

import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.event.ShowEmptyEvent
import ai.dordevik.anurasdk.output.event.ShowErrorEvent
import ai.dordevik.anurasdk.output.event.ShowMsgList
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velsaren.monitor.R
import com.tools.pay.PayPush
import com.tools.pay.entity.PushMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MessageListViewModel : ViewModel() {
    var page = 1
    /**
     * The same list object goes into every event, so observers holding an older event still see
     * later appends.
     */
    val messages = ArrayList<PushMessage>()

    /**
     * Null until the first load. The second ShowMsgList argument is true when the last fetched
     * page held fewer than 10 items, and false after any failure.
     */
    val uiState: MutableStateFlow<Any?> = MutableStateFlow(null)

    /**
     * number is the page to fetch, 10 items per page; page 1 replaces the contents of messages,
     * later pages are appended to it.
     */
    fun loadMessages(number: Int) {
        // Throws before any network check if AppContextHolder2 has no context yet.
        val context = AppContextHolder2.appContext ?: throw IllegalStateException("call init first")
        val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var isNetworkConnected = false
        val network: Network? = connMgr.activeNetwork
        val nc = connMgr.getNetworkCapabilities(network)
        // Networks with other transports, such as Ethernet only, count as offline here.
        if (nc != null) {
            isNetworkConnected =
                nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || nc.hasTransport(
                    NetworkCapabilities.TRANSPORT_CELLULAR
                )
        } else {
            // No capabilities for the active network: fall back to the legacy network info
            isNetworkConnected = connMgr.activeNetworkInfo?.isConnected == true
        }
        if (isNetworkConnected) viewModelScope.launch(Dispatchers.IO) {
            try {
                // Page size 10 matches the size < 10 checks below.
                val msgList = PayPush.getMessageList(number, 10)
                withContext(Dispatchers.Main) {
                    // Page 1 replaces the list. For example, 0 items gives ShowEmptyEvent, 4 items
                    // gives ShowMsgList(messages, true), and exactly 10 gives false.
                    if (number == 1) {
                        messages.clear()
                        messages.addAll(msgList)
                        uiState.value = if (messages.isEmpty()) ShowEmptyEvent(messages) else {
                            ShowMsgList(messages, messages.size < 10)
                        }
                    } else {
                        // Later pages append. For example, 10 stored plus 3 fetched gives 13 items
                        // and true, since 3 < 10.
                        val list = mutableListOf<PushMessage>()
                        list.addAll(msgList)
                        messages.addAll(list)
                        uiState.value = if (list.isEmpty()) {
                            ShowMsgList(messages, true)
                        } else {
                            ShowMsgList(messages, list.size < 10)
                        }
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                        AppContextHolder2.appContext ?: throw IllegalStateException("call init first"),
                        R.string.aijkjcy_dialog_net_error,
                        Toast.LENGTH_SHORT
                    ).show()

                    // A failed first page shows the error event only when nothing is loaded,
                    // otherwise the existing list stays.
                    if (number == 1) {
                        uiState.value = if (messages.isEmpty()) ShowErrorEvent(messages) else ShowMsgList(messages,false)
                    } else {
                        uiState.value = ShowMsgList(messages,false)
                    }
                }
            }
        } else {
            // This offline path runs directly on the caller's thread, without launching a
            // coroutine.
            Toast.makeText(
                AppContextHolder2.appContext ?: throw IllegalStateException("call init first"),
                R.string.aijkjcy_dialog_net_error,
                Toast.LENGTH_SHORT
            ).show()
            // Offline page 1 always emits the error event, even when older messages remain in the
            // list.
            if (number == 1) {
                uiState.value = ShowErrorEvent(messages)
            } else {
                uiState.value = ShowMsgList(messages,false)
            }
        }
    }
}

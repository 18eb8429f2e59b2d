package ai.dordevik.anurasdk.output.net

import ai.dordevik.anurasdk.output.api.StatusException
import ai.dordevik.anurasdk.output.availability.Availability
import ai.dordevik.anurasdk.output.bytestream.Buffer2
import ai.dordevik.anurasdk.output.bytestream.ByteBlock
import ai.dordevik.anurasdk.output.bytestream.ByteStreamHandler
import ai.dordevik.anurasdk.output.carrier.CarrierInfo
import ai.dordevik.anurasdk.output.carrier.CarrierUidFetcher
import ai.dordevik.anurasdk.output.chain.ChainTask
import ai.dordevik.anurasdk.output.client.ClientBuilder
import ai.dordevik.anurasdk.output.format.InlineHelpers
import ai.dordevik.anurasdk.output.json.JsonEscapes
import ai.dordevik.anurasdk.output.network.NetworkCallback
import ai.dordevik.anurasdk.output.network.ProgressState
import ai.dordevik.anurasdk.output.network.ResponseListener
import ai.dordevik.anurasdk.output.support.DeviceServices
import ai.dordevik.anurasdk.output.tasks.TaskCompletion
import ai.dordevik.anurasdk.output.uid.ContextHolder

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

import com.google.android.gms.common.api.Status

import java.io.IOException
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.CountDownLatch

import org.json.JSONObject

/**
 * One class serves several variants chosen by type. holder and payload change meaning per variant,
 * so each method casts them to what its own variant stores and throws ClassCastException on any
 * other.
 */
class TaskHolder(@JvmField val type: Int, @JvmField var holder: Any?, @JvmField var payload: Any?) : ResponseListener, ViewBinding {

    constructor(type: Int, flag: Boolean) : this(type, null, null)
    constructor(payload: Any?, holder: Any?, type: Int, flag: Boolean) : this(type, holder, payload)
    constructor(builder: ClientBuilder?, key: DeviceServices?) : this(1, "ClientTelemetry.API", builder)
    /**
     * Variant 7 keeps the owner in holder and a list of "key=value" entries in payload, which
     * toString joins.
     */
    constructor(owner: Any?) : this(7, owner, ArrayList<String>())

    // Prepares the containers used by the given variant.
    constructor(type: Int) : this(type, null, null) {
        // Type 4 gets two synchronized weak-keyed maps, so entries drop once their keys are
        // unreachable elsewhere. Type 8 pairs a SparseIntArray with Availability.DEFAULT. Every
        // other type gets a name list plus a map keyed by name.
        when (type) {
            4 -> {
                payload = Collections.synchronizedMap(WeakHashMap<Any?, Any?>())
                holder = Collections.synchronizedMap(WeakHashMap<Any?, Any?>())
            }
            8 -> {
                val availability = Availability.DEFAULT
                payload = SparseIntArray()
                holder = availability
            }
            else -> {
                payload = ArrayList<Any?>()
                holder = HashMap<Any?, Any?>()
            }
        }
    }

    companion object {
        // Encodes each name as a quoted, escaped JSON string and wraps the results.
        @JvmStatic
        fun toJsonArray(vararg names: String): TaskHolder {
            return try {
                val byteBlocks = arrayOfNulls<ByteBlock>(names.size)
                val buffer = Buffer2()

                for (i in names.indices) {
                    val s = names[i]
                    val escapeTable = JsonEscapes.jsonEscapeTable
                    buffer.writeByte(34)
                    val length = s.length
                    var last = 0

                    // Unescaped runs are copied in one range write, and last marks the first
                    // character not yet written. Example: in a 3-character string where index 1
                    // needs escaping, chars 0..1 are copied, then the replacement, last becomes 2,
                    // and 2..3 is copied after the loop.
                    for (index in 0 until length) {
                        val ch = s[index]

                        val replacement: String
                        if (ch < '\u0080') {
                            replacement = escapeTable[ch.code] ?: continue
                        } else if (ch == '\u2028') {
                            replacement = "\\u2028"
                        } else {
                            if (ch != '\u2029') {
                                continue
                            }

                            replacement = "\\u2029"
                        }

                        if (last < index) {
                            buffer.writeUtf8Range(last, index, s)
                        }

                        buffer.writeUtf8(replacement)
                        last = index + 1
                    }

                    // Copies what follows the final replacement, or the whole string when nothing
                    // needed escaping.
                    if (last < length) {
                        buffer.writeUtf8Range(last, length, s)
                    }

                    buffer.writeByte(34)
                    buffer.readByte()
                    // Reads out everything left in the buffer, so each block holds only this name.
                    byteBlocks[i] = buffer.readByteString(buffer.size)
                }
                // The names array is cloned, so later writes to the caller's vararg array do not
                // reach the stored copy.
                TaskHolder(names.clone(), ByteStreamHandler.of(byteBlocks), 19, false)
            } catch (e: IOException) {
                throw AssertionError(e)
            }

        }
    }

    override fun onTimeout() {
        val latch = holder as CountDownLatch
        latch.countDown()
        (payload as CarrierUidFetcher).state.errCode = "51128"
        latch.countDown()
    }

    /**
     * Reuses carrier state while it is fresh and otherwise resolves it again. Then it unregisters
     * the pending network callback and forwards the result.
     */
    fun resolveUid(network: Network?) {
        val fetcher = holder as CarrierUidFetcher
        val context = (payload as ContextHolder).context as Context
        val info: CarrierInfo = synchronized(fetcher) {
            if (!fetcher.config.isEnabled) {
                CarrierInfo("101128")
            } else {
                // Saved values are loaded only while the state still holds "-11128", and only if
                // they were saved within fetcher.timeout milliseconds. A missing time reads as 0
                // and is ignored.
                if ("-11128" == fetcher.state.errCode) {
                    val prefs = context.getSharedPreferences("sp_name_bd_convert_uid_0", Context.MODE_PRIVATE)
                    val time: Long = prefs.getLong(fetcher.keyPrefix() + "uid_time", 0L)
                    if (time != 0L && System.currentTimeMillis() - time < fetcher.timeout) {
                        val carrier = prefs.getString(fetcher.keyPrefix() + "uid_carrier", fetcher.state.carrier)
                        val vendor = prefs.getString(fetcher.keyPrefix() + "uid_vendor", fetcher.state.vendor)
                        val errCode = prefs.getString(fetcher.keyPrefix() + "uid_errCode", fetcher.state.errCode)
                        val token = prefs.getString(fetcher.keyPrefix() + "uid_token", fetcher.state.token)
                        val province = prefs.getString(fetcher.keyPrefix() + "uid_province", fetcher.state.province)
                        val state = fetcher.state
                        state.token = token
                        state.errCode = errCode
                        state.vendor = vendor
                        state.carrier = carrier
                        state.status = 0
                        state.province = province
                        state.time = System.currentTimeMillis()
                    }
                }
                // A stale entry or an empty token forces a fresh resolve. Otherwise the current
                // state is returned as is. This runs under the fetcher lock, so callers read and
                // update the state one at a time.
                if (System.currentTimeMillis() - fetcher.state.time > fetcher.timeout || TextUtils.isEmpty(fetcher.state.token)) {
                    fetcher.resolveCarrier(context, network)
                } else {
                    fetcher.state
                }
            }
        }
        val progressState = ProgressState.obtain((payload as ContextHolder).context as Context)
        // The callback fields are cleared only after a successful unregister. An exception leaves
        // them set.
        synchronized(progressState) {
            val connectivityManager = progressState.connectivityManager as ConnectivityManager?
            if (connectivityManager != null) {
                try {
                    val callback = progressState.callback as NetworkCallback?
                    if (callback != null) {
                        connectivityManager.unregisterNetworkCallback(callback)
                        progressState.callback = null
                        progressState.pendingCallback = null
                    }
                } catch (e: Exception) {
                    // failures while unregistering are ignored
                }
            }
        }
        if ((payload as ContextHolder).services != null) {
            DeviceServices.forwardUaid(info)
        }
    }

    /**
     * A null value is written as "null".
     */
    fun addParam(value: Any?, key: String?) {
        val parameter = InlineHelpers.concatThreeStrings(key, "=", value.toString())
        (payload as ArrayList<String>).add(parameter)
    }

    @Synchronized
    fun getRegisteredTypes(sourceClass: Class<*>?, targetClass: Class<*>?): ArrayList<Class<*>> {
        val objects = ArrayList<Class<*>>()
        for (name in payload as ArrayList<String>) {
            val typeRegistrations = (holder as HashMap<String, List<TypeRegistration>>)[name] ?: continue
            for (registration in typeRegistrations) {
                if (registration.from.isAssignableFrom(sourceClass) && targetClass!!.isAssignableFrom(registration.to) && !objects.contains(registration.to)) {
                    objects.add(registration.to)
                }
            }
        }
        return objects
    }

    @Synchronized
    fun listFor(s: String?): MutableList<Any?> {
        val names = payload as ArrayList<String?>
        if (!names.contains(s)) {
            names.add(s)
        }

        val map = holder as HashMap<String?, MutableList<Any?>>
        var list = map[s]
        if (list == null) {
            list = ArrayList<Any?>()
            map[s] = list
        }

        return list
    }

    override fun getRoot(): View {
        return when (type) {
            13 -> payload as ConstraintLayout
            14 -> payload as CardView
            15 -> payload as ConstraintLayout
            16 -> payload as FrameLayout
            17 -> payload as FrameLayout

            else -> payload as LinearLayout
        }
    }

    /**
     * arg1 is always 1 for messages sent here.
     */
    @Throws(RemoteException::class)
    fun sendMessage(what: Int, data: Bundle?, replyTo: Messenger?) {
        val message = Message.obtain()
        message.what = what
        message.arg1 = 1
        message.data = data
        message.replyTo = replyTo
        (payload as Messenger).send(message)
    }

    /**
     * Both maps are copied under their own locks, so iterating the copies does not race with
     * writers of the originals. When success is true every task entry fails with a StatusException
     * wrapping earlyErrorStatus; otherwise only entries whose value is true fail.
     */
    fun notifyCallbacks(success: Boolean, earlyErrorStatus: Status?) {
        val pendingResults = payload as Map<*, *>
        val pendingCopy = synchronized(pendingResults) {
            HashMap<Any?, Any?>(
                payload as
                        Map<*, *>
            )
        }

        val pendingTasks = holder as Map<*, *>
        val taskCopy = synchronized(pendingTasks) {
            HashMap<Any?, Any?>(
                holder as
                        Map<*, *>
            )
        }

        for (entry in pendingCopy.entries) {
            if (success || entry.value as Boolean) {
                // keys of the first map are not of a type that can be notified
                throw ClassCastException()
            }
        }

        for (entry in taskCopy.entries) {
            if (success || entry.value as Boolean) {
                (entry.key as TaskCompletion).setError(StatusException(earlyErrorStatus))
            }
        }
    }

    /**
     * payload keeps the first task and holder the last. Each new task is linked after the previous
     * last one.
     */
    fun appendTask(task: ChainTask) {
        if (payload == null) {
            payload = task
        }

        val last = holder as ChainTask?
        last?.next = task
        holder = task
    }

    /**
     * Only result code "103000" yields a token, and the code is then stored as "01128". Any parse
     * failure stores "51128" with an empty token. The latch is counted down in every case, so the
     * waiting caller always wakes.
     */
    override fun parseTokenResponse(response: String) {
        var token = ""
        var resultCode: String
        try {
            val jsonObject = JSONObject(response).getJSONObject("body")
            resultCode = jsonObject.getString("resultCode")
            if ("103000" == resultCode) {
                val carrierToken = jsonObject.getString("token")
                resultCode = "01128"
                token = carrierToken
            }
        } catch (e: Exception) {
            resultCode = "51128"
        }

        val state = (payload as CarrierUidFetcher).state
        state.token = token
        state.errCode = resultCode
        state.vendor = "1"
        state.carrier = "1"
        state.status = 0
        state.time = System.currentTimeMillis()
        (holder as CountDownLatch).countDown()
    }

    /**
     * Type 7 prints as OwnerSimpleName{a, b}. Other types use the default.
     */
    override fun toString(): String {
        return when (type) {
            7 -> {
                val builder = StringBuilder(100)
                builder.append(holder!!.javaClass.simpleName)
                builder.append('{')
                val names = payload as ArrayList<String>
                val size = names.size
                for (i in 0 until size) {
                    builder.append(names[i])
                    if (i < size - 1) {
                        builder.append(", ")
                    }
                }
                builder.append('}').toString()
            }

            else -> super.toString()
        }
    }

}

/*
 * Packs several unrelated roles into one class whose four untyped slots are read according to
 * kind. The roles are binding a service and waiting for a binder, reading and editing one named
 * SharedPreferences file, and sending a JSON request. It also handles request results and holds
 * inflated list-item views. Each constructor fills the slots in the order that the matching
 * methods later cast them, so a method only works on a holder built for its role. Network results
 * are handed back on the main handler, never on the calling thread.
 */
package ai.dordevik.anurasdk.output.cache

import ai.dordevik.anurasdk.output.callbacks.DataReceiver
import ai.dordevik.anurasdk.output.dispatch2.ActionRunnable
import ai.dordevik.anurasdk.output.events.EventStorage
import ai.dordevik.anurasdk.output.network.NetLog
import ai.dordevik.anurasdk.output.network.NetUtils
import ai.dordevik.anurasdk.output.report.LoadCallback
import ai.dordevik.anurasdk.output.report.RequestTask
import ai.dordevik.anurasdk.output.text.TextUtils2

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

import com.velsaren.monitor.R

import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import java.util.concurrent.CountDownLatch


import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// Multi-purpose holder; the meaning of the four slots depends on kind.
class BindingHolder(
    val kind: Int,
    var first: Any?,
    var second: Any?,
    var third: Any?,
    var fourth: Any?,
) : LoadCallback, ViewBinding {

    constructor(kind: Int, flag: Boolean) : this(kind, null, null, null, null)

    /**
     * Kind 0 slots: first holds the latch, second the Intent, third the IdConnector and fourth the
     * Context; the latch is created once, so only the first bind on a holder waits for a
     * count-down.
     */
    constructor(
        context: Context,
        intent: Intent,
        operation: IdConnector,
    ) : this(0, null, intent, operation, context) {
        this.first = CountDownLatch(1)
    }

    /**
     * Kind 9 slots: first holds the file name, second the SharedPreferences (left null without a
     * context), third a lazily created Editor and fourth the Context.
     */
    constructor(
        context: Context?,
        name: String,
    ) : this(9, name, null, null, context) {
        if (context != null) {
            this.second = context.getSharedPreferences(name, Context.MODE_PRIVATE)
        }
    }

    /**
     * Kind 4 slots: first holds the URL, second a JSONObject body and fourth the callback; the
     * JSONArray overload puts its body in third instead.
     */
    constructor(
        url: String,
        body: JSONObject?,
        callback: LoadCallback,
    ) : this(4, url, body, null, callback)

    constructor(
        url: String,
        body: JSONArray?,
        callback: LoadCallback,
    ) : this(4, url, null, body, callback)

    // Kind 10 (Play services' ClientSettings) and kind 3 (Glide's ActiveResources, with its
    // putCacheEntry and cleanupCacheEntry) were library code R8 merged in; Glide on the class path
    // holds the active-resource cache, and the app uses no Play services client.
    constructor(kind: Int) : this(kind, null, null, null, null)

    /**
     * Casts the first slot to the root type expected for each kind; any other kind, such as 20, is
     * read as a FrameLayout, and the cast throws if first holds something else or null.
     */
    override fun getRoot(): View = when (kind) {
        12, 13, 14 -> first as ConstraintLayout
        15 -> first as CardView
        16, 17, 18 -> first as LinearLayout
        19 -> first as FrameLayout
        else -> first as FrameLayout
    }

    /** Binds the service, waits for the connection and runs the call on the received binder. */
    fun bindServiceForResult(): Any? {
        val context = fourth as Context
        val operation = third as IdConnector
        val latch = first as CountDownLatch

        // Stays null until the latch is released, so a throw from bindService or await skips
        // unbinding, while a throw from invokeRemote unbinds.
        var connection: OaidServiceConnection? = null
        try {
            val created = OaidServiceConnection(latch, operation)
            // A false return means no connection was made, so there is nothing to wait for or
            // unbind.
            if (!context.bindService(second as Intent, created, Context.BIND_AUTO_CREATE)) {
                return null
            }

            // await has no timeout, so the calling thread stays blocked until the connection
            // counts the latch down.
            latch.await()
            connection = created

            val result = operation.invokeRemote(created.service)
            try {
                // An unbind failure is ignored so that the remote result is still returned.
                context.unbindService(created)
            } catch (e: Throwable) {
            }
            return result
        } catch (e: Throwable) {
            connection?.let { serviceConnection ->
                try {
                    context.unbindService(serviceConnection)
                } catch (e2: Throwable) {
                }
            }
            return null
        }
    }

    fun getPreference(key: String): String {
        val sharedPreference = second as SharedPreferences?
        return when {
            sharedPreference != null -> {
                // Yields "" for a missing key and also for any value that TextUtils2.isEmpty
                // rejects.
                val value = sharedPreference.getString(key, "") ?: ""
                if (TextUtils2.isEmpty(value)) "" else value
            }

            else -> ""
        }
    }

    /** Sends the JSON body (for POST) and posts the parsed result or failure to the main handler. */
    fun sendRequest(method: String) {
        var connection: HttpURLConnection? = null
        try {
            val url = URL(this.first as String)

            connection = url.openConnection() as HttpURLConnection?
            connection?.run {
                // Only POST opens the output stream; any other method sends no body.
                doOutput = "POST" == method
                doInput = true
                useCaches = false
                instanceFollowRedirects = true
                requestMethod = method
                // Both timeouts are 30000 ms, so a stalled connect or read fails after 30 seconds
                // into the catch branch.
                connectTimeout = 30000
                readTimeout = 30000
                setRequestProperty("connection", "keep-alive")
                setRequestProperty("Content-Encoding", "identity")
                setRequestProperty("Accept-Encoding", "identity")
                setRequestProperty("Charset", "UTF-8")
                setRequestProperty("Accept", "application/json")
                setRequestProperty("Content-Type", "application/json")

                for ((key, value) in mapOf<String, String>()) {
                    setRequestProperty(key, value)
                }

                connect()

                // Request body
                if ("POST" == method) {
                    // The JSONObject in second wins over the JSONArray in third; with neither, an
                    // empty body is still written.
                    val body = (second as JSONObject?)?.toString()
                        ?: (third as JSONArray?)?.toString()
                        ?: ""

                    outputStream.use { os ->
                        OutputStreamWriter(os, StandardCharsets.UTF_8).use { osw ->
                            osw.write(body)
                            osw.flush()
                        }
                    }
                }

                val responseCode = responseCode
                // Only HTTP 200 counts as success; every other status goes to the error branch.
                when (responseCode) {
                    HttpURLConnection.HTTP_OK -> {
                        val response = inputStream
                            .reader(StandardCharsets.UTF_8)
                            .use { reader -> reader.readText() }

                        NetUtils.isDebug()
                        // Invalid JSON throws and is reported through the catch as ActionRunnable(4).
                        val json = JSONObject(response)
                        NetUtils.mainHandler.post(ActionRunnable(3, this@BindingHolder, json))
                    }

                    else -> {
                        // errorStream can be null, for example on a 2xx status other than 200, so
                        // the posted response text may be null.
                        val responseString = errorStream
                            ?.reader(StandardCharsets.UTF_8)
                            ?.use { it.readText() }

                        NetUtils.isDebug()
                        NetUtils.mainHandler.post(ai.dordevik.anurasdk.output.dispatch.ActionRunnable(this@BindingHolder, responseCode, responseString, 3))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            NetUtils.isDebug()
            // Every exception from URL parsing, I/O or JSON parsing is posted to the main handler
            // as a failure instead of being thrown to the caller.
            NetUtils.mainHandler.post(ActionRunnable(4, this@BindingHolder, e))
        } finally {
            // The posted runnables carry already-read text or JSON, so disconnecting here does not
            // affect them.
            connection?.disconnect()
        }
    }

    fun flushPreferences() {
        // Pending removals from removePreference are written synchronously by commit.
        val editor = third as SharedPreferences.Editor?

        editor?.commit()

        if (second as SharedPreferences? != null) {
            val context = fourth as Context?
            if (context != null) {
                // Reopens the file under the name in first, so later reads go through a fresh
                // SharedPreferences from the context.
                second = context.getSharedPreferences(first as String, Context.MODE_PRIVATE)
            }
        }
    }

    fun removePreference(key: String) {
        when {
            // Empty keys and the key "t" are ignored, so they can never be removed through this
            // method.
            TextUtils2.isEmpty(key) -> {}

            key == "t" -> {}

            else -> {
                // The Editor is created on the first removal and reused; nothing is persisted
                // until flushPreferences commits it.
                if (third as SharedPreferences.Editor? == null) {
                    val sharedPreference = second as SharedPreferences?
                    if (sharedPreference != null) {
                        third = sharedPreference.edit()
                    }
                }

                (third as SharedPreferences.Editor?)?.remove(key)
            }
        }
    }

    // get() was Firebase transport's SchedulerModule factory, which R8 merged in.

    fun refresh() {
        NetUtils.executor.execute(RequestTask(this, 0))
    }

    override fun handleResponse(json: JSONObject) {
        try {
            // Only ret 200 reaches the DataReceiver in first; a missing ret or data key, or a
            // failed cast, ends in the log line instead.
            if (json.getInt("ret") == 200) {
                val onSuccessCallback = (first as DataReceiver)

                val data = json.getJSONObject("data")
                onSuccessCallback.receive(data)
            }
        } catch (e: Exception) {
            NetLog.log("AppLogReporter", "sendEvent success, but parse result fail")
        }
    }

    override fun handleError(code: Int) {
        // Uses another slot layout: second holds the event JSON, third its Int type and fourth the
        // EventStorage.
        val body = second as JSONObject
        NetLog.log("AppLogReporter", "sendEvent fail, errorCode=", code)
        try {
            // When put fails, the event is still saved, only without its type.
            body.put("type", third as Int)
        } catch (e: JSONException) {
        }

        val callback = (fourth as EventStorage)
        callback.save(body)
    }

    companion object {

        /**
         * Puts the resource name of the absent ID into the message, so a layout mismatch names the
         * exact view.
         */
        private fun missingView(root: View, id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        @JvmStatic
        fun inflateDietFoodItem(inflater: LayoutInflater, parent: ViewGroup?): BindingHolder {
            // attachToRoot is false, so the caller or adapter decides where the row is attached.
            val rootView = inflater.inflate(R.layout.aijkjcy_layout_diet_food_item, parent, false)

            val icon = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.iv_food)
                ?: throw missingView(rootView, R.id.iv_food)
            // next_page must exist in the layout but is not stored in any slot.
            ViewBindings.findChildViewById<ImageView>(rootView, R.id.next_page)
                ?: throw missingView(rootView, R.id.next_page)
            val calorieText = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_cal)
                ?: throw missingView(rootView, R.id.tv_cal)
            val nameText = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_name)
                ?: throw missingView(rootView, R.id.tv_name)

            // Kind 18 makes getRoot return the LinearLayout; the icon, calorie text and name text
            // go in slots two to four.
            return BindingHolder(18, rootView as LinearLayout, icon, calorieText, nameText)
        }

        @JvmStatic
        fun inflateFoodIngredientsItem(inflater: LayoutInflater, parent: ViewGroup?): BindingHolder {
            val rootView = inflater.inflate(R.layout.aijkjcy_layout_food_ingredients_item, parent, false)

            val input = ViewBindings.findChildViewById<EditText>(rootView, R.id.et_add)
                ?: throw missingView(rootView, R.id.et_add)
            val clearBtn = ViewBindings.findChildViewById<ImageView>(rootView, R.id.iv_close)
                ?: throw missingView(rootView, R.id.iv_close)
            val editBtn = ViewBindings.findChildViewById<ImageView>(rootView, R.id.iv_edit)
                ?: throw missingView(rootView, R.id.iv_edit)

            // Kind 20 falls through to getRoot's FrameLayout branch, which matches the root cast
            // here.
            return BindingHolder(20, rootView as FrameLayout, input, clearBtn, editBtn)
        }
    }
}

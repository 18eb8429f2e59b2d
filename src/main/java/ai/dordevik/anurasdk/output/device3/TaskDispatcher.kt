package ai.dordevik.anurasdk.output.device3

import ai.dordevik.anurasdk.output.analytics.AnalyticsHolder
import ai.dordevik.anurasdk.output.animation.CompositionFactory
import ai.dordevik.anurasdk.output.animation.CompositionResult
import ai.dordevik.anurasdk.output.applog.AppLogDatabase
import ai.dordevik.anurasdk.output.applog.AppLogDispatcher
import ai.dordevik.anurasdk.output.applog.AppLogGlobals
import ai.dordevik.anurasdk.output.applog.PendingEvent
import ai.dordevik.anurasdk.output.applog.UploadCallback
import ai.dordevik.anurasdk.output.backend.SendResponse
import ai.dordevik.anurasdk.output.backend.TransportBackend
import ai.dordevik.anurasdk.output.codec.EncodingException
import ai.dordevik.anurasdk.output.common.EventLogger
import ai.dordevik.anurasdk.output.common.LogTags
import ai.dordevik.anurasdk.output.common.TelemetryClient
import ai.dordevik.anurasdk.output.common.TelemetryLogger
import ai.dordevik.anurasdk.output.common.TelemetryOptions
import ai.dordevik.anurasdk.output.core.HttpRequestSpec
import ai.dordevik.anurasdk.output.core.ResourceHandle
import ai.dordevik.anurasdk.output.coroutines.CoroutineStarter
import ai.dordevik.anurasdk.output.coroutines.DispatcherProvider
import ai.dordevik.anurasdk.output.drawable.LazyDrawableResource
import ai.dordevik.anurasdk.output.encoding.JsonEncoderConfig
import ai.dordevik.anurasdk.output.encoding.JsonValueEncoder
import ai.dordevik.anurasdk.output.errors.HttpStatusException
import ai.dordevik.anurasdk.output.function.RequestFunction
import ai.dordevik.anurasdk.output.honor.OaidService
import ai.dordevik.anurasdk.output.honor.OaidServiceProxy
import ai.dordevik.anurasdk.output.honor.OaidServiceStub
import ai.dordevik.anurasdk.output.http.BodyConverter
import ai.dordevik.anurasdk.output.http.HttpCall
import ai.dordevik.anurasdk.output.http.HttpCallback
import ai.dordevik.anurasdk.output.http.HttpResponse
import ai.dordevik.anurasdk.output.http.ResponseFuture
import ai.dordevik.anurasdk.output.inject.ValueProvider
import ai.dordevik.anurasdk.output.logging.DebugLog
import ai.dordevik.anurasdk.output.login.PaySuccessJob
import ai.dordevik.anurasdk.output.login.SubGuideLoginDialog
import ai.dordevik.anurasdk.output.oaid.OaidBinderHandler
import ai.dordevik.anurasdk.output.oaid.OaidRequest
import ai.dordevik.anurasdk.output.options.DecodeOptions
import ai.dordevik.anurasdk.output.pay.PayLoginCallback
import ai.dordevik.anurasdk.output.platform.ContextClient
import ai.dordevik.anurasdk.output.report.PayEventReporter
import ai.dordevik.anurasdk.output.storage.EventDatabaseHelper
import ai.dordevik.anurasdk.output.supply.KindedSupplier
import ai.dordevik.anurasdk.output.transcode.ResourceConverter
import ai.dordevik.anurasdk.output.transport.LogBatch
import ai.dordevik.anurasdk.output.transport.LogResponseParser
import ai.dordevik.anurasdk.output.viewmodel.BackHomeViewModel

import android.content.Context
import android.content.res.Resources
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.RemoteException
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding

import com.velsaren.monitor.R
import com.velsaren.monitor.db.model.BloodPressure
import com.velsaren.monitor.db.model.Pulse
import com.velsaren.monitor.feature.measure.back.ui.fragment.HeartRateDetailFragment
import com.velsaren.monitor.feature.pulse.back.home.ui.fragment.BackCameraHomeFragment
import com.velsaren.monitor.feature.pulse.back.home.ui.fragment.BackHomeFragment
import com.alipay.sdk.app.AuthTask
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.tools.pay.PaySdk

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.Collections
import java.util.Optional
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import java.util.zip.ZipInputStream

import okhttp3.ResponseBody

import org.json.JSONObject

/**
 * Behaviour depends on kind, and each interface method casts target to the type that method needs,
 * so a wrong kind and target pairing fails with ClassCastException when the method is called, not
 * when the object is built.
 */
class TaskDispatcher : ValueProvider, OaidBinderHandler, OnChartValueSelectedListener, UploadCallback, RequestFunction, PayLoginCallback, HttpCallback, BodyConverter, ResourceConverter, ViewBinding {
    val kind: Int
    val target: Any?

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    constructor(kind: Int, target: Any?, extra: Any?) : this(kind, target) {}

    constructor(context: Context) {
        kind = 3
        // Both required builder properties are always set here.
        val setFlags = (1 or 2).toByte()
        if (setFlags.toInt() == 3) {
            val options = TelemetryOptions()
            target = KindedSupplier(
                3,
                TelemetryLogger(context, ContextClient(context), TelemetryClient(context, options))
            )
        } else {
            // Each clear bit adds the name of its missing property; flags of 1 would give "
            // firelogEventType".
            val builder = StringBuilder()
            if ((setFlags.toInt() and 1) == 0) {
                builder.append(" enableFirelog")
            }
            if ((setFlags.toInt() and 2) == 0) {
                builder.append(" firelogEventType")
            }
            throw IllegalStateException("Missing required properties:" + builder.toString())
        }
    }

    /**
     * Kind 16 gets an ArrayList; every other kind gets an ArrayDeque.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            16 -> target = ArrayList<Any?>()
            else -> target = ArrayDeque<Any?>()
        }
    }

    private fun handleStart() {
    }

    private fun handleStop() {
    }

    private fun handleReset() {
    }

    override fun runAuthTask() {
        AuthTask.a(target as AuthTask)
    }

    /**
     * The job runs on IO in the dialog's lifecycleScope, so it is cancelled when the dialog is
     * destroyed.
     */
    override fun onPayResult(type: String) {
        val tracker = AnalyticsHolder.tracker
        PayEventReporter.onPaySuccess(type, "pay_success_1", PaySdk.isVip())
        val dialog = target as SubGuideLoginDialog
        CoroutineStarter.`launch$default`(
            dialog.lifecycleScope, DispatcherProvider.getIO(), null,
            PaySuccessJob(dialog, null), 2, null
        )
    }

    /**
     * Wrapping in Optional turns a null conversion into an empty Optional rather than null.
     */
    override fun convertBody(body: Any?): Any {
        val responseBody = body as ResponseBody
        return Optional.ofNullable((target as BodyConverter).convertBody(responseBody))
    }

    override fun logPayFailure(type: String, code: String, reason: String, msg: String) {
        val message = ("type=" + type + ",code=" + code + ",reason=" + reason
                + ",msg=" + msg)
        val tracker = AnalyticsHolder.tracker
        PayEventReporter.onPayFailure(message, "pay_success_1", PaySdk.isVip())
    }

    override fun showLoginFailed() {
        Toast.makeText(
            (target as SubGuideLoginDialog).requireActivity(),
            R.string.aijkjcy_settings_login_failed,
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * The row is deleted before dispatch, so it is gone even if the listener throws.
     */
    override fun accept2(response: Any?) {
        val json = response as JSONObject
        val database = AppLogDatabase.get(AppLogGlobals.appContext)
        val event = target as PendingEvent
        val eventId = event.rowId
        database.deleteByIds("applog_event", Collections.singletonList(eventId))
        AppLogDispatcher.dispatch(json, event.listener)
    }

    /**
     * A null binder gives null. An in-process binder that already implements OaidService is
     * returned as is; any other binder is wrapped in a proxy.
     */
    override fun toInterface(binder: IBinder?): Any? {
        OaidServiceStub.marker
        if (binder == null) return null
        val targetValue: IInterface? =
            binder.queryLocalInterface("com.hihonor.cloudservice.oaid.IOAIDService")
        if (targetValue != null && targetValue is OaidService) return targetValue
        val proxy = OaidServiceProxy()
        proxy.remote = binder
        return proxy
    }

    /**
     * Kind 9 returns target unchanged. Any other kind needs target to be a TaskDispatcher whose
     * target is a Context, and builds a new helper with schema version 4 on every call.
     */
    override fun get(): Any? {
        val value = target
        when (kind) {
            9 -> return value
            else -> {
                val context = (value as TaskDispatcher).target as Context
                EventDatabaseHelper.schemaSteps
                return EventDatabaseHelper(context, "com.google.android.datatransport.events", 4)
            }
        }
    }

    override fun getRoot(): View {
        return target as LinearLayout
    }

    /**
     * Each cancel pops one pending login, and the dialog closes only once none are left.
     */
    override fun onLoginCancel() {
        val tracker = AnalyticsHolder.tracker
        val vip = PaySdk.isVip()
        EventLogger.log(
            "event_login_cancel",
            mapOf("source" to "pay_success_1", "isVip" to vip.toString())
        )
        val dialog = target as SubGuideLoginDialog
        val pending = dialog.pendingLogins
        pending.pop()
        if (pending.isEmpty()) {
            dialog.closeDialog()
        }
    }

    /**
     * Unsuccessful statuses complete the future with HttpStatusException, so callers see them as
     * failures, not bodies.
     */
    override fun onCallComplete(call: HttpCall, response: HttpResponse) {
        val successful = response.rawResponse.isSuccessful
        val future = target as ResponseFuture
        if (successful) {
            future.complete(response.body)
            return
        }
        future.completeExceptionally(HttpStatusException(response))
    }

    /**
     * Connection and encoding failures come back as a status, not an exception: connect and
     * unknown-host errors give 500, encoding and other IO errors while writing give 400, and the
     * wait time is 0 in both cases.
     */
    @Throws(IOException::class)
    fun sendRequest(chunk: HttpRequestSpec): SendResponse {
        val backend = target as TransportBackend
        LogTags.forName("CctTransportBackend")
        val requestMessage = StringBuilder("Making request to: ")
        val url = chunk.url as URL
        requestMessage.append(url)
        val conn = url.openConnection() as HttpURLConnection
        conn.connectTimeout = 30 * 1000 // this timeout is for connecting
        conn.readTimeout = backend.readTimeout
        conn.doOutput = true
        // Redirects are not followed, so 301, 302 and 307 return with their Location for the
        // caller to retry.
        conn.instanceFollowRedirects = false
        conn.requestMethod = "POST"
        conn.setRequestProperty("User-Agent", "datatransport/2.3.3 android/")
        // This header must match the GZIPOutputStream used for the body below.
        conn.setRequestProperty("Content-Encoding", "gzip")
        conn.setRequestProperty("Content-Type", "application/json")
        conn.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = chunk.apiKey as String?
        if (apiKey != null) {
            conn.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            // The use blocks close in reverse order, so the gzip trailer is written before the
            // request body ends.
            conn.outputStream.use { output ->
                GZIPOutputStream(output).use { gzipOutputStream ->
                    val payload = chunk.payload as LogBatch
                    val writer = BufferedWriter(OutputStreamWriter(gzipOutputStream))
                    val config = backend.dataEncoder.config as JsonEncoderConfig
                    val knownEncoder = JsonValueEncoder(
                        writer,
                        config.objectEncoders,
                        config.valueEncoders,
                        config.fallbackEncoder,
                        config.ignoreNullValues
                    )
                    knownEncoder.encode(payload)
                    knownEncoder.finish()
                    // Flushing pushes the buffered JSON into the gzip stream before it closes; the
                    // writer itself is never closed.
                    knownEncoder.writer.flush()
                }
            }
        } catch (e: ConnectException) {
            Log.e(
                "TransportRuntime." + "CctTransportBackend",
                "Couldn't open connection, returning with 500",
                e
            )
            return SendResponse(500, null, 0L)
        } catch (e: UnknownHostException) {
            Log.e(
                "TransportRuntime." + "CctTransportBackend",
                "Couldn't open connection, returning with 500",
                e
            )
            return SendResponse(500, null, 0L)
        } catch (e: EncodingException) {
            Log.e(
                "TransportRuntime." + "CctTransportBackend",
                "Couldn't encode request, returning with 400",
                e
            )
            return SendResponse(400, null, 0L)
        } catch (e: IOException) {
            Log.e(
                "TransportRuntime." + "CctTransportBackend",
                "Couldn't encode request, returning with 400",
                e
            )
            return SendResponse(400, null, 0L)
        }
        // Reading the status waits until the whole body has been written and closed.
        val responseCode = conn.responseCode
        Log.i("TransportRuntime." + "CctTransportBackend", "Status Code: $responseCode")
        Log.i(
            "TransportRuntime." + "CctTransportBackend", ("Content-Type: "
                    + conn.getHeaderField("Content-Type"))
        )
        Log.i(
            "TransportRuntime." + "CctTransportBackend", ("Content-Encoding: "
                    + conn.getHeaderField("Content-Encoding"))
        )
        if (responseCode == HttpURLConnection.HTTP_MOVED_PERM
            || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
            || responseCode == 307
        ) {
            val redirectedUrl = conn.getHeaderField("Location")
            return SendResponse(responseCode, URL(redirectedUrl), 0L)
        }
        // Any status other than 200 returns without reading the body, including other 2xx codes.
        if (responseCode != HttpURLConnection.HTTP_OK) {
            return SendResponse(responseCode, null, 0L)
        }
        return conn.inputStream.use { inputStream ->
            val inputStream1 =
                if (("gzip" == conn.getHeaderField("Content-Encoding")))
                    GZIPInputStream(inputStream)
                else
                    inputStream
            inputStream1.use { stream ->
                val waitMillis = LogResponseParser.parse(
                    BufferedReader(InputStreamReader(stream))
                ).waitMillis
                SendResponse(responseCode, null, waitMillis)
            }
        }
    }

    /**
     * A null type is treated as JSON. The stream is read as zip if the type contains a zip type or
     * the part of cacheKey before the first "?" ends in ".lottie", e.g. "a/b.lottie?v=2". With a
     * null extension it is parsed directly with no cache key; otherwise it goes to a temp file
     * first.
     */
    @Throws(IOException::class)
    fun loadFromStream(
        cacheKey: String,
        type: String?,
        extension: String?,
        stream: InputStream
    ): CompositionResult<*> {
        var fZipCompressed = false
        val fileType =
            if ((type == null))
                "application/json"
            else
                type
        val cache = target as CompositionCache
        if ((fileType.contains(
                "application/zip"
            ) || fileType.contains(
                "application/x-zip"
            ) || fileType.contains(
                "application/x-zip-compressed"
            ) || (cacheKey.split("\\?".toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()[0].endsWith(".lottie")
                    ))
        ) {
            fZipCompressed = true
        }
        val format: CacheFormat
        val result: CompositionResult<*>
        if (fZipCompressed) {
            DebugLog.instance()
            format = CacheFormat.ZIP
            if (extension == null) {
                result = CompositionFactory.fromZipStream(ZipInputStream(stream), null)
            } else {
                val file: File = cache.writeTempFile(cacheKey, stream, format)
                result = CompositionFactory.fromZipStream(
                    ZipInputStream(FileInputStream(file)),
                    cacheKey
                )
            }
        } else {
            DebugLog.instance()
            format = CacheFormat.JSON
            if (extension == null) {
                result = CompositionFactory.fromJsonStream(stream, null)
            } else {
                val file: File = cache.writeTempFile(cacheKey, stream, format)
                result = CompositionFactory.fromJsonStream(
                    FileInputStream(file.absolutePath),
                    cacheKey
                )
            }
        }

        // Only a successful parse renames the temp file to its final name. A failed rename is only
        // logged and the result is still returned.
        if (extension != null && result.value != null) {
            val fileName = CompositionCache.fileNameFor(cacheKey, format, true)
            val cacheFile = File(cache.cacheDir(), fileName)
            val requestedRenamedFile = File(
                cacheFile.absolutePath.replace(".temp", "")
            )
            val renamed = cacheFile.renameTo(requestedRenamedFile)
            requestedRenamedFile.toString()
            DebugLog.instance()
            if (!renamed) {
                val str = (("Unable to rename cache file " + cacheFile.absolutePath)
                        + " to " + requestedRenamedFile.absolutePath + ".")
                DebugLog.warning(str)
            }
        }
        return result
    }

    override fun onFailure(throwable: Throwable) {
        (target as ResponseFuture).completeExceptionally(throwable)
    }

    override fun onNothingSelected() {
        val currentKind = kind
    }

    /**
     * The chart shows at most 7 right-aligned slots, so x maps to list index x - (7 - size) - 1;
     * with 5 entries, x = 3 gives index 0.
     */
    override fun onValueSelected(e: Entry, h: Highlight) {
        when (kind) {
            5 -> {
                val fragment = target as HeartRateDetailFragment
                val history = fragment.detailViewModel().pulseHistory.value
                if (history != null) {
                    val result = HeartRateDetailFragment.recentEntries(history)
                    if (result.isNotEmpty()) {
                        // Here the index is clamped into the list; the other kinds need x to land
                        // on an existing index.
                        val offset = 7 - result.size
                        // Keep the selection inside the shown entries
                        fragment.selectedIndex = (e.x.toInt() - offset - 1)
                            .coerceIn(0, result.lastIndex.coerceAtLeast(0))
                        fragment.renderChart(result)
                        fragment.showSelection(history, result[fragment.selectedIndex] as Pulse)
                    }
                }
            }
            20 -> {
                val fragment = target as BackCameraHomeFragment
                // This throws if the chart data has not been posted yet; a null pressure list
                // posts a null selection.
                val data = fragment.cameraHomeViewModel().pressureChartData.value!!
                val listSize = (data as List<*>).size
                val selectIndex: Int = 7 - listSize
                val cov = e.x.toInt() - selectIndex - 1
                val vm: BackHomeViewModel = fragment.cameraHomeViewModel()
                val selected = vm.selectedPressure
                val pressures = vm.pressureList.value as List<*>?
                selected.postValue(if (pressures != null) pressures[cov] as BloodPressure else null)
            }
            else -> {
                val fragment = target as BackHomeFragment
                val data = fragment.homeViewModel().pulseChartData.value!!
                val listSize = (data as List<*>).size
                val selectIndex: Int = 7 - listSize
                val cov = e.x.toInt() - selectIndex - 1
                val vm: BackHomeViewModel = fragment.homeViewModel()
                val selected = vm.selectedPulse
                val pulses = vm.pulseList.value as List<*>?
                selected.postValue(if (pulses != null) pulses[cov] as Pulse else null)
            }
        }
    }

    /**
     * A null service gives null; success gives an empty string. Two calls run in order, code 2
     * with the id callback and then code 3 with the state callback.
     */
    @Throws(RemoteException::class)
    override fun invokeRemote(service: Any?): Any? {
        val oaidService = service as OaidService?
        if (oaidService == null) {
            return null
        }
        val request = target as OaidRequest
        val idCallback = request.idCallback
        val remote = (oaidService as OaidServiceProxy).remote
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService")
            data.writeStrongBinder(idCallback)
            // A false return from transact is not treated as an error; failure surfaces only
            // through readException.
            if (!remote.transact(2, data, reply, 0)) {
                OaidServiceStub.marker
            }
            // readException rethrows a remote failure, so the state callback call is skipped if
            // this one fails.
            reply.readException()
        } finally {
            // Parcels are recycled in finally, so they go back to the pool even when transact
            // throws.
            reply.recycle()
            data.recycle()
        }
        val stateCallback = request.stateCallback
        val data2 = Parcel.obtain()
        val reply2 = Parcel.obtain()
        try {
            data2.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService")
            data2.writeStrongBinder(stateCallback)
            if (!remote.transact(3, data2, reply2, 0)) {
                OaidServiceStub.marker
            }
            reply2.readException()
        } finally {
            reply2.recycle()
            data2.recycle()
        }
        return ""
    }

    /**
     * A null resource gives null; otherwise it is wrapped lazily with the Resources held in
     * target.
     */
    override fun transform(resource: ResourceHandle?, options: DecodeOptions?): ResourceHandle? {
        if (resource == null) {
            return null
        }
        return LazyDrawableResource(target as Resources, resource)
    }
}

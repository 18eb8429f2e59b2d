package ai.dordevik.anurasdk.output.adapters2

import ai.dordevik.anurasdk.output.builders.OptionsBuilder
import ai.dordevik.anurasdk.output.callbacks.CallbackAdapter
import ai.dordevik.anurasdk.output.common.ConfigFetcher
import ai.dordevik.anurasdk.output.bloodpressuresheet.BloodPressureSheet
import ai.dordevik.anurasdk.output.common.MultiHolder
import ai.dordevik.anurasdk.output.handlers.IndexedItemListener
import ai.dordevik.anurasdk.output.common.SupportCheck
import ai.dordevik.anurasdk.output.divider.DividerInfo
import ai.dordevik.anurasdk.output.divider.GridInfo
import ai.dordevik.anurasdk.output.encoder.DataEncoder
import ai.dordevik.anurasdk.output.encoder.EncodeOptions
import ai.dordevik.anurasdk.output.eventstore.EventStore
import ai.dordevik.anurasdk.output.exceptions.HttpResponseException
import ai.dordevik.anurasdk.output.exceptions.MissingKeyException
import ai.dordevik.anurasdk.output.executor.BackgroundExecutor
import ai.dordevik.anurasdk.output.codec2.ClassificationMode
import ai.dordevik.anurasdk.output.codec2.ContourMode
import ai.dordevik.anurasdk.output.facedetection.DetectionEventInfo
import ai.dordevik.anurasdk.output.facedetection.DetectorOptions
import ai.dordevik.anurasdk.output.facedetection.EventName
import ai.dordevik.anurasdk.output.facedetection.FaceDetectionLogger
import ai.dordevik.anurasdk.output.facedetection.FaceDetectorOptionsInfo
import ai.dordevik.anurasdk.output.codec2.LandmarkMode
import ai.dordevik.anurasdk.output.facedetection.LogEvent
import ai.dordevik.anurasdk.output.facedetection.LogEventTask
import ai.dordevik.anurasdk.output.facedetection.ModuleType
import ai.dordevik.anurasdk.output.codec2.PerformanceMode
import ai.dordevik.anurasdk.output.gif.GifHeaderReader
import ai.dordevik.anurasdk.output.holders.PairHolder
import ai.dordevik.anurasdk.output.imageheader.EndOfStreamException
import ai.dordevik.anurasdk.output.imageheader.ImageHeaderReader
import ai.dordevik.anurasdk.output.json.JsonTextReader
import ai.dordevik.anurasdk.output.json.JsonTokenType
import ai.dordevik.anurasdk.output.network.CancelableFuture
import ai.dordevik.anurasdk.output.network.HttpResult
import ai.dordevik.anurasdk.output.network.Invocation
import ai.dordevik.anurasdk.output.network.PendingCall
import ai.dordevik.anurasdk.output.network.RemoteCall
import ai.dordevik.anurasdk.output.network.ResponseAdapter
import ai.dordevik.anurasdk.output.network.ResponseConverter
import ai.dordevik.anurasdk.output.network.ResponseListener
import ai.dordevik.anurasdk.output.oaid.IdentifierSource
import ai.dordevik.anurasdk.output.oaid.OaidResult
import ai.dordevik.anurasdk.output.optional.OptionalValue
import ai.dordevik.anurasdk.output.options.OptionValues
import ai.dordevik.anurasdk.output.packet.PacketHeader
import ai.dordevik.anurasdk.output.packetio.PacketListener
import ai.dordevik.anurasdk.output.payment.LoadingCallback
import ai.dordevik.anurasdk.output.permission.PermissionCatalog
import ai.dordevik.anurasdk.output.permissionrequest.PermissionRequest
import ai.dordevik.anurasdk.output.phonelogin.LoginDialogConfig
import ai.dordevik.anurasdk.output.phonelogin.LoginLogger
import ai.dordevik.anurasdk.output.picker.ItemSelectedListener
import ai.dordevik.anurasdk.output.pool.ByteArrayPool
import ai.dordevik.anurasdk.output.random.SecureRandomHolder
import ai.dordevik.anurasdk.output.requesttree.RequestTreeNode
import ai.dordevik.anurasdk.output.requesttree.SupportRequestFragment
import ai.dordevik.anurasdk.output.resources.ContextResources
import ai.dordevik.anurasdk.output.results.JsonResultCallback
import ai.dordevik.anurasdk.output.sync.GuardedSection
import ai.dordevik.anurasdk.output.version.AppVersionReader

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.velsaren.monitor.feature.bloodoxygen.ui.fragment.BloodOxygenDetailFragment
import com.velsaren.monitor.feature.measure.back.ui.fragment.HeartRateDetailFragment
import com.velsaren.monitor.feature.pulse.back.home.ui.fragment.BackCameraHomeFragment
import com.alipay.sdk.app.PayTask
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.android.gms.internal.mlkit_vision_face_bundled.zzst
import com.callaren.phonelogin.PhoneLoginHelper
import com.mobile.auth.gatewayauth.AuthUIControlClickListener

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.Reader
import java.io.UnsupportedEncodingException
import java.lang.reflect.Method
import java.lang.reflect.Type
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit

import kotlin.coroutines.Continuation

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

/**
 * One class serving many callback roles. `kind` picks the role and `delegate` holds the object
 * that role works on. Each method casts `delegate` to its own type, so calling a method meant for
 * a different kind throws ClassCastException.
 */
class WxApiHolder @JvmOverloads constructor(@JvmField val kind: Int, @JvmField var delegate: Any? = null) :
    JsonResultCallback, IdentifierSource, OnChartValueSelectedListener, ItemSelectedListener,
    DataEncoder, LoadingCallback, ImageHeaderReader,
    AuthUIControlClickListener,
    GuardedSection, ResponseListener, ResponseAdapter,
    ResponseConverter, RequestTreeNode,
    ViewBinding {
    private fun reset() {}

    private fun release() {}

    private fun close() {}

    companion object {
        // Concatenates the packet fields in their wire order
        @JvmStatic
        @Throws(UnsupportedEncodingException::class)
        fun encodePacket(
            prefix: String, timestamp: Long, header: PacketHeader, counter: Short,
            listener: PacketListener?
        ): WxApiHolder {
            val head = byteArrayOf(1)
            // Only the low 8 bits of the first two characters are kept. A prefix shorter than 2
            // characters throws StringIndexOutOfBoundsException.
            val firstChar = (prefix[0].code and 255).toByte()
            val secondChar = (prefix[1].code and 255).toByte()
            // The timestamp is written little-endian as 8 bytes, low byte first. For example,
            // 0x0102 becomes 02 01 00 00 00 00 00 00.
            val timeBytes =
                byteArrayOf(
                    timestamp.toByte(),
                    (timestamp shr 8).toByte(),
                    (timestamp shr 16).toByte(),
                    (timestamp shr 24).toByte(),
                    (timestamp shr 32).toByte(),
                    (timestamp shr 40).toByte(),
                    (timestamp shr 48).toByte(),
                    (timestamp shr 56).toByte()
                )
            val nonce = ByteArray(2)
            SecureRandomHolder.get().nextBytes(nonce)
            // The header is refreshed before its marker, flags and data are read, so the packet
            // carries the refreshed values.
            header.refresh()
            val markerBytes = byteArrayOf(header.marker)
            val flagBytes = byteArrayOf(header.flags)
            val dataBytes = header.data.clone()
            val counterInt = counter.toInt()
            // The counter is written little-endian in two bytes. For example, 0x1234 becomes 34
            // 12.
            val counterBytes = byteArrayOf(counter.toByte(), (counterInt shr 8).toByte())
            val nonce2 = ByteArray(2)
            SecureRandomHolder.get().nextBytes(nonce2)
            val zeroByte = byteArrayOf(0)
            val emptyBytes = ByteArray(0).clone()
            val nonce3 = ByteArray(4)
            SecureRandomHolder.get().nextBytes(nonce3)
            var index: Int
            // This is the wire order. The total size is 24 + data.size bytes:
            // 1+2+8+2+1+1+data+2+2+1+0+4.
            val parts = arrayOf(
                head,
                byteArrayOf(firstChar, secondChar),
                timeBytes,
                nonce,
                markerBytes,
                flagBytes,
                dataBytes,
                counterBytes,
                nonce2,
                zeroByte,
                emptyBytes,
                nonce3
            )
            var length = 0
            index = 0
            // The bound of 12 must match the number of entries in `parts`.
            while (index < 12) {
                length += parts[index].size
                index++
            }
            var packet: ByteArray? = null
            var offset = 0
            for (partIndex in 0..11) {
                val part = parts[partIndex]
                if (packet == null) {
                    // The first part seeds an array of the full length, zero-padded by copyOf.
                    // Later parts are written in at the running offset.
                    packet = part.copyOf(length)
                    offset = part.size
                } else {
                    System.arraycopy(part, 0, packet, offset, part.size)
                    offset += part.size
                }
            }
            // Kind 7 holds the packet bytes.
            return WxApiHolder(7, packet)
        }
    }

    /**
     * The values are copied into a read-only map, so later changes to `options` do not show
     * through.
     */
    constructor(options: OptionValues) : this(4, Collections.unmodifiableMap(HashMap(options.values)))

    constructor(context: Context) : this(9, ContextResources(context))

    constructor(drawable: Drawable) : this(5, drawable)

    /**
     * Only the root view is stored; the RecyclerView is not kept.
     */
    constructor(rootView: ConstraintLayout, view: RecyclerView) : this(28, rootView)

    constructor(gson: com.google.gson.a, adapter: com.google.gson.b<*>) : this(19, adapter)

    /**
     * Kind 20 keeps an empty deque that recycle() uses as a parser pool.
     */
    constructor() : this(20, ArrayDeque<Any>(0))

    @Throws(IOException::class)
    override fun encode(data: Any?, file: File, options: EncodeOptions): Boolean {
        val stream = data as InputStream
        val pool = delegate as ByteArrayPool
        // A 64 KiB buffer is borrowed from the pool. Every exit path puts it back.
        val buffer = pool.get(ByteArray::class.java, 65536) as ByteArray
        var success = false
        var outputStream: OutputStream? = null
        try {
            // Closing inside the try means a failed close on flush counts as failure and the
            // method returns false.
            outputStream = FileOutputStream(file)
            while (true) {
                val read = stream.read(buffer)
                if (read == -1) {
                    break
                }
                outputStream.write(buffer, 0, read)
            }
            outputStream.close()
            success = true
        } catch (e: IOException) {
            // An IOException is swallowed. The method returns false, and the file may be partly
            // written.
            Log.isLoggable("StreamEncoder", 3)
        } catch (e: Throwable) {
            // Any other throwable closes the stream and returns the pooled buffer before
            // rethrowing, so the pool never loses it.
            if (outputStream != null) {
                try {
                    outputStream.close()
                } catch (ignored: IOException) {
                }
            }
            pool.put(buffer)
            throw e
        }
        // Reached after success or after an IOException. Closing an already closed
        // FileOutputStream has no effect.
        if (outputStream != null) {
            try {
                outputStream.close()
            } catch (ignored: IOException) {
            }
        }
        pool.put(buffer)
        return success
    }

    override fun dismissLoading() {
        (delegate as PayTask).dismissLoading()
    }

    @Synchronized
    fun recycle(parser: GifHeaderReader) {
        // References are cleared before pooling, so an idle parser does not keep the previous
        // image's bytes. The method is synchronized because ArrayDeque is not thread-safe.
        parser.rawData = null
        parser.header = null
        (delegate as ArrayDeque<GifHeaderReader>).offer(parser)
    }

    fun detectFaces(options: zzst, eventName: EventName, eventInfo: DetectionEventInfo) {
        val builder = OptionsBuilder(1)
        // Each option field equal to 2 selects the fuller mode. Any other value selects the
        // minimal mode.
        builder.classificationMode = if (options.c == 2) ClassificationMode.ALL_CLASSIFICATIONS else ClassificationMode.NO_CLASSIFICATIONS
        builder.landmarkMode = if (options.b == 2) LandmarkMode.ALL_LANDMARKS else LandmarkMode.NO_LANDMARKS
        builder.contourMode = if (options.d == 2) ContourMode.ALL_CONTOURS else ContourMode.NO_CONTOURS
        builder.performanceMode = if (options.a == 2) PerformanceMode.ACCURATE else PerformanceMode.FAST
        builder.minFaceSize = options.f
        builder.trackingEnabled = options.e
        val detectorOptions = DetectorOptions(builder)
        val isCreate = if (eventName == EventName.OPTIONAL_MODULE_FACE_DETECTION_CREATE) 1 else 0
        val moduleType = ModuleType.TYPE_THICK
        val logger = delegate as FaceDetectionLogger
        val lastLogTimes = logger.lastLogTimes as HashMap<EventName, Long>
        // elapsedRealtime is monotonic, so wall-clock changes cannot shorten or stretch the
        // 30-second window.
        val elapsedRealTime = SystemClock.elapsedRealtime()
        // Logs the same event at most once every 30 seconds
        if (lastLogTimes[eventName] == null || elapsedRealTime - lastLogTimes[eventName]!! > TimeUnit.SECONDS.toMillis(30L)) {
            // The time is recorded before the event is built, so repeats stay suppressed for 30 s
            // even if a later step throws.
            lastLogTimes[eventName] = elapsedRealTime
            val holder = MultiHolder(1, false)
            holder.type = moduleType
            val pair = PairHolder(5, false)
            pair.first = detectorOptions
            pair.second = eventInfo
            holder.payload = FaceDetectorOptionsInfo(pair)
            val event = LogEvent(holder, isCreate)
            val versionOverride: OptionalValue = logger.versionOverride
            // A present version override wins; otherwise the version is read from the app context.
            val version = if (versionOverride.isPresent()) {
                versionOverride.get() as String
            } else {
                AppVersionReader.instance.versionOf(logger.appContext)
            }
            BackgroundExecutor.INSTANCE.execute(LogEventTask(logger, event, eventName, version))
        }
    }

    override fun getRoot(): View {
        // Kind 27 has a FrameLayout root. Every other kind is cast to ConstraintLayout.
        return when (kind) {
            27 -> delegate as FrameLayout
            else -> delegate as ConstraintLayout
        }
    }

    override fun adapt(call: PendingCall): Any {
        // The future is returned immediately. The callback adapter completes it when the enqueued
        // call finishes.
        val future = CancelableFuture(call)
        call.enqueue(CallbackAdapter(11, future))
        return future
    }

    fun dividerDrawable(divider: DividerInfo, grid: GridInfo): Drawable {
        return delegate as Drawable
    }

    override fun onResponse(call: RemoteCall, response: HttpResult) {
        val successful = response.raw.isSuccessful
        val continuation = delegate as Continuation<Any?>
        if (successful) {
            val body = response.body
            // A successful response with no body fails the coroutine, naming the declaring
            // interface method. The request must carry an Invocation tag, or the `!!` throws.
            if (body == null) {
                val tag = call.request().tag(Invocation::class.java)!!
                val method: Method = tag.method
                val declaringClass = method.declaringClass
                val message = "Response from " + declaringClass.name + "." + method.name +
                        " was null but response body type was declared as non-null"
                continuation.resumeWith(Result.failure(KotlinNullPointerException(message)))
                return
            }
            continuation.resumeWith(Result.success(body))
            return
        }
        // Any unsuccessful status resumes with HttpResponseException wrapping the whole response.
        continuation.resumeWith(Result.failure(HttpResponseException(response)))
    }

    override fun onFailure(th: Throwable) {
        (delegate as Continuation<Any?>).resumeWith(Result.failure(th))
    }

    override fun onClick(str: String, context: Context?, data: String?) {
        var jSONObject: JSONObject?
        try {
            // Null or empty data gives a null object. Malformed data gives an empty object.
            jSONObject = if (!TextUtils.isEmpty(data)) JSONObject(data!!) else null
        } catch (e: JSONException) {
            jSONObject = JSONObject()
        }
        val config = delegate as LoginDialogConfig
        // Codes 700000, 700010 and 700011 close the login page. Codes 700004 and 700009 open the
        // protocol using the name and url from data.
        when (str) {
            "700000" -> {
                LoginLogger.log("DialogBottomConfig", "点击了授权页默认返回按钮")
                config.authHelper.quitLoginPage()
            }
            "700002" -> {
                if (PhoneLoginHelper.plCallback != null && jSONObject!!.optBoolean("isChecked")) {
                    // a checked protocol box needs no further handling
                }
            }
            "700003" -> {
                PhoneLoginHelper.setOneKeyPrivacyState(
                    jSONObject?.optBoolean("isChecked") ?: false
                )
                LoginLogger.log(
                    "DialogBottomConfig",
                    "checkbox状态变为" + jSONObject!!.optBoolean("isChecked")
                )
            }
            "700004" -> {
                val name = jSONObject!!.optString("name")
                val url = jSONObject.optString("url")
                LoginLogger.log("DialogBottomConfig", "点击协议，name: $name, url: $url")
                config.openProtocol(url, name)
            }
            "700009" -> {
                val name2 = jSONObject!!.optString("name")
                val url2 = jSONObject.optString("url")
                LoginLogger.log("DialogBottomConfig", "二次弹窗点击协议，name: $name2, url: $url2")
                config.openProtocol(url2, name2)
            }
            "700010" -> {
                LoginLogger.log(
                    "DialogBottomConfig",
                    "用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制"
                )
                config.authHelper.quitLoginPage()
            }
            "700011" -> {
                LoginLogger.log(
                    "DialogBottomConfig",
                    "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制"
                )
                config.authHelper.quitLoginPage()
            }
            "700001" -> LoginLogger.log("DialogBottomConfig", "点击了授权页默认切换其他登录方式")
            else -> {
                LoginLogger.log(
                    "DialogBottomConfig",
                    "code " + str + "jsonObj = " + jSONObject!!.toString()
                )
            }
        }
    }

    /**
     * A null context reports unsupported without running the check.
     */
    override fun isSupported(context: Context?): Boolean {
        return if (context != null) {
            (delegate as SupportCheck).check(context) as Boolean
        } else false
    }

    override fun getOaid(context: Context): OaidResult? {
        val CONTENT_URI: Uri = Uri.parse("content://com.meizu.flyme.openidsdk/")
        val contentResolver: ContentResolver = context.contentResolver
        var cursor: Cursor? = null
        var result: OaidResult? = null
        try {
            cursor = contentResolver.query(CONTENT_URI, null, null, arrayOf("oaid"), null)
            // If the resolver returns no cursor, there is no result at all.
            if (cursor == null) {
                return null
            }
            result = OaidResult()
            var string: String? = null
            // An empty cursor makes getString throw, and the catch turns that into null. A missing
            // "value" column still returns a result with a null oaid.
            if (!cursor.isClosed) {
                cursor.moveToFirst()
                val columnIndex: Int = cursor.getColumnIndex("value")
                if (columnIndex >= 0) {
                    string = cursor.getString(columnIndex)
                }
            }
            result.oaid = string
        } catch (th: Throwable) {
            try {
                th.printStackTrace()
            } finally {
                cursor?.close()
            }
            return null
        }
        cursor?.close()
        return result
    }

    override fun execute(): Any? {
        val store = delegate as EventStore
        // Rows strictly older than the cutoff are deleted. For example, time 1,000,000 and age
        // 600,000 delete rows with timestamp_ms below 400,000.
        val cutoff = store.clock.getTime() - store.config.cleanUpAgeMillis
        val database: SQLiteDatabase = store.getDatabase()
        // The delete commits only if setTransactionSuccessful runs. An exception rolls it back.
        // The return value is the deleted row count.
        database.beginTransaction()
        try {
            val delete =
                database.delete("events", "timestamp_ms < ?", arrayOf(cutoff.toString()))
            database.setTransactionSuccessful()
            return delete
        } finally {
            database.endTransaction()
        }
    }

    @Throws(IOException::class)
    override fun readByte(): Short {
        // Returns 0..255 as a Short. End of stream (-1) becomes EndOfStreamException.
        val read: Int = (delegate as InputStream).read()
        if (read != -1) {
            return read.toShort()
        }
        throw EndOfStreamException()
    }

    @Throws(IOException::class)
    override fun readInt16(): Int {
        // Big-endian: the first byte read is the high byte. Kotlin evaluates the left operand
        // first, so bytes 0x01 then 0x02 give 258.
        return (readByte().toInt() shl 8) or readByte().toInt()
    }

    @Throws(IOException::class)
    override fun readFully(length: Int, buffer: ByteArray): Int {
        var total = 0
        var read = 0
        // Loops because a single read may return fewer bytes than requested.
        while (total < length) {
            read = (delegate as InputStream).read(buffer, total, length - total)
            if (read == -1) {
                break
            }
            total += read
        }
        // A short read at end of stream returns the partial count. EndOfStreamException is thrown
        // only when nothing was read and the stream ended. A length of 0 returns 0.
        if (total != 0 || read != -1) {
            return total
        }
        throw EndOfStreamException()
    }

    @Throws(IOException::class)
    override fun skip(n: Long): Long {
        // A negative count skips nothing.
        if (n < 0L) return 0L
        var remaining = n
        while (remaining > 0L) {
            val stream = delegate as InputStream
            val skipped = stream.skip(remaining)
            if (skipped > 0L) {
                remaining -= skipped
                continue
            }
            // skip() may return 0 without the stream having ended. Reading one byte tells a
            // stalled skip apart from end of stream.
            if (stream.read() == -1) {
                // Stream exhausted
                break
            }
            remaining -= 1L
        }
        // This is the number of bytes actually skipped. It is less than n only when the stream
        // ended first.
        return n - remaining
    }

    fun buildPermissionRequest(vararg permissions: String): PermissionRequest {
        val permissionList = permissions.toList()

        // LinkedHashSet keeps the requested order and drops duplicates.
        val normalPermissions = LinkedHashSet<String>()
        val specialPermissions = LinkedHashSet<String>()
        val sdkVersion = Build.VERSION.SDK_INT
        val fragment = this.delegate as Fragment
        val targetSdkVersion = fragment.requireContext().applicationInfo.targetSdkVersion

        for (it in permissionList) {
            if (PermissionCatalog.specialPermissions.contains(it)) {
                specialPermissions.add(it)
            } else {
                normalPermissions.add(it)
            }
        }

        // On API 29, and on 30 when targeting below 30, background location is moved into the
        // normal batch.
        if (specialPermissions.contains("android.permission.ACCESS_BACKGROUND_LOCATION")
            && (sdkVersion == 29 || sdkVersion == 30 && targetSdkVersion < 30)
        ) {
            specialPermissions.remove("android.permission.ACCESS_BACKGROUND_LOCATION")
            normalPermissions.add("android.permission.ACCESS_BACKGROUND_LOCATION")
        }
        // On API 33+ with target 33+, notifications go in the normal batch as a runtime
        // permission.
        if (specialPermissions.contains("android.permission.POST_NOTIFICATIONS") && sdkVersion >= 33 && targetSdkVersion >= 33) {
            specialPermissions.remove("android.permission.POST_NOTIFICATIONS")
            normalPermissions.add("android.permission.POST_NOTIFICATIONS")
        }

        return PermissionRequest().apply {
            this.themeColor = -1
            this.grantedPermissions = LinkedHashSet<String>()
            this.deniedPermissions = LinkedHashSet<String>()
            this.permanentDeniedPermissions = LinkedHashSet<String>()
            this.tempPermanentDeniedPermissions = LinkedHashSet<String>()
            this.permissionsWontRequest = LinkedHashSet<String>()
            this.forwardPermissions = LinkedHashSet<String>()
            this.pendingPermissions = LinkedHashSet<String>()
            this.activity = fragment.requireActivity()
            this.fragment = fragment
            this.normalPermissions = normalPermissions
            this.specialPermissions = specialPermissions
        }
    }

    override fun onValueSelected(e: Entry, h: Highlight) {
        when (kind) {
            10 -> {
                // Only selections on the first data set are handled.
                if (h.dataSetIndex == 0) {
                    val fragment = delegate as BloodOxygenDetailFragment
                    val chartRecords = fragment.viewModel.chartRecords.value
                    if (chartRecords != null) {
                        // Up to 7 points sit on x = 1..7, right-aligned, with `offset` empty slots
                        // in front. With 5 records, offset is 2, so x=3 maps to index 0 and x=7
                        // maps to index 4.
                        val offset = 7 - chartRecords.size
                        // The index is clamped so taps on the empty leading slots pick the first
                        // record. An empty list clamps to 0, which the size check below then
                        // rejects.
                        val value = (e.x.toInt() - offset - 1).coerceIn(
                            0,
                            chartRecords.lastIndex.coerceAtLeast(0)
                        )
                        if (value >= 0 && value < chartRecords.size) {
                            val viewModel = fragment.viewModel
                            val records = viewModel.records.value
                            if (records != null && value >= 0 && value < records.size) {
                                viewModel.selectedRecord.value = records[value]
                            }
                        }
                    }
                }
            }
            6 -> {
                val fragment = delegate as HeartRateDetailFragment
                val list = fragment.viewModel.pulseRecords.value
                if (list != null) {
                    val all = HeartRateDetailFragment.recentPulses(list)
                    if (!all.isEmpty()) {
                        val offset = 7 - all.size
                        fragment.selectedIndex = (e.x.toInt() - offset - 1).coerceIn(
                            0,
                            all.lastIndex.coerceAtLeast(0)
                        )
                        // selectedIndex is set first, so both updateChart and showPulse see the
                        // new selection.
                        fragment.updateChart(all)
                        fragment.showPulse(list, all[fragment.selectedIndex])
                    }
                }
            }
            else -> {
                val fragment = delegate as BackCameraHomeFragment
                val chartRecords = fragment.viewModel.chartRecords.value!!
                val offset = 7 - chartRecords.size
                // This index is not clamped. x must map into `records`, or the lookup throws.
                // postValue delivers later on the main thread, unlike the setValue used for blood
                // oxygen.
                val value = e.x.toInt() - offset - 1
                val viewModel = fragment.viewModel
                val records = viewModel.records.value
                viewModel.selectedRecord.postValue(if (records != null) records[value] else null)
            }
        }
    }

    override fun onNothingSelected() {
    }

    override fun getType(): Type? {
        return delegate as Type?
    }

    @Throws(IOException::class)
    override fun convertBody(value: Any?): Any? {
        val responseBody = value as ResponseBody
        val reader: Reader = responseBody.charStream()
        val jsonReader = JsonTextReader(reader)
        // Parsing is strict. Trailing content after the value raises MissingKeyException.
        jsonReader.lenient = false
        try {
            val result: Any? = (delegate as com.google.gson.b<*>).b(jsonReader)
            if (jsonReader.peek() != JsonTokenType.END_DOCUMENT) {
                throw MissingKeyException("JSON document was not fully consumed.")
            }
            return result
        } finally {
            // The body is closed on every path, including parse failures.
            responseBody.close()
        }
    }

    override fun toString(): String {
        return when (kind) {
            21 -> super.toString() + "{fragment=" + (delegate as SupportRequestFragment) + "}"
            else -> super.toString()
        }
    }

    override fun onResult(data: JSONObject) {
        val jsonObjectResult = data.optInt("ret")
        val fetcher = delegate as ConfigFetcher
        // Only ret 200 with a "data" object counts. A rejected config, missing data or any other
        // ret finishes with false. On success finish is not called here.
        if (jsonObjectResult == 200) {
            val config = data.optJSONObject("data")
            if (config != null) {
                if (!fetcher.applyConfig(config)) {
                    fetcher.finish(false)
                }
                return
            }
        }
        fetcher.finish(false)
    }

    override fun onError(errorCode: Int) {
        (delegate as ConfigFetcher).finish(false)
    }

    /** The blood pressure sheet's systolic wheel, whose body now stands in handlers.IndexedItemListener. */
    override fun onItemSelected(position: Int) {
        IndexedItemListener(12, delegate as BloodPressureSheet).onItemSelected(position)
    }

}

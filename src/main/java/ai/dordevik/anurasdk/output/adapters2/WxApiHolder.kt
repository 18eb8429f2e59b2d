/*
 * Acts as one adapter for many unrelated callbacks: the integer kind and an untyped delegate are
 * fixed at construction, and each callback casts the delegate to the type it needs. It can serve
 * as a view binding, a divider drawable source, a login auth page click handler, an identifier
 * provider that reads a content provider, a chart selection listener, a config load callback and a
 * wheel picker listener. Only getRoot and onValueSelected branch on kind. The other callbacks
 * depend only on the delegate's runtime type, so a delegate of the wrong type fails with
 * ClassCastException at the cast.
 */
package ai.dordevik.anurasdk.output.adapters2

import ai.dordevik.anurasdk.output.bloodpressuresheet.BloodPressureSheet
import ai.dordevik.anurasdk.output.cache.BaseOaidProvider
import ai.dordevik.anurasdk.output.ranges.PressureRanges
import ai.dordevik.anurasdk.output.identifier.IdentifierSource
import ai.dordevik.anurasdk.output.identifier.OaidResult
import ai.dordevik.anurasdk.output.layout.DividerParams
import ai.dordevik.anurasdk.output.layout.Grid
import ai.dordevik.anurasdk.output.phonelogin.LoginUiConfigurator
import ai.dordevik.anurasdk.output.phonelogin.Logger2
import ai.dordevik.anurasdk.output.report.LoadCallback
import ai.dordevik.anurasdk.output.task.CheckTask
import ai.dordevik.anurasdk.output.viewmodel.BackHomeViewModel

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.velsaren.monitor.feature.bloodoxygen.ui.fragment.BloodOxygenDetailFragment
import com.callaren.phonelogin.PhoneLoginHelper
import com.contrarywind.listener.OnItemSelectedListener
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.mobile.auth.gatewayauth.AuthUIControlClickListener

import org.json.JSONException
import org.json.JSONObject

/**
 * kind and delegate are the only state. delegate is a var, so a caller can replace it after
 * construction, and every later cast sees the new object.
 */
class WxApiHolder @JvmOverloads constructor(@JvmField val kind: Int, @JvmField var delegate: Any? = null) :
    LoadCallback, IdentifierSource, OnChartValueSelectedListener, OnItemSelectedListener,
    AuthUIControlClickListener,
    ViewBinding {
    // The libraries' own kinds go: a vendor SDK's packet framing (encodePacket, its PacketHeader and
    // PacketListener exist nowhere), Glide's StreamEncoder (encode), GifHeaderParserPool (kind 20:
    // recycle), DefaultImageHeaderParser.StreamReader (readByte, readInt16, readFully, skip), Options
    // (kind 4), its context resources (kind 9) and SupportRequestManagerFragment's tree node (kind 21:
    // toString); the Alipay SDK's PayTask loading callback (dismissLoading); ML Kit face detection's
    // telemetry logger (detectFaces, not served); Retrofit's CompletableFuture call adapter (adapt),
    // KotlinExtensions.await callback (onResponse, onFailure) and response type (getType);
    // converter-gson's GsonResponseBodyConverter (kind 19: convertBody); Firebase transport-runtime's
    // SQLiteEventStore clean-up (execute); PermissionX's PermissionMediator.permissions
    // (buildPermissionRequest).

    constructor(drawable: Drawable) : this(5, drawable)

    /**
     * Only the root layout is stored, under kind 28. The RecyclerView argument is dropped.
     */
    constructor(rootView: ConstraintLayout, view: RecyclerView) : this(28, rootView)

    override fun getRoot(): View {
        return when (kind) {
            // Kind 27 needs a FrameLayout delegate. Every other kind, including the Drawable kind
            // 5, is cast to ConstraintLayout.
            27 -> delegate as FrameLayout
            else -> delegate as ConstraintLayout
        }
    }

    fun dividerDrawable(divider: DividerParams, grid: Grid): Drawable {
        // divider and grid are ignored, so every call returns the same delegate instance.
        return delegate as Drawable
    }

    override fun onClick(str: String, context: Context?, data: String?) {
        var jSONObject: JSONObject?
        try {
            // A null or empty payload leaves jSONObject null. Malformed JSON becomes an empty
            // object instead, so optBoolean then returns false rather than throwing.
            jSONObject = if (!TextUtils.isEmpty(data)) JSONObject(data!!) else null
        } catch (e: JSONException) {
            jSONObject = JSONObject()
        }
        // The cast happens before any code is matched, so even the codes that only log need a
        // LoginUiConfigurator delegate.
        val config = delegate as LoginUiConfigurator
        when (str) {
            "700000" -> {
                Logger2.logDebug("DialogBottomConfig", "点击了授权页默认返回按钮")
                // Codes 700000, 700010 and 700011 all close the auth page. Per their log text,
                // they are the default back button and, after the integrator takes over
                // cancelling, the top-left back button and the hardware back key.
                config.authHelper.quitLoginPage()
            }
            "700002" -> {
                if (PhoneLoginHelper.plCallback != null && jSONObject?.optBoolean("isChecked") == true) {
                    // a checked protocol box needs no further handling
                }
            }
            "700003" -> {
                // A null payload, or one without isChecked, records the privacy box as unchecked.
                PhoneLoginHelper.oneKeyPrivacyState =
                    jSONObject?.optBoolean("isChecked") ?: false
                Logger2.logDebug(
                    "DialogBottomConfig",
                    "checkbox状态变为" + jSONObject?.optBoolean("isChecked")
                )
            }
            "700004" -> {
                val name = jSONObject!!.optString("name")
                val url = jSONObject.optString("url")
                Logger2.logDebug("DialogBottomConfig", "点击协议，name: $name, url: $url")
                // Codes 700004 and 700009 differ only in their log text. Both pass the url first
                // and the name second.
                config.openProtocolPage(url, name)
            }
            "700009" -> {
                val name2 = jSONObject!!.optString("name")
                val url2 = jSONObject.optString("url")
                Logger2.logDebug("DialogBottomConfig", "二次弹窗点击协议，name: $name2, url: $url2")
                config.openProtocolPage(url2, name2)
            }
            "700010" -> {
                Logger2.logDebug(
                    "DialogBottomConfig",
                    "用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制"
                )
                config.authHelper.quitLoginPage()
            }
            "700011" -> {
                Logger2.logDebug(
                    "DialogBottomConfig",
                    "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制"
                )
                config.authHelper.quitLoginPage()
            }
            "700001" -> Logger2.logDebug("DialogBottomConfig", "点击了授权页默认切换其他登录方式")
            else -> {
                // Unknown codes, such as 700005, are only logged with the raw payload.
                Logger2.logDebug(
                    "DialogBottomConfig",
                    "code " + str + "jsonObj = " + jSONObject?.toString()
                )
            }
        }
    }

    override fun isSupported(context: Context?): Boolean {
        // A null context returns false without touching the delegate. Otherwise the CheckTask
        // result must be a Boolean.
        return if (context != null) {
            (delegate as CheckTask).check(context) as Boolean
        } else false
    }

    override fun getOaid(context: Context): OaidResult? {
        val CONTENT_URI: Uri = Uri.parse("content://com.meizu.flyme.openidsdk/")
        val contentResolver: ContentResolver = context.contentResolver
        var cursor: Cursor? = null
        var result: OaidResult? = null
        try {
            // "oaid" is passed as selection arguments with a null selection. The answer is read
            // from the "value" column.
            cursor = contentResolver.query(CONTENT_URI, null, null, arrayOf("oaid"), null)
            if (cursor == null) {
                // A provider that returns no cursor gives null, not an empty result.
                return null
            }
            result = OaidResult()
            var string: String? = null
            // A closed cursor, or a missing value column, still returns a result object whose oaid
            // is null.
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
        // This close covers the normal path, and the catch block covers the failure path.
        cursor?.close()
        return result
    }

    override fun onValueSelected(e: Entry, h: Highlight) {
        when (kind) {
            10 -> {
                // Only taps on the first data set change the selection.
                if (h.dataSetIndex == 0) {
                    val fragment = delegate as BloodOxygenDetailFragment
                    val chartRecords = fragment.viewModel.listData.value
                    if (chartRecords != null) {
                        // The chart shows up to seven points aligned to the right, with x counted
                        // from 1. With 5 records the offset is 2, so x=3 gives index 0 and x=7
                        // gives index 4.
                        val offset = 7 - chartRecords.size
                        // Clamping keeps the index within [0, lastIndex]. An empty list makes the
                        // range [0, 0], and the size check below then skips it.
                        val value = (e.x.toInt() - offset - 1).coerceIn(
                            0,
                            chartRecords.lastIndex.coerceAtLeast(0)
                        )
                        if (value >= 0 && value < chartRecords.size) {
                            val viewModel = fragment.viewModel
                            val records = viewModel.listData.value
                            // listData is read again and the bounds are checked again before
                            // latestItem is set.
                            if (records != null && value >= 0 && value < records.size) {
                                viewModel.latestItem.value = records[value]
                            }
                        }
                    }
                }
            }
            // Kind 6, the heart-rate detail's chart, is device3.SdkHelper's kind 7 (the same body).
            else -> {
                // The back-camera home's charts: kind 20 blood pressure, 29 pulse.
                val fragment = delegate as Fragment
                // The view model is scoped to the fragment, so it is the fragment's own instance
                // only if the fragment uses itself as the owner.
                val homeViewModel = ViewModelProvider(fragment)[BackHomeViewModel::class.java]
                // Kind 20 reads the pressure list, and every other kind in this branch reads the
                // pulse list. A null list stops here.
                val chartRecords = (if (kind == 20) homeViewModel.pressureList.value else homeViewModel.pulseList.value) ?: return
                val offset = 7 - chartRecords.size
                // The offset is the same as for kind 10 but without clamping. With 7 records, x=1
                // gives index 0.
                val value = e.x.toInt() - offset - 1
                if (kind == 20) {
                    // postValue delivers the selection later on the main thread, not at once.
                    homeViewModel.selectedPressure.postValue(homeViewModel.pressureList.value!![value])
                } else {
                    homeViewModel.selectedPulse.postValue(homeViewModel.pulseList.value!![value])
                }
            }
        }
    }

    /**
     * Clearing the chart highlight leaves the last selection in place.
     */
    override fun onNothingSelected() {
    }

    /** A report SDK config loader's answer (kind 8): finish = retryLoad, applyConfig = parseResponse. */
    override fun handleResponse(data: JSONObject) {
        // Only ret 200 with a "data" object reaches parseResponse. Any other ret, or a missing
        // "data" object, retries.
        val jsonObjectResult = data.optInt("ret")
        val fetcher = delegate as BaseOaidProvider
        if (jsonObjectResult == 200) {
            val config = data.optJSONObject("data")
            if (config != null) {
                // A failed parse also retries, and then the early return skips the retry below so
                // it does not run twice.
                if (!fetcher.parseResponse(config)) {
                    fetcher.retryLoad(false)
                }
                return
            }
        }
        fetcher.retryLoad(false)
    }

    /**
     * The error code is ignored, and every error retries exactly like a failed response.
     */
    override fun handleError(errorCode: Int) {
        (delegate as BaseOaidProvider).retryLoad(false)
    }

    /** The blood pressure sheet's systolic wheel (kind 12). */
    override fun onItemSelected(position: Int) {
        val viewModel = (delegate as BloodPressureSheet).second
        // position indexes the shared systolic list and must be within its bounds.
        val value = PressureRanges.systolicValues.value[position]
        // The list element must be a Number. Fractional values are truncated by toInt.
        val intValue = (value as Number).toInt()
        viewModel.systolic.value = intValue
        // systolic is set at once, but the label is posted and may lag behind updateState().
        // Ranges: 90–130, 131–140, 141–160, 161–180, above 180, anything else "< 90". For example,
        // 135 gives "131 - 140".
        viewModel.systolicRange.postValue(if (90 <= intValue && intValue < 131) "90 - 130" else if (131 <= intValue && intValue < 141) "131 - 140" else if (141 <= intValue && intValue < 161) "141 - 160" else if (161 <= intValue && intValue < 181) "161 - 180" else if (181 <= intValue && intValue <= Int.MAX_VALUE) "> 180" else "< 90")
        viewModel.updateState()
    }

}

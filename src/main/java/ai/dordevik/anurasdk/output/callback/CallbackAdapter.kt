/*
 * Adapts one object to several callback interfaces: kind picks the branch, and target is cast to
 * whatever that branch needs, so a wrong kind and target pairing fails with ClassCastException.
 * executeRequest takes an ActionBundle holding a bound service, a context and a connection. It
 * asks the service over raw Binder transactions whether the device supports an ID, and reads the
 * ID if so. It then hands the result to a second adapter whose target is a Context, and unbinds.
 * That adapter's notifyOaid publishes the value into the shared OaidState under its lock and
 * drains the waiting callbacks.
 */
package ai.dordevik.anurasdk.output.callback

import ai.dordevik.anurasdk.output.action.ActionBundle
import ai.dordevik.anurasdk.output.connection.DeviceIdServiceConnection
import ai.dordevik.anurasdk.output.deviceid.DeviceIdService
import ai.dordevik.anurasdk.output.deviceid.DeviceIdServiceProxy
import ai.dordevik.anurasdk.output.oaid.OaidCallback
import ai.dordevik.anurasdk.output.oaid.OaidState
import ai.dordevik.anurasdk.output.oaidstore.PrefsHelper

import android.animation.Animator
import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.RemoteException
import android.text.TextUtils

import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.Fragment

import com.velsaren.monitor.R
import com.velsaren.monitor.feature.pulse.front.report.ui.fragment.PulseResultReportFragmentNew
import com.velsaren.monitor.feature.settings.ui.activity.OpinionFeedbackActivity
import com.google.android.material.animation.AnimatableView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * 回调适配器，按 kind 把各种回调接口分发到 target 上
 */
// The other interfaces R8 merged in were the libraries' own lambdas, left to them: media3's
// SubtitleExtractor, SeiReader, SimpleBasePlayer and subtitle cue sink, CameraX's ImageAnalysis,
// Camera2CameraControlImpl, CameraX, CameraRepository, LiveDataObservable, ExtensionsManager and
// CameraCharacteristicsCompat, MediaPipe's ExternalTextureConverter and FaceMesh, OkHttp's Util and
// EventSources, androidx.fragment's FragmentKt and SpecialEffectsController, and Material's
// SearchBar, BottomSheetDragHandleView, MaskableFrameLayout and NavigationView.
class CallbackAdapter(@JvmField val kind: Int, @JvmField val target: Any) :
    ActivityResultCallback<Any>,
    TabLayoutMediator.TabConfigurationStrategy,
    AnimatableView.Listener {

    /**
     * 保存 oaid 并通知所有等待的回调
     */
    fun notifyOaid(oaid: String?) {
        // The target must be a Context here, and it is used only to reach the preferences.
        val ctx: Context = target as Context
        // Holding the lock keeps the store, the drain and the clear atomic with respect to other
        // code that locks OaidState.lock.
        synchronized(OaidState.lock) {
            // A null or empty result is still stored and handed to the callbacks; only persisting
            // is skipped for it.
            OaidState.oaid = oaid
            OaidState.initialized = false
            // 持久化存储
            if (!TextUtils.isEmpty(oaid)) {
                PrefsHelper.get(ctx).edit().putString("oaid", oaid).apply()
            }

            // 通知所有等待的回调
            val pending = OaidState.pending
            // The size is read once before the loop, and with an empty list nothing is called
            // while the clear below still runs.
            val size = pending.size
            var i = 0
            while (i < size) {
                val callback = pending[i]
                i++
                (callback as OaidCallback).onResult(oaid)
            }
            // Clearing after the loop makes each queued callback fire once; a callback that throws
            // leaves the list uncleared.
            OaidState.pending.clear()
        }
    }

    /**
     * 通过设备 ID 服务读取 oaid，通知 target 后解绑服务
     */
    fun executeRequest(param: ActionBundle) {
        // 事务 3 查询设备是否支持
        val supported = try {
            // A null service counts as unsupported without any transaction.
            val service = param.service as DeviceIdService?
            if (service != null) {
                val proxy = service as DeviceIdServiceProxy
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface")
                    proxy.remote.transact(3, data, reply, 0)
                    // readException rethrows an exception the remote side wrote into the reply; a
                    // RemoteException from it or from transact yields false.
                    reply.readException()
                    // Any non-zero int means supported, e.g. 1 gives true and 0 gives false.
                    reply.readInt() != 0
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            } else {
                false
            }
        } catch (e: RemoteException) {
            false
        }
        // The target here is another CallbackAdapter, and its own target must be a Context for
        // notifyOaid.
        val callback = target as CallbackAdapter
        if (supported) {
            // Throwing here skips both notifyOaid and the unbind below, so waiting callbacks stay
            // queued.
            if (param.context as Context? == null) {
                throw IllegalArgumentException("Context is null, must be new OpenDeviceId first")
            }
            // 事务 1 读取 ID
            val deviceId: String? = try {
                val service = param.service as DeviceIdService?
                if (service != null) {
                    val proxy = service as DeviceIdServiceProxy
                    val data = Parcel.obtain()
                    val reply = Parcel.obtain()
                    try {
                        data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface")
                        proxy.remote.transact(1, data, reply, 0)
                        reply.readException()
                        // readString may give null, which flows to notifyOaid the same way as a
                        // failed read.
                        reply.readString()
                    } finally {
                        reply.recycle()
                        data.recycle()
                    }
                } else {
                    null
                }
            } catch (e: RemoteException) {
                e.printStackTrace()
                null
            }
            callback.notifyOaid(deviceId)
        } else {
            // Unsupported devices still notify, with null, so callbacks waiting in pending are
            // released.
            callback.notifyOaid(null)
        }
        // Both the supported and unsupported paths unbind here; an IllegalArgumentException from
        // unbindService is ignored.
        try {
            (param.context as Context).unbindService(param.connection as DeviceIdServiceConnection)
        } catch (ignore: IllegalArgumentException) {
        }
        // With the reference dropped, a later call on this bundle counts as unsupported.
        param.service = null
    }

    override fun onActivityResult(activityResult: Any) {
        // Every kind takes this branch; the result must be a Uri and the target an
        // OpinionFeedbackActivity.
        when (kind) {
            // (Kind 0 is the lambda Kotlin makes for MultProductFragment's loginResult, which it holds.)
            else -> {
                val uri0 = activityResult as Uri
                if (uri0.toString().length > 0) {
                    val opinionFeedbackActivity = target as OpinionFeedbackActivity
                    val imageUris = opinionFeedbackActivity.selectedPhotoUris
                    // Caps the selection at three: with three already selected, a fourth pick is
                    // dropped silently.
                    if (imageUris.size < 3) {
                        imageUris.add(uri0)
                        opinionFeedbackActivity.updatePhotoViews()
                    }
                }
            }
        }
    }

    /**
     * Starts the target Animator when the animatable view reports that its animation has ended.
     */
    override fun onAnimationEnd() {
        (target as Animator).start()
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // For kind 6, position 0 gets the primary index title, 1 the illness risk title and any
        // other position an empty label; other kinds leave the tab untouched.
        when (kind) {
            6 -> {
                val fragment: Fragment = target as PulseResultReportFragmentNew
                tab.setText(
                    if (position != 0) {
                        if (position != 1) "" else fragment.getString(R.string.aijkjcy_pulse_new_report_illness_risk_title)
                    } else {
                        fragment.getString(R.string.aijkjcy_pulse_new_report_primary_index_title)
                    }
                )
            }
            // (The other kind is the lambda Kotlin makes for SubInfoActivity's tab titles, which it holds.)
        }
    }
}

/*
 * TaskDispatcher plays several unrelated roles, picked by which interface method is called and,
 * for chart taps, by kind, while target holds the object that role works on. As a DataReceiver it
 * deletes a reported log event from the local database and passes the response JSON on. As an
 * IdConnector it turns a binder into an OAID service and sends an id callback and then a state
 * callback across it. As a chart listener it maps a tapped x value to a reading in a fragment's
 * view model, and as a ViewBinding it returns target as the root view.
 */
package ai.dordevik.anurasdk.output.device3

import ai.dordevik.anurasdk.output.cache.IdConnector
import ai.dordevik.anurasdk.output.callbacks.DataReceiver
import ai.dordevik.anurasdk.output.honor.OaidService
import ai.dordevik.anurasdk.output.honor.OaidServiceProxy
import ai.dordevik.anurasdk.output.honor.OaidServiceStub
import ai.dordevik.anurasdk.output.oaid.OaidRequest
import ai.dordevik.anurasdk.output.report.AppLogEvent
import ai.dordevik.anurasdk.output.report.AppLogReporter
import ai.dordevik.anurasdk.output.report.EventDatabase
import ai.dordevik.anurasdk.output.report.SdkCore
import ai.dordevik.anurasdk.output.viewmodel.BackHomeViewModel

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.RemoteException
import android.view.View
import android.widget.LinearLayout

import androidx.viewbinding.ViewBinding

import com.velsaren.monitor.db.model.BloodPressure
import com.velsaren.monitor.db.model.Pulse
import com.velsaren.monitor.feature.pulse.back.home.ui.fragment.BackCameraHomeFragment
import com.velsaren.monitor.feature.pulse.back.home.ui.fragment.BackHomeFragment
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

import java.util.Collections

import org.json.JSONObject

class TaskDispatcher : IdConnector, OnChartValueSelectedListener, DataReceiver, ViewBinding {
    // The other roles R8 merged in were libraries' own code: ML Kit's telemetry logger (the Context
    // constructor), the Alipay SDK's AuthTask runnable, Firebase transport-runtime's event store supplier (get) and
    // CCT backend (sendRequest), Retrofit's CompletableFuture call adapter (onCallComplete, onFailure)
    // and Optional converter, Glide's lazy drawable transcoder (transform) and Lottie's network
    // fetcher (loadFromStream). The pay-success login guide's callbacks (onPayResult, logPayFailure,
    // showLoginFailed, onLoginCancel of login.SubGuideLoginDialog, which exists nowhere) stand in
    // lifecycle.LoginGuideDialog, which holds them itself.
    val kind: Int
    /**
     * Holds whatever the active role casts it to: an AppLogEvent, an OaidRequest, a LinearLayout,
     * one of the two home fragments, or the collection made by the int constructor.
     */
    val target: Any?

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * The third argument is not stored; only kind and target are kept.
     */
    constructor(kind: Int, target: Any?, extra: Any?) : this(kind, target) {}

    /** The list or queue the int constructor made (FaceAnalyzer's motion history is kind 14's queue). */
    val queue: Any?
        get() = target

    constructor(kind: Int) {
        this.kind = kind
        // Kind 16 gets an ArrayList and every other kind an ArrayDeque, so a caller reading queue
        // has to cast according to the kind it passed.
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

    override fun receive(data: JSONObject) {
        val json = data
        val database = EventDatabase.getInstance(SdkCore.appContext)
        val event = target as AppLogEvent
        val eventId = event.rowId
        // The row is deleted by its rowId before handleEventResult runs, so it is gone whatever
        // that call then does.
        database.deleteEvents("applog_event", Collections.singletonList(eventId))
        AppLogReporter.handleEventResult(json, event.type)
    }

    override fun toInterface(binder: IBinder?): Any? {
        OaidServiceStub.marker
        if (binder == null) return null
        // A binder from the same process returns its local implementation here, which is used
        // directly when it is an OaidService; otherwise the binder is wrapped in a proxy for calls
        // across processes.
        val targetValue: IInterface? =
            binder.queryLocalInterface("com.hihonor.cloudservice.oaid.IOAIDService")
        if (targetValue != null && targetValue is OaidService) return targetValue
        val proxy = OaidServiceProxy()
        proxy.remote = binder
        return proxy
    }

    override fun getRoot(): View {
        return target as LinearLayout
    }

    override fun onNothingSelected() {
        val currentKind = kind
    }

    override fun onValueSelected(e: Entry, h: Highlight) {
        when (kind) {
            // Kind 5, the heart-rate detail's chart, stands in HeartRateDetailFragment's own chart
            // listeners, which keep the tapped slot and render again.
            20 -> {
                val fragment = target as BackCameraHomeFragment
                val data = fragment.pulseViewModel.pressureChartData.value!!
                val listSize = (data as List<*>).size
                // The arithmetic puts the first reading at x = selectIndex + 1 on a seven-slot
                // chart; with 5 readings selectIndex is 2, and a tap at x = 4 gives cov = 4 - 2 -
                // 1 = 1, the second reading.
                val selectIndex: Int = 7 - listSize
                val cov = e.x.toInt() - selectIndex - 1
                val vm: BackHomeViewModel = fragment.pulseViewModel
                val selected = vm.selectedPressure
                // A null list posts null, while cov is used without a range check, so the tap has
                // to land on a slot that holds a reading.
                val pressures = vm.pressureList.value as List<*>?
                selected.postValue(if (pressures != null) pressures[cov] as BloodPressure else null)
            }
            else -> {
                val fragment = target as BackHomeFragment
                val data = fragment.pulseViewModel.pulseChartData.value!!
                val listSize = (data as List<*>).size
                // Same mapping as the pressure branch, applied to the pulse chart data and the
                // pulse list.
                val selectIndex: Int = 7 - listSize
                val cov = e.x.toInt() - selectIndex - 1
                val vm: BackHomeViewModel = fragment.pulseViewModel
                val selected = vm.selectedPulse
                val pulses = vm.pulseList.value as List<*>?
                selected.postValue(if (pulses != null) pulses[cov] as Pulse else null)
            }
        }
    }

    @Throws(RemoteException::class)
    override fun invokeRemote(service: Any?): Any? {
        val oaidService = service as OaidService?
        if (oaidService == null) {
            return null
        }
        val request = target as OaidRequest
        val idCallback = request.idCallback
        // The service has to be an OaidServiceProxy, since both calls go straight to its remote
        // binder.
        val remote = (oaidService as OaidServiceProxy).remote
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            // The interface token goes first so the remote side can check the descriptor, then the
            // callback binder; transaction code 2 carries the id callback.
            data.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService")
            data.writeStrongBinder(idCallback)
            if (!remote.transact(2, data, reply, 0)) {
                OaidServiceStub.marker
            }
            // readException rethrows any exception the remote side wrote into the reply, which is
            // why the method declares RemoteException.
            reply.readException()
        } finally {
            // Both parcels are recycled in finally, so they are released even when transact or
            // readException throws.
            reply.recycle()
            data.recycle()
        }
        val stateCallback = request.stateCallback
        val data2 = Parcel.obtain()
        val reply2 = Parcel.obtain()
        try {
            data2.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService")
            data2.writeStrongBinder(stateCallback)
            // Code 3 sends the state callback, and only after the id callback transaction has
            // completed.
            if (!remote.transact(3, data2, reply2, 0)) {
                OaidServiceStub.marker
            }
            reply2.readException()
        } finally {
            reply2.recycle()
            data2.recycle()
        }
        // An empty string comes back once both transactions finish; null is returned only when no
        // service was passed.
        return ""
    }
}

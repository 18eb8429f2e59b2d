package ai.dordevik.anurasdk.output.adapters2

import ai.dordevik.anurasdk.output.callables.IndexedCallback
import ai.dordevik.anurasdk.output.callbacks.CallbackEntry
import ai.dordevik.anurasdk.output.connection.ConnectionCallbacks
import ai.dordevik.anurasdk.output.connection.ConnectionManager
import ai.dordevik.anurasdk.output.errors.ErrorReporter
import ai.dordevik.anurasdk.output.guards.LockGuard
import ai.dordevik.anurasdk.output.paydialog.PayWebHelper
import ai.dordevik.anurasdk.output.refs.ReferenceCleaner
import ai.dordevik.anurasdk.output.results.ResultInfo
import ai.dordevik.anurasdk.output.startup.ScheduleStarter
import ai.dordevik.anurasdk.output.tasks.TrackedReference
import ai.dordevik.anurasdk.output.ziptask.ZipTaskHandler

import android.view.View

import com.alipay.sdk.app.H5PayActivity
import com.alipay.sdk.app.PayResultActivity
import com.base.subscribe.module.product.adapter.ProductAdapter
import com.contrarywind.view.WheelView

import java.lang.ref.ReferenceQueue

/**
 * One Runnable for many posted tasks. id selects the branch, and nav must be of the type that
 * branch casts to, or run throws ClassCastException.
 */
class TaskRunnable(
    val id: Int,
    val nav: Any?
) : Runnable {

    /**
     * Only result is kept, as nav. callbacks is not stored and the id is always 12.
     */
    constructor(
        callbacks: ConnectionCallbacks?,
        result: ResultInfo?
    ) : this(12, result)

    override fun run() {
        when(id){
            0 -> {
                (nav as PayResultActivity).finish()
            }
            1 -> {
                (nav as PayWebHelper).activity.finish()
            }
            2 -> {
                (nav as View).isEnabled = true
            }
            3 -> {
                val wheelView = nav as WheelView
                wheelView.e.b(wheelView.currentItem)
            }
            4 -> {
                val entry = nav as CallbackEntry
                entry.listener.handle(entry)
            }
            5 -> {
                try {
                    // Failures are reported instead of rethrown, so they do not propagate to the
                    // thread running this task.
                    ZipTaskHandler.runTask(nav as ZipTaskHandler)
                } catch (e: Exception) {
                    ErrorReporter.report(e)
                }
            }
            7 -> {
                val cleaner = nav as ReferenceCleaner
                // Keeps draining the queue; an interrupt only restores the flag.
                while (true) {
                    try {
                        cleaner.cleanup((cleaner.referenceQueue as ReferenceQueue<*>).remove() as TrackedReference)
                    } catch (e: InterruptedException) {
                        Thread.currentThread().interrupt()
                    }
                }
            }
            8 -> {
                val starter = nav as ScheduleStarter
                val guard = starter.guard
                (guard as LockGuard).runGuarded(IndexedCallback(18, starter))
            }
            9 -> {
                val resetAdapterCallback = (nav as ProductAdapter).resetAdapterCallback
                // The reset callback is optional, and nothing happens when it is unset.
                if (resetAdapterCallback != null) {
                    resetAdapterCallback.invoke()
                }
            }
            10 -> {
                (nav as ConnectionManager).handleUpdate()
            }
            11 -> {
                val client = ((nav as IndexedCallback).target as ConnectionManager).client
                client.disconnect(client.javaClass.name + " disconnecting because it was signed out.")
            }
            12 -> throw  NullPointerException()
            else ->{
                (nav as H5PayActivity).finish()
            }
        }
    }
}

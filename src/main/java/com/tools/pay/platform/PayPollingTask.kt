/*
 * Keeps at most one pending payment, made of a callback, an order id and an optional coroutine
 * job, and resolves that callback at most once. start and register replace the current state and
 * cancel any earlier job, while attachJob adds a job only if its order is still the active one.
 * success, fail, cancel and interrupt all go through take, which reads and clears the state in one
 * locked step. Whichever caller takes it first delivers the result, and later callers get false or
 * nothing. Each tracked job clears the state when it completes, but only if it is still the
 * current job.
 */
package com.tools.pay.platform

import kotlinx.coroutines.Job
import android.os.Looper
import com.tools.pay.net.Message
import com.tools.pay.utils.ThreadPool

class PayPollingTask {

    /**
     * callback, payOrderId and job are always changed together under this lock, so they describe
     * one payment.
     */
    private val lock = Any()

    private var callback: PayCallback? = null
    private var payOrderId: String? = null
    private var job: Job? = null

    fun start(callback: PayCallback, payOrderId: String?, job: Job) {
        // The new state goes in before the old job is cancelled, so the old job's completion
        // handler sees a different job and leaves the new state alone.
        val previous = synchronized(lock) {
            val previous = this.job
            this.callback = callback
            this.payOrderId = payOrderId
            this.job = job
            previous
        }
        previous?.cancel()
        track(job)
        // Job.start only has an effect on a job that has not started yet; a running job is left as
        // it is.
        job.start()
    }

    /**
     * Sets up a payment with no job yet, so a job can be added later through attachJob with the
     * same order id.
     */
    fun register(callback: PayCallback, payOrderId: String?) {
        val previous = synchronized(lock) {
            val previous = this.job
            this.callback = callback
            this.payOrderId = payOrderId
            this.job = null
            previous
        }
        previous?.cancel()
    }

    fun attachJob(payOrderId: String?, job: Job) {
        var previous: Job? = null
        val attached = synchronized(lock) {
            // For example, after register(cb, "A"), attachJob("A", j) keeps and starts j, while
            // attachJob("B", j) cancels j and changes nothing.
            if (!isActiveLocked(payOrderId)) {
                return@synchronized false
            }
            previous = this.job
            this.job = job
            true
        }
        if (!attached) {
            job.cancel()
            return
        }
        previous?.cancel()
        track(job)
        job.start()
    }

    /**
     * A null id matches a stored null id, so a payment registered without an order id counts as
     * active for null.
     */
    fun isActive(payOrderId: String?): Boolean = synchronized(lock) {
        isActiveLocked(payOrderId)
    }

    fun success(
        payOrderId: String?,
        beforeCallback: () -> Unit = {}
    ): Boolean {
        // A stale or mismatched order id returns false without calling anything.
        val state = take(payOrderId, checkPayOrderId = true) ?: return false
        // Exceptions from beforeCallback are swallowed, so the payment callback still fires.
        runCatching(beforeCallback)
        state.callback.onSuccess(payOrderId)
        return true
    }

    fun fail(
        payOrderId: String?,
        code: Int,
        msg: String? = null,
        serverMessage: Message? = null,
        cancelJob: Boolean = false,
        beforeCallback: () -> Unit = {}
    ): Boolean {
        val state = take(payOrderId, checkPayOrderId = true) ?: return false
        if (cancelJob) {
            state.job?.cancel()
        }
        runCatching(beforeCallback)
        state.callback.onFail(code, msg, serverMessage, payOrderId)
        return true
    }

    fun cancel() {
        // Drops the payment and cancels its job without calling any callback.
        take(payOrderId = null, checkPayOrderId = false)?.job?.cancel()
    }

    fun interrupt(onInterrupted: (String?) -> Unit = {}) {
        val state = take(payOrderId = null, checkPayOrderId = false) ?: return
        state.job?.cancel()
        val callback = state.callback
        val payOrderId = state.payOrderId
        val callbackBlock: () -> Unit = {
            runCatching { onInterrupted(payOrderId) }
            callback.onFail(-5, payOrderId = payOrderId)
        }
        // The failure is reported inline on the main thread, and from any other thread it is
        // posted through ThreadPool.runOnUi.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callbackBlock()
        } else {
            ThreadPool.runOnUi(callbackBlock)
        }
    }

    /** 任务结束时，若仍是当前任务则清空状态 */
    private fun track(job: Job) {
        job.invokeOnCompletion {
            synchronized(lock) {
                // The identity check stops a replaced job from wiping the state of a newer
                // payment.
                if (this.job === job) {
                    clearLocked()
                }
            }
        }
    }

    private data class State(
        val callback: PayCallback,
        val payOrderId: String?,
        val job: Job?
    )

    private fun clearLocked() {
        callback = null
        payOrderId = null
        job = null
    }

    private fun isActiveLocked(payOrderId: String?): Boolean {
        return callback != null && this.payOrderId == payOrderId
    }

    /** 取出并清空当前状态；checkPayOrderId 为 true 时仅在订单号一致时取出 */
    private fun take(payOrderId: String?, checkPayOrderId: Boolean): State? {
        synchronized(lock) {
            // With no callback registered nothing is pending, so the result is null even when the
            // ids match.
            val callback = callback ?: return null
            if (checkPayOrderId && this.payOrderId != payOrderId) {
                return null
            }
            val state = State(callback, this.payOrderId, job)
            clearLocked()
            return state
        }
    }
}

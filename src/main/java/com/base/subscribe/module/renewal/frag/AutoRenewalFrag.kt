/*
 * Shows the current auto-renewal state and lets the user cancel it. On first resume, lazyData asks
 * four pay channels at once through querySubscribeInfo, keeps the winning channel, and writes the
 * amount, the next time and the button label into the binding. The manage button's click goes
 * through onCancelClick. That opens a confirm dialog, which calls sendCloseNet, which cancels on
 * the stored channel and then re-runs lazyData. isFirst and isPageVisible together make the query
 * run once per view, unless a cancel resets isFirst.
 */
package com.base.subscribe.module.renewal.frag

import ai.dordevik.anurasdk.output.callbacks.ClickDispatcher
import ai.dordevik.anurasdk.output.codec2.formatDate
import ai.dordevik.anurasdk.output.subscribe2.AutoRenewalBinding
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings

import com.base.subscribe.R
import com.base.subscribe.template.SubDefaultCancelRenewalDialog
import com.base.subscribe.utils.AmountUtil
import com.tools.pay.PaySdk
import com.tools.pay.entity.SubscribeInfo

class AutoRenewalFrag : Fragment() {

    /**
     * Stays true until lazyData starts a query. It is set back to true by onDestroyView and
     * sendCloseNet, so the next lazyData call queries again.
     */
    private var isFirst = true
    private var isPageVisible = false
    /**
     * The channel that sendCloseNet cancels on. It is -1 when no channel reported an active
     * renewal or the query failed.
     */
    private var mCurrentSubPayChanel = -1

    var mBinding: AutoRenewalBinding? = null

    /**
     * Looks up each required child in turn and keeps the last id it tried in id. When a lookup
     * returns null, the exception names that exact view. tv_renewal_pay_way must exist but is not
     * passed to the binding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_auto_renewal_layout, container, false)
        var id = R.id.llRenewalRoot
        val llRenewalRoot = ViewBindings.findChildViewById<LinearLayout>(rootView, id)
        if (llRenewalRoot != null) {
            id = R.id.tv_renewal_manager
            val tvRenewalManager = ViewBindings.findChildViewById<AppCompatTextView>(rootView, id)
            if (tvRenewalManager != null) {
                id = R.id.tv_renewal_pay_way
                if (ViewBindings.findChildViewById<AppCompatTextView>(rootView, id) != null) {
                    id = R.id.tv_renewal_price
                    val tvRenewalPrice = ViewBindings.findChildViewById<AppCompatTextView>(rootView, id)
                    if (tvRenewalPrice != null) {
                        id = R.id.tv_renewal_time
                        val tvRenewalTime = ViewBindings.findChildViewById<AppCompatTextView>(rootView, id)
                        if (tvRenewalTime != null) {
                            val root = rootView as NestedScrollView
                            mBinding = AutoRenewalBinding(root, llRenewalRoot, tvRenewalManager, tvRenewalPrice, tvRenewalTime)
                            return root
                        }
                    }
                }
            }
        }
        val resourceName = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        // Views are cleared here, so callbacks that finish later write through null-safe calls and
        // do nothing.
        mBinding = null
        hideDialog()
        // Resetting isFirst makes a recreated view fetch the data again on its next resume.
        isFirst = true
        isPageVisible = false
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        isPageVisible = true
        lazyData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding?.c?.setOnClickListener(ClickDispatcher(9, this))
    }

    /**
     * Runs only when the page is visible and no query has started yet. Clearing isFirst before the
     * async query stops repeated resumes from starting duplicate queries.
     */
    private fun lazyData() {
        if (isPageVisible and isFirst) {
            isFirst = false
            showDialog()
            querySubscribeInfo { data, payChannel ->
                mCurrentSubPayChanel = payChannel
                if (data != null) {
                    if (data.amount != null) {
                        mBinding?.d?.text = AmountUtil.changeF2Y(data.amount!!)
                    } else {
                        mBinding?.d?.text = getString(R.string.str_no_auto_renewal)
                    }
                    val nextTime = data.nextTime
                    if (nextTime == null) {
                        mBinding?.e?.text = getString(R.string.str_no_auto_renewal)
                    } else {
                        mBinding?.e?.text = formatDate(nextTime.toLong(), "yyyy.MM.dd HH:mm")
                    }
                    // The cancel label appears only for renewalStatus 1. onCancelClick checks for
                    // this same label before it opens the dialog.
                    mBinding?.c?.setText(if (data.renewalStatus == 1) R.string.str_cancel_auto_renewal else R.string.str_close)
                } else {
                    mBinding?.d?.text = getString(R.string.str_no_auto_renewal)
                    mBinding?.e?.text = getString(R.string.str_no_auto_renewal)
                    mBinding?.c?.setText(R.string.str_close)
                }
            }
        }
    }

    /**
     * onRes is called exactly once, on the lifecycleScope's dispatcher. It gets either the chosen
     * info and channel, or (null, -1) when nothing is active or an unexpected error occurs.
     */
    fun querySubscribeInfo(onRes: (SubscribeInfo?, Int) -> Unit) {
        lifecycleScope.launch {
            try {
                // Query every pay channel in parallel; the first one with an active renewal is reported
                val huaWeiResultAsync = async {
                    queryChannel(5)
                }
                val aliResultAsync = async {
                    queryChannel(1)
                }
                val honorResultAsync = async {
                    queryChannel(7)
                }
                val huaBeiResultAsync = async {
                    queryChannel(18)
                }
                val huaWeiResult = huaWeiResultAsync.await()
                val aliResult = aliResultAsync.await()
                val honorResult = honorResultAsync.await()
                val huaBeiResult = huaBeiResultAsync.await()
                // A channel counts only if its result is non-null and its renewalStatus is 1. A
                // null from a failed queryChannel counts as not signed.
                val hasHuaWeiSign = huaWeiResult?.renewalStatus == 1
                val hasAliSign = aliResult?.renewalStatus == 1
                val hasHonorSign = honorResult?.renewalStatus == 1
                val hasHuaBei = huaBeiResult?.renewalStatus == 1
                // Priority is fixed as 7, then 5, 1, 18, whatever order the calls finished in. If
                // channels 5 and 7 are both active, 7 wins, and data is the channel-7 result,
                // because the branches below follow the same order.
                val payChannel = when {
                    hasHonorSign -> 7
                    hasHuaWeiSign -> 5
                    hasAliSign -> 1
                    hasHuaBei -> 18
                    else -> -1
                }
                val data = when {
                    hasHonorSign -> honorResult
                    hasHuaWeiSign -> huaWeiResult
                    hasAliSign -> aliResult
                    hasHuaBei -> huaBeiResult
                    else -> null
                }
                onRes(data, payChannel)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Log.w("AutoRenewalFrag", "querySubscribeInfo failed", e)
                onRes(null, -1)
            }
        }
    }

    /**
     * Turns any ordinary failure for one channel into null. This way one broken channel does not
     * fail the other three awaits.
     */
    private suspend fun queryChannel(channel: Int) = try {
        PaySdk.querySubscribeInfo(channel)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.w("AutoRenewalFrag", "querySubscribeInfo($channel) failed", e)
        null
    }


    /**
     * Fills the same views as the lazyData callback, but takes the channel from
     * subscribeInfo.payChannel rather than from a priority choice.
     */
    fun parseData(subscribeInfo: SubscribeInfo?) {
        mCurrentSubPayChanel = subscribeInfo?.payChannel ?: -1
        if (subscribeInfo != null) {
            if (subscribeInfo.amount != null) {
                mBinding?.d?.text = AmountUtil.changeF2Y(subscribeInfo.amount!!)
            } else {
                mBinding?.d?.text = getString(R.string.str_no_auto_renewal)
            }
            val nextTime = subscribeInfo.nextTime
            if (nextTime == null) {
                mBinding?.e?.text = getString(R.string.str_no_auto_renewal)
            } else {
                mBinding?.e?.text = formatDate(nextTime.toLong(), "yyyy.MM.dd HH:mm")
            }
            mBinding?.c?.setText(if (subscribeInfo.renewalStatus == 1) R.string.str_cancel_auto_renewal else R.string.str_close)
        } else {
            mBinding?.d?.text = getString(R.string.str_no_auto_renewal)
            mBinding?.e?.text = getString(R.string.str_no_auto_renewal)
            mBinding?.c?.setText(R.string.str_close)
        }
    }

    /**
     * Cancels on mCurrentSubPayChanel, which may be -1. Whatever the response, it sets isFirst and
     * calls lazyData so the views are queried again. lazyData refreshes only while isPageVisible
     * is true.
     */
    fun sendCloseNet() {
        showDialog()
        lifecycleScope.launch {
            //发送网络
            val response = PaySdk.cancelSubscribe(mCurrentSubPayChanel)
            if ((response?.message?.isSuccess() == true)) {
                // Sets the label at once on success, before the re-query replaces it.
                mBinding?.c?.setText(R.string.str_close)
            }
            isFirst = true
            lazyData()
            hideDialog()
        }
    }

    companion object {
        /** The manage button's click (callbacks.ClickDispatcher kind 9). */
        @JvmStatic
        fun onCancelClick(frag: AutoRenewalFrag, view: View) = with(frag) {
            // Compares the button's shown text with the cancel string. So the dialog opens only
            // when the last result had renewalStatus 1.
            if (mBinding?.c?.text == getString(R.string.str_cancel_auto_renewal)) {
                showCancelDialog()
            }
        }
    }

    private fun showCancelDialog() {
        // The dialog is dismissed before the cancel request is sent.
        SubDefaultCancelRenewalDialog(requireContext()).apply { setOnClickCancelRenewal { dismiss(); sendCloseNet() } }.show()
    }

    private fun showDialog() {
    }

    fun hideDialog() {
    }
}

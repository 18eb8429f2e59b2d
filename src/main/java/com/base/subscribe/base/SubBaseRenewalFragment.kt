/*
 * Shows the user's auto-renewal subscription and lets them cancel it. Each onResume calls
 * fetchData, which asks PaySdkManager for the subscription; a result goes to fetchDataSuccess and
 * then parseData, while null shows the not-renewing UI and then calls fetchDataFailed. parseData
 * fills the date, price and channel views and sets renewalStatus and mSubId. The manage button
 * reads renewalStatus to decide whether to open the cancel dialog. Confirming that dialog runs
 * cancelRenewal, which sends mSubId to PaySdk behind a loading dialog that appears only after 500
 * ms and, once shown, stays up for at least LOADING_DIALOG_SHOW_MIN_TIME.
 */
package com.base.subscribe.base

import ai.dordevik.anurasdk.output.codec2.formatDate
import ai.dordevik.anurasdk.output.subscribe2.AppLog2
import ai.dordevik.anurasdk.output.subscribe2.ViewClickBinder

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.base.subscribe.PaySdkManager
import com.base.subscribe.R
import com.base.subscribe.utils.AmountUtil
import com.base.subscribe.utils.mainScope
import com.tools.pay.PaySdk
import com.tools.pay.entity.SubscribeInfo

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class SubBaseRenewalFragment : Fragment() {
    companion object {
        const val TAG = "SubBaseRenewalFragment"

        const val KEY_FRAGMENT_PHONE_NUM = "FragmentRenewalManagerPhoneNum"

        /***
         * 最小显示时间
         */
        const val LOADING_DIALOG_SHOW_MIN_TIME = 1500L
    }

    /**
     * These are looked up in onViewCreated and stay null if the layout lacks the id; every use
     * goes through ?., so a missing view is just skipped.
     */
    var tvRenewalDate: TextView? = null
    var tvRenewalPrice: TextView? = null
    var tvPayChannel: TextView? = null
    /**
     * Its text is changed only when the view is a TextView.
     */
    var vManager: View? = null  //管理订阅
    var phoneNum: String = ""

    private val mHandler = Handler(Looper.getMainLooper())
    var mLoadingDialog: Dialog? = null
    /**
     * Set only when the dialog is actually shown; dismissLoading uses it to work out how long the
     * dialog has been visible.
     */
    private var loadingShowTimestamp: Long = 0 //loading显示的时间戳
    private val loadingRunnable = Runnable {
        showLoadingRunnable()
    }

    /**
     * Built on the first click while renewing, then reused, so its cancel listener is attached
     * only once.
     */
    var mCancelRenewalDialog: Dialog? = null

    /***
     * 1续费中，0未续费
     */
    var renewalStatus: Int = 0
    private var mCurrentSubPayChanel: Int = -1
    /**
     * Stays -1 until parseData sees an agreementId; cancelRenewal passes whatever value is stored
     * here.
     */
    private var mSubId: Long = -1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvRenewalDate = view.findViewById(R.id.renewal_date)
        tvRenewalPrice = view.findViewById(R.id.renewal_price)
        tvPayChannel = view.findViewById(R.id.renewal_pay_channel)
        vManager = view.findViewById(R.id.renewal_cancel)

        vManager?.apply {
            ViewClickBinder.bindClick(this) {
                // While not renewing, the click does nothing.
                if (renewalStatus == 1) {
                    if (mCancelRenewalDialog == null) {
                        mCancelRenewalDialog = createCancelRenewalDialog().apply {
                            setOnClickCancelRenewal {
                                AppLog2.d(TAG, "on Click Cancel Renewal")
                                cancelRenewal()
                            }
                        }
                    }
                    mCancelRenewalDialog?.let {
                        // Checking isShowing stops a second show() when the button is tapped
                        // quickly twice.
                        if (!it.isShowing) {
                            mCancelRenewalDialog?.show()
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Querying again on every resume keeps the views current after the user comes back from
        // another screen.
        fetchData()
    }

    /***
     * 查询续费信息
     */
    fun fetchData() {
        // lifecycleScope cancels the query if the fragment is destroyed before it returns.
        lifecycleScope.launch {
            val subInfo = PaySdkManager.querySubscribeInfo()

            if (subInfo != null) {
                // The subclass hook runs before the views are filled by parseData.
                fetchDataSuccess()
                parseData(subInfo)
            } else {
                // A null result is shown the same way as a subscription that is not renewing.
                showUnSubUI()
                fetchDataFailed()
            }
        }
    }

    abstract fun fetchDataSuccess()

    abstract fun fetchDataFailed()

    private fun parseData(subInfo: SubscribeInfo) {
        AppLog2.d(TAG, "parseData 订阅状态:" + subInfo.renewalStatus)
        // When the fragment is detached there is no context, so nothing is updated, renewalStatus
        // included.
        val context = context ?: return
        if (subInfo.renewalStatus == 1) {//处于续费中
            subInfo.agreementId?.let { mSubId = it.toLong() }
            renewalStatus = 1

            //价格
            val price = subInfo.amount
            if (price != null) {
                val priceLong = price.toLong()
                tvRenewalPrice?.text = AmountUtil.changeF2Y(priceLong)
            }
            //续费时间
            val nextTime = subInfo.nextTime
            if (nextTime != null) {
                val nextTimeLong = nextTime.toLong()
                val dateFormat = "yyyy.MM.dd HH:mm"
                tvRenewalDate?.text = formatDate(nextTimeLong, dateFormat)
            }

            val payChannel = subInfo.payChannel
            if (payChannel != null) {
                val payChannelInt = payChannel.toInt()
                mCurrentSubPayChanel = payChannelInt
                // Reset to black because showUnSubUI turns this text grey.
                tvPayChannel?.setTextColor(ContextCompat.getColor(context, R.color.black))
                // Codes 1, 18, 24 and 26 all get the zhi_fu_bao_pay label. Any code not listed
                // clears the text.
                when (payChannelInt) {
                    1 -> {
                        tvPayChannel?.text = getString(R.string.zhi_fu_bao_pay)
                    }

                    0 -> {
                        tvPayChannel?.text = getString(R.string.we_chat_pay)
                    }

                    5 -> {//华为
                        tvPayChannel?.text = getString(R.string.sub_pay_hua_wei)
                    }

                    7 -> {//荣耀
                        tvPayChannel?.text = getString(R.string.sub_pay_honor)
                    }

                    18, 24, 26 -> {
                        tvPayChannel?.text = getString(R.string.zhi_fu_bao_pay)
                    }

                    else -> {
                        tvPayChannel?.text = ""
                    }
                }
            }
            (vManager as? TextView)?.setText(R.string.str_cancel_auto_renewal)

        } else {//未续费
            showUnSubUI()
        }
    }

    private fun showUnSubUI() {//取消订阅
        // When the fragment is detached this returns early, so renewalStatus keeps its old value.
        val context = context ?: return
        renewalStatus = 0
        tvRenewalDate?.text = getString(R.string.str_no_auto_renewal)
        tvRenewalPrice?.text = getString(R.string.str_no_auto_renewal)
        tvPayChannel?.setTextColor(ContextCompat.getColor(context, R.color.color_FF808080))
        tvPayChannel?.text = getString(R.string.str_no_auto_renewal)
        (vManager as? TextView)?.text = getText(R.string.str_close)//关闭
    }

    /***
     * 取消续费
     */
    fun cancelRenewal(){
        lifecycleScope.launch {
            // This only schedules the dialog; a cancel call that returns within 500 ms never shows
            // it.
            showLoading()
            val result = PaySdk.cancelSubscribeBySubId(mSubId)
            // A null result or a null message counts as failure and shows the toast.
            if (result?.message?.isSuccess() == true) {
                renewalStatus = 0
                (vManager as? TextView)?.setText(R.string.str_close)//关闭
                AppLog2.d(TAG, "cancelRenewal 结果:" + result.message)
                showUnSubUI()
            } else {
                Toast.makeText(
                    context,
                    getString(R.string.str_renewal_cancel_failed),//显示取消续费失败相关弹窗
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
            // Both branches end here, so the loading dialog and the confirm dialog are closed
            // whether or not the cancel succeeded.
            dismissLoading()
            mCancelRenewalDialog?.dismiss()
        }
    }

    /***
     * 显示取消续费的确认dialog
     */
    abstract fun createCancelRenewalDialog(): SubBaseCancelRenewalDialog

    fun showLoading() {
        // Removing first means repeated calls restart the 500 ms wait instead of queuing several
        // runnables.
        mHandler.removeCallbacks(loadingRunnable)
        mHandler.postDelayed(loadingRunnable, 500)
    }

    private fun showLoadingRunnable(){
        // A dialog is created only when none is cached; if the subclass returns null, nothing is
        // shown.
        mLoadingDialog?: createLoadingDialog()?.apply {
            mLoadingDialog = this
        }
        mLoadingDialog?.apply {
            if (!isShowing) {
                show()
                loadingShowTimestamp = System.currentTimeMillis()
            }
        }
    }

    /***
     * 传null不显示
     */
    abstract fun createLoadingDialog(): Dialog?

    fun dismissLoading() {
        // Removing the pending runnable stops a dialog that has not appeared yet from appearing
        // after its work is done.
        mHandler.removeCallbacks(loadingRunnable)
        mLoadingDialog?.apply {
            if (isShowing) {
                val timeDiff = System.currentTimeMillis() - loadingShowTimestamp
                // Example: if the dialog has been visible for 400 ms, dismissal waits 1100 ms
                // more; at 1500 ms or longer it closes at once.
                if (timeDiff<LOADING_DIALOG_SHOW_MIN_TIME) {
                    //不足最小显示时间时延迟关闭
                    mainScope.launch(CoroutineExceptionHandler { _, _ -> } + Dispatchers.Main) {
                        withContext(Dispatchers.IO) {
                            // delay suspends rather than blocks, and dismiss() then runs back on
                            // Main.
                            delay(LOADING_DIALOG_SHOW_MIN_TIME - timeDiff)
                        }
                        dismiss()
                    }
                } else {
                    dismiss()
                }
            }
        }
    }
}

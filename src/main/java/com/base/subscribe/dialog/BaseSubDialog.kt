/*
 * Base for subscription dialog fragments that offer a retention (exit) product and start a
 * purchase. Subclasses supply the page id and the channel config. fetchExitProduct loads SKUs from
 * PaySdk into exitSkus, and every show path then asks findExitProduct to pick a product, refusing
 * to display when none is found, so the fetch must finish first. A pay click checks the network
 * and reports the click. It then either pays at once, or stores the product and channel, sends the
 * user to log in, and resumes the purchase when the login result comes back.
 */
package com.base.subscribe.dialog

import ai.dordevik.anurasdk.output.F8.SubNetworkMonitor
import ai.dordevik.anurasdk.output.click.ListenerAdapter
import ai.dordevik.anurasdk.output.codec2.DialogWindowStyler
import ai.dordevik.anurasdk.output.report.ReportHelper
import ai.dordevik.anurasdk.output.report.SdkCore
import ai.dordevik.anurasdk.output.subscribe2.AppLog2
import ai.dordevik.anurasdk.output.subscribe2.ProductSkuSelectHandler

import android.app.Activity
import androidx.activity.result.ActivityResult
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast

import androidx.activity.ComponentDialog
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.Keep
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope

import com.base.subscribe.PaySdkManager
import com.base.subscribe.R
import com.base.subscribe.SubInitManager
import com.base.subscribe.UserManager
import com.base.subscribe.bean.PayChanelConfig
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.bean.UserInfo
import com.base.subscribe.manager.SkuDataHolder
import com.base.subscribe.module.login.ALiLoginActivity
import com.tools.pay.PaySdk
import com.tools.pay.entity.Sku

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseSubDialog() : DialogFragment() {

    companion object {
        private const val TAG = "BaseSubDialog"

        /** The login page's answer (click.ListenerAdapter selector 25). */
        @JvmStatic
        fun handleLoginResult(dialog: BaseSubDialog, it: ActivityResult) = with(dialog) {
            // Only a successful login continues; any other result code does nothing and leaves the
            // stored product in place.
            if (it.resultCode == Activity.RESULT_OK) {
                subCallback?.run {
                    loginSuccess(UserManager.getLocalUserInfo())
                }

                // Resumes the purchase that clickPay parked before login, using the product and
                // channel it stored.
                loginProductEntity?.let { product ->
                    doPay(product, loginChannel)
                }
            }
        }
    }

    /**
     * Set in onCreate from the "source" argument; it is empty when there are no arguments or no
     * such key.
     */
    var mSource: String = ""
    private var loginResult: ActivityResultLauncher<Intent>? = null
    var subCallback: SubDialogCallback? = null

    /**
     * Holds the product and channel across the login round trip. They are written only when a
     * forced-login purchase starts without a logged-in user, and read by handleLoginResult and
     * continuePayAfterLogin.
     */
    private var loginProductEntity: ProductEntity? = null
    private var loginChannel = 0
    var starLoadTime = 0L
    /**
     * Minimum number of milliseconds the loading state is kept, measured from the time showLoading
     * stamped into starLoadTime.
     */
    private val MIN_SHOW_LOADING_TIME = 1200

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mSource = arguments?.getString("source")?:""
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        AppLog2.d(TAG, "onCreateDialog")
        return ComponentDialog(requireContext(), R.style.DialogFragment).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            initWindow(this)
            AppLog2.v("XhReport", "event = pay_show")
            // The pay_show event is sent only from the main process, while the log line above is
            // written either way.
            if (ReportHelper.isMainProcess(SdkCore.appContext, null)) {
                SdkCore.reportEvent("pay_show", null, false)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // loginResult stays null until the first view is created, so doLogin does nothing before
        // then; results come back through ListenerAdapter with this fragment.
        loginResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ListenerAdapter(25, this)::onActivityResult)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun initWindow(dialog: Dialog) {
        dialog.window?.run {
            // A dim of zero leaves the content behind the dialog undarkened; the rest of the
            // window's look comes from DialogWindowStyler.
            setDimAmount(0f)
            setGravity(Gravity.CENTER)
            DialogWindowStyler.applyWindowStyle(this)
        }
    }

    /**
     * Subclasses give the channel config and page id used by both the SKU query and the exit
     * product lookup.
     */
    abstract fun payChanelConfig(): PayChanelConfig
    abstract fun bingPage(): String

    var exitProduct: ProductEntity? = null
    val exitSkus = mutableListOf<Sku>()

    /**
     * Recomputes exitProduct on every call: an empty exitSkus gives null without asking
     * SkuDataHolder, otherwise the holder picks from the list for this page and config.
     */
    fun findExitProduct(): ProductEntity? {
        exitProduct = if (exitSkus.isEmpty()) {
            null
        } else {
            SkuDataHolder.findExitDialogSku(bingPage(), exitSkus, payChanelConfig())
        }
        AppLog2.i(TAG, "挽留商品exitProduct:" + exitProduct)
        return exitProduct
    }


    /**
     * Runs in the fragment's lifecycleScope, so it stops when the fragment is destroyed. A thrown
     * error or a null list calls onFail and leaves exitSkus unchanged. Any list, even an empty
     * one, replaces exitSkus before callback runs, and an empty one still makes the show methods
     * refuse.
     */
    fun fetchExitProduct(callback: (() -> Unit)? = null, onFail: (() -> Unit)? = null) {
        lifecycleScope.launch {
            runCatching {
                AppLog2.d(TAG, "挽留商品网络请求")
                val netList = PaySdk.querySkus(bingPage(), PaySdkManager.isNeedQueryThirdSku(payChanelConfig().supportPayChanelList))
                AppLog2.d(TAG, "netList = " + netList)
                netList
            }.onSuccess { netList ->
                netList?.let {
                    exitSkus.clear()
                    exitSkus.addAll(it)
                    callback?.invoke()
                } ?: onFail?.invoke()
            }.onFailure {
                onFail?.invoke()
            }
        }
    }

    fun clickPay(product: ProductEntity?, channel: Int) {
        // With no network only a toast appears: nothing is reported and the callback never hears
        // of the click.
        if (!SubNetworkMonitor.a().isAvailable) {
            Toast.makeText(context, R.string.string_network_error, Toast.LENGTH_SHORT).show()
            return
        }

        AppLog2.v("XhReport", "event = pay_click")
        if (ReportHelper.isMainProcess(SdkCore.appContext, null)) {
            SdkCore.reportEvent("pay_click", null, false)
        }

        // The callback hears the click even when product is null; in that case no purchase starts.
        subCallback?.clickPay(product)

        // Login is demanded only when forced login is on, and a missing init listener counts as
        // logged out.
        if (product != null && SubInitManager.isForceLoginPay()) {
            val isLoggedIn = SubInitManager.initListener?.isLogin() ?: false
            if (isLoggedIn) {
                doPay(product, channel)
            } else {
                loginProductEntity = product
                loginChannel = channel
                // 如果调用了 onLogin 且返回 false，说明需要跳转登录
                if (subCallback?.onLogin() != true) {
                    doLogin()
                }
            }
        } else {
            if (product != null) {
                doPay(product, channel)
            }
        }
    }

    private fun doPay(product: ProductEntity, channel: Int) {
        // A product with no SKU for the channel, or a detached fragment, ends the purchase
        // silently with no failure callback.
        val sku = product.getPaySku(channel) ?: return
        activity?.let { activity ->
            PaySdk.pay(activity, sku, null, null, ProductSkuSelectHandler(channel, product, this), PayCallbackHandler(channel, product, this))
        }
    }

    fun showLoading() {
        starLoadTime = System.currentTimeMillis()
    }

    fun dismissLoading() {}

    // Keeps the loading state for at least MIN_SHOW_LOADING_TIME ms before dismissing it.
    private fun stopLoading() {
        // Example: shown 400 ms ago, it waits 800 ms and then dismisses; shown 1500 ms ago, it
        // dismisses at once.
        val replayInterval = System.currentTimeMillis() - starLoadTime
        lifecycleScope.launch {
            if (replayInterval < MIN_SHOW_LOADING_TIME) {
                delay(MIN_SHOW_LOADING_TIME - replayInterval)
            }
            dismissLoading()
        }
    }

    fun continuePayAfterLogin() {
        loginProductEntity?.let { product ->
            doPay(product, loginChannel)
        }
    }

    fun doLogin() {
        // Needs both an attached context and a registered launcher; if either is missing, the call
        // does nothing.
        context?.let { ctx ->
            loginResult?.launch(Intent(ctx, ALiLoginActivity::class.java))
        }
    }

    fun showDialog(manager: FragmentManager, onFail: (() -> Unit)? = null) {
        // The lookup here exists to report a missing product through onFail, and show repeats it;
        // a dialog that is already visible is not added again.
        if (findExitProduct() != null) {
            if (dialog?.isShowing != true) {
                show(manager, this::class.java.simpleName)
            }
        } else {
            onFail?.invoke()
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        if (findExitProduct() != null) {
            super.show(manager, tag)
        }
    }

    /**
     * Returns -1 in place of a back stack id when nothing is shown, and the transaction is not
     * committed.
     */
    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        return if (findExitProduct() != null) {
            super.show(transaction, tag)
        } else {
            -1
        }
    }

    override fun showNow(manager: FragmentManager, tag: String?) {
        if (findExitProduct() != null) {
            super.showNow(manager, tag)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        subCallback?.onDismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the launcher registered in onCreateView; the next created view registers a new
        // one.
        loginResult?.unregister()
    }

    @Keep
    interface SubDialogCallback {
        fun onDismiss() {}
        fun onLogin(): Boolean = false
        fun loginSuccess(userBean: UserInfo?) {}
        fun clickPay(productEntity: ProductEntity?) {}
        fun paySuccess(productEntity: ProductEntity?)
        fun payFailed(productEntity: ProductEntity?, code: Int, msg: String) {}
        fun clickClose() {}
    }


}

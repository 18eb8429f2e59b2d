/*
 * Tracks Activity lifecycle events in one of two modes, fixed by the constructor used. The
 * no-argument singleton keeps the Activity that most recently resumed in target and clears it when
 * that same Activity pauses. The dialog constructor instead watches for Activities whose simple
 * class name is one of two whitelisted names. When one is created, it restarts the dialog's
 * countdown once, shows thirdView and wraps the window callback with WindowCallbackWrapper. When
 * one resumes, it makes that Activity's background transparent. Nothing runs until an instance is
 * registered with the Application as lifecycle callbacks.
 */
package ai.dordevik.anurasdk.output.support

import ai.dordevik.anurasdk.output.lifecycle.DialogCountdownTimer
import ai.dordevik.anurasdk.output.lifecycle.WindowCallbackWrapper
import ai.dordevik.anurasdk.output.lifecycle.LoginGuideDialog
import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * 子登录页面监听（Activity 生命周期）
 *
 * MODE_MAIN 下记录当前处于前台的 Activity
 */
class ActivityLoginWatcher : Application.ActivityLifecycleCallbacks {

    companion object {
        /** 当前 Activity 跟踪模式 */
        const val MODE_MAIN = 0
        /** 子登录页面监听模式 */
        const val MODE_LOGIN_WATCHER = 1

        /**
         * Volatile so a thread taking the unlocked fast path sees a fully constructed instance
         * once another thread publishes it.
         */
        @Volatile
        private var INSTANCE: ActivityLoginWatcher? = null

        fun getInstance(): ActivityLoginWatcher {
            // Double-checked locking: the second null check inside the lock stops two threads that
            // both saw null from creating two instances.
            return INSTANCE ?: synchronized(ActivityLoginWatcher::class.java) {
                INSTANCE ?: ActivityLoginWatcher().also { INSTANCE = it }
            }
        }
    }

    /**
     * Fixed at construction, and every lifecycle override branches on it.
     */
    private val mode: Int
    /**
     * Holds the resumed Activity or null in MODE_MAIN, and the LoginGuideDialog in
     * MODE_LOGIN_WATCHER, where handleCreated casts it back.
     */
    private var target: Any? = null

    /** 单例构造函数：用于 getInstance()（MODE_MAIN） */
    constructor() {
        mode = MODE_MAIN
    }

    /** 子登录页面监听构造函数 */
    constructor(dialog: LoginGuideDialog) {
        mode = MODE_LOGIN_WATCHER
        target = dialog
    }

    override fun onActivityResumed(activity: Activity) {
        when (mode) {
            MODE_MAIN -> target = activity
            MODE_LOGIN_WATCHER -> handleResumed(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        when (mode) {
            // Reference comparison: a pause from any Activity other than the one held leaves
            // target unchanged.
            MODE_MAIN -> if (target === activity) target = null
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        when (mode) {
            MODE_MAIN -> {}
            MODE_LOGIN_WATCHER -> handleCreated(activity, savedInstanceState)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        when (mode) {
            MODE_MAIN -> {}
            MODE_LOGIN_WATCHER -> handleStarted(activity)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        when (mode) {
            MODE_MAIN -> {}
            MODE_LOGIN_WATCHER -> handleStopped(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        when (mode) {
            MODE_MAIN -> {}
            MODE_LOGIN_WATCHER -> handleSaveState(activity, outState)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        when (mode) {
            MODE_MAIN -> {}
            MODE_LOGIN_WATCHER -> handleDestroyed(activity)
        }
    }

    private fun handleResumed(activity: Activity) {
        notifyResumed(activity)

        // 检查是否是子登录页面 resume
        val name = activity::class.java.simpleName
        // Matches on simple name only, so a class with one of these names in any package is
        // treated the same way.
        when (name) {
            "LoginAuthActivity" -> {
                // 确保子页面背景透明
                activity.window.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(0))
                activity.window.setDimAmount(0f)
            }
            "PlNoteLoginActivity" -> {
                // 页面根布局背景透明
                val rootView = activity.findViewById<android.view.View>(com.callaren.phonelogin.R.id.rootView)
                // findViewById gives null when the layout has no such id, and the safe call then
                // skips the change.
                rootView?.setBackgroundColor(android.graphics.Color.TRANSPARENT)
            }
        }
    }

    private fun handleCreated(activity: Activity, savedInstanceState: Bundle?) {
        notifyCreated(activity, savedInstanceState)

        val name = activity::class.java.simpleName
        // Same two names that handleResumed checks.
        val isWhiteListed = name == "PlNoteLoginActivity" || name == "LoginAuthActivity"

        // 检查是否是子登录页面（白名单机制）
        if (isWhiteListed) {
            // Safe in this mode only, since the dialog constructor is the only one that puts a
            // LoginGuideDialog in target.
            val dialog = this.target as LoginGuideDialog

            // 启动子页面倒计时
            if (!dialog.handled) {
                dialog.handled = true
                dialog.cancelCountdown()
                // The countdown text is formatted with 5 as its argument.
                dialog.binding.thirdView.visibility = android.view.View.VISIBLE
                (dialog.binding.thirdView as android.widget.TextView).text = dialog.getString(com.velsaren.monitor.R.string.aijkjcy_sub_guide_login_countdown, 5)

                dialog.countdownTimer = DialogCountdownTimer(dialog).apply { start() }
            }
            val window = activity.window
            val originalCallback = window.callback
            val wrappedCallback = WindowCallbackWrapper(originalCallback, dialog)
            // Runs on every whitelisted create, even when handled was already set, so each such
            // window gets its own wrapper.
            window.callback = wrappedCallback
        }
    }

    /**
     * Start, stop, save-state and destroy events have no effect in either mode.
     */
    private fun handleStarted(activity: Activity) {
    }

    private fun handleStopped(activity: Activity) {
    }

    private fun handleSaveState(activity: Activity, outState: Bundle?) {
    }

    private fun handleDestroyed(activity: Activity) {

    }

    /** MODE_LOGIN_WATCHER 钩子：Activity 创建后调用 */
    fun notifyCreated(activity: Activity, savedInstanceState: Bundle?) {}
    /** MODE_LOGIN_WATCHER 钩子：Activity 恢复后调用 */
    fun notifyResumed(activity: Activity) {}
}

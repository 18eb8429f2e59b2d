/*
 * Hosts the main screen: it builds the bottom navigation bar and the floating button by hand,
 * wires them to the navigation controller, and publishes their measured sizes through
 * SelfTestLiveData. Startup dialogs pass through one DialogQueue, which gets the face-trial and
 * review-reward tasks once the root is laid out, and the unpaid-retain task on each config event
 * while resumed. onCreate must assign dialogQueueManager before any of these callbacks run.
 * onDestroy shuts the queue down, and onResume refetches measurement limits each time.
 */
package com.velsaren.monitor

import ai.dordevik.anurasdk.output.prefs2.PrefsHelper
import ai.dordevik.anurasdk.output.click.ViewClickHandler
import ai.dordevik.anurasdk.output.reward.ReviewRewardDialog
import ai.dordevik.anurasdk.output.cache.BindingHolder
import ai.dordevik.anurasdk.output.dialog3.DialogTask
import ai.dordevik.anurasdk.output.dialog3.DialogQueue
import ai.dordevik.anurasdk.output.i8.AppBootstrap
import ai.dordevik.anurasdk.output.limit.MeasureLimitManager
import ai.dordevik.anurasdk.output.banner4.NavDestinationListener
import ai.dordevik.anurasdk.output.banner4.PayQueryLambda
import ai.dordevik.anurasdk.output.navigation.NavItemListener
import ai.dordevik.anurasdk.output.dialog3.FaceTrialDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import ai.dordevik.anurasdk.output.dvpay.MainScreenActivity
import ai.dordevik.anurasdk.output.insets.SelfTestLiveData
import ai.dordevik.anurasdk.output.lifecycle.SubUnpaidRetainDialog
import com.base.subscribe.manager.SkuDataHolder

import android.content.Context
import android.os.Bundle
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.findNavController
import androidx.viewbinding.ViewBindings

import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView

import com.tools.pay.PaySdk
import com.velsaren.monitor.feature.user.ui.activity.UserPurchaseActivity

import java.lang.ref.WeakReference

class MainActivity : MainScreenActivity() {
    /**
     * The slots first to fourth hold the root, bottom bar, fab and nav view, in the order passed
     * at construction; later code casts each slot back to its view type.
     */
    lateinit var binding: BindingHolder

    /**
     * A null value counts the same as the home tab in h().
     */
    var selectedNavItemId: Int? = null

    lateinit var dialogQueueManager: DialogQueue

    companion object {
        const val initialTabIndex = 0

        /**
         * 按优先级将待展示弹窗加入队列，跳过正在展示或已在队列中的弹窗
         */
        fun enqueueDialogs(activity: MainActivity) {
            val queueManager = activity.dialogQueueManager
            val tasks = listOf(
                DialogTask(4, "FaceTrialDialog", activity::doShowFaceTrialDialog),
                DialogTask(5, "ReviewRewardBottomSheet", activity::doShowReviewRewardBottomSheet)
            )
            // Returns true only after showing the dialog.
            for (task in tasks) {
                // Skips a task whose tag is showing or matches any task already queued, so repeated
                // calls never queue the same dialog twice.
                if (queueManager.currentTag != task.tag && queueManager.tasks.none { it.tag == task.tag }) {
                    queueManager.tasks.add(task)
                }
            }
            // Called after both tasks are considered, so showNext runs even when nothing new was
            // added.
            queueManager.showNext()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 用户初装时持久化安装日期
        val sp = getSharedPreferences("diet_configuration", Context.MODE_PRIVATE)
        // A missing key reads as 0, so the current time is written only on first launch and is
        // never overwritten.
        if (sp.getLong("sp_key_first_install_date", 0) <= 0) {
            sp.edit().putLong("sp_key_first_install_date", System.currentTimeMillis()).apply()
        }

        val view = layoutInflater.inflate(R.layout.aijkjcy_activity_main, null, false)
        var viewId = R.id.bottom_bar
        val bottomBar = ViewBindings.findChildViewById<BottomAppBar>(view, viewId)
        var fab: ImageView? = null
        var navView: BottomNavigationView? = null
        if (bottomBar != null) {
            viewId = R.id.fab
            fab = ViewBindings.findChildViewById(view, viewId)
            if (fab != null) {
                viewId = R.id.nav_view
                navView = ViewBindings.findChildViewById(view, viewId)
            }
        }
        if (bottomBar == null || fab == null || navView == null) {
            // viewId holds the last ID looked up, so the message names the first missing view; a
            // missing fab reports R.id.fab.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(viewId))
        }
        val root = view as ConstraintLayout
        // The constructor's arguments run root, bottom bar, fab, then nav view, which decides what
        // each slot casts to later.
        binding = BindingHolder(14, root, bottomBar, fab, navView)
        setContentView(root)

        val navBar: NavigationBarView = binding.fourth as BottomNavigationView
        /* 去掉图标着色默认行为 */
        navBar.itemIconTintList = null

        val navController = findNavController(R.id.nav_host_fragment_activity_main)
        navBar.setOnItemSelectedListener(NavItemListener(navController, 1))

        // The destination listener holds the nav bar only weakly, so that listener does not keep
        // the view alive.
        val weakNavView = WeakReference(navBar)
        navController.addOnDestinationChangedListener(
            NavDestinationListener(weakNavView, navController, this)
        )

        // Disables the third menu item so the nav bar cannot select it; taps on the fab go through
        // ViewClickHandler instead.
        navBar.menu.getItem(2).isEnabled = false

        (binding.second as BottomAppBar).doOnLayout {
            SelfTestLiveData.bottomBarHeight.postValue(it.height)
        }

        (binding.third as ImageView).setOnClickListener(ViewClickHandler(1, this))

        (binding.third as ImageView).doOnLayout {
            // The gap from the fab's top to the root's bottom is clamped at 0. A root bottom of
            // 2000 with a fab top of 1850 gives 150, and a fab top of 2010 gives 0.
            val fabOffset = ((binding.first as ConstraintLayout).bottom - it.top).coerceAtLeast(0)
            SelfTestLiveData.bottomInset.postValue(fabOffset)
        }

        val configFlow = AppBootstrap.configStore.eventFlow
        lifecycleScope.launch {
            // Collection starts on each resume and is cancelled on pause, so only config events
            // that arrive while resumed reach h().
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                configFlow.collect { h() }
            }
        }

        // The version check runs on the IO dispatcher, off the main thread.
        lifecycleScope.launch(Dispatchers.IO) { UpdateDialog.checkVersionOnLaunch() }

        lifecycleScope.launch { tryShowPendingPurchaseDialog() }

        // Must be assigned before enqueueDialogs runs on layout and before h() runs on resume;
        // both come after onCreate finishes.
        dialogQueueManager = DialogQueue(supportFragmentManager)
        (binding.first as ConstraintLayout).doOnLayout { enqueueDialogs(this) }

        // 需要时直接打开订阅页
        if (intent?.getBooleanExtra("KEY_GO_TO_SUB_PAGE", false) == true) {
            UserPurchaseActivity.openPurchasePage(this)
        }
    }

    /**
     * Queues the retain dialog only when no tab is recorded or the home tab is selected, and
     * leaves de-duplication to DialogQueue.enqueue.
     */
    override fun h() {
        if ("common" != "huawei" && (selectedNavItemId == null || selectedNavItemId == R.id.navigation_home)
        ) {
            dialogQueueManager.enqueue(
                DialogTask(2, "SubUnpaidRetainDialog", ::doShowUnpaidRetainDialog)
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // GlobalScope keeps the fetch alive even if the activity goes away; each resume starts one
        // more fetch.
        GlobalScope.launch { fetchMeasureLimits() }
    }

    override fun onDestroy() {
        // The guard covers an onCreate that threw at the view check before the queue was assigned.
        if (::dialogQueueManager.isInitialized) {
            val queueManager = dialogQueueManager
            // Blocks the queue, stops its fragment callbacks, drops pending tasks and clears the
            // current tag, so the queue holds nothing tied to this activity.
            queueManager.blocked = true
            queueManager.fragmentManager.unregisterFragmentLifecycleCallbacks(queueManager.lifecycleCallbacks)
            queueManager.tasks.clear()
            queueManager.currentTag = null
        }
        super.onDestroy()
    }

    /** A trial with measurements left (the huawei channel only, as MeasureLimitManager says) is offered as the app opens. */
    fun doShowFaceTrialDialog(): Boolean {
        // Returns false for VIP users and while the trial limit is not yet reached; otherwise
        // shows the dialog and returns true.
        if (PaySdk.isVip() || !MeasureLimitManager.isTrialLimitReached()) return false
        FaceTrialDialogFragment().show(supportFragmentManager, "FaceTrialDialog")
        return true
    }

    /** The review reward is offered, as in settings, to users who are not VIP while it is switched on and not yet claimed. */
    fun doShowReviewRewardBottomSheet(): Boolean {
        if (PaySdk.isVip()) return false
        // Needs the good-rating switch on and the stored flag, which defaults to true when absent.
        if (!MeasureLimitManager.isGoodRatingOn || !PrefsHelper.getSharedPrefs().getBoolean("show_review_reward_setting_item", true)) return false
        ReviewRewardDialog().show(supportFragmentManager, "ReviewRewardBottomSheet")
        return true
    }

    fun doShowUnpaidRetainDialog(): Boolean {
        if (PaySdk.isVip()) return false
        // The products preloaded for the dialog's page; without them the dialog fetches its own.
        val dialog = SubUnpaidRetainDialog()
        dialog.setLocalDataInfoSkus(SkuDataHolder.getMultiProductList(dialog.bindProductPage()))
        dialog.show(supportFragmentManager, "SubUnpaidRetainDialog")
        return true
    }

    /** An order paid while the app was away is looked up once; when it is paid the user is queried again. */
    suspend fun tryShowPendingPurchaseDialog() = coroutineScope { PayQueryLambda().invoke(this) }

    /**
     * Suspends until the server fetch finishes.
     */
    suspend fun fetchMeasureLimits() {
        MeasureLimitManager.fetchLimitFromServer()
    }
}

package com.velsaren.monitor

import ai.dordevik.anurasdk.output.C7.m
import ai.dordevik.anurasdk.output.R2.f
import ai.dordevik.anurasdk.output.R2.h
import ai.dordevik.anurasdk.output.click.b
import ai.dordevik.anurasdk.output.i8.e
import ai.dordevik.anurasdk.output.banner4.g
import ai.dordevik.anurasdk.output.coroutine.g0
import kotlinx.coroutines.launch
import ai.dordevik.anurasdk.output.coroutine.v0
import ai.dordevik.anurasdk.output.dvpay.j
import ai.dordevik.anurasdk.output.r2.a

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

import java.lang.ref.WeakReference

class MainActivity : j() {
    lateinit var binding: m

    var selectedNavItemId: Int? = null

    lateinit var dialogQueueManager: h

    companion object {
        const val initialTabIndex = 0

        /**
         * 按优先级将待展示弹窗加入队列，跳过正在展示或已在队列中的弹窗
         */
        fun enqueueDialogs(activity: MainActivity) {
            val queueManager = activity.dialogQueueManager
            val tasks = listOf(
                f(4, "FaceTrialDialog", activity::doShowFaceTrialDialog),
                f(5, "ReviewRewardBottomSheet", activity::doShowReviewRewardBottomSheet)
            )
            for (task in tasks) {
                // Skips a task whose b_3 equals c or matches any task already queued, so repeated
                // calls never queue the same dialog twice.
                if (queueManager.c != task.b_3 && queueManager.b.none { it.b_3 == task.b_3 }) {
                    queueManager.b.add(task)
                }
            }
            queueManager.b()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 用户初装时持久化安装日期
        val sp = getSharedPreferences("diet_configuration", Context.MODE_PRIVATE)
        // Only writes when no positive date is stored, so later launches keep the first install
        // time.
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
        // viewId holds the ID where the lookup stopped, so the message names the first missing
        // view.
        if (bottomBar == null || fab == null || navView == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(viewId))
        }
        val root = view as ConstraintLayout
        binding = m(14, root, bottomBar, fab, navView)
        setContentView(root)

        val navBar: NavigationBarView = binding.e as BottomNavigationView
        /* 去掉图标着色默认行为 */
        navBar.itemIconTintList = null

        val navController = findNavController(R.id.nav_host_fragment_activity_main)
        navBar.setOnItemSelectedListener(ai.dordevik.anurasdk.output.K1.c(navController, 1))

        // Weak reference so the destination listener does not keep the nav bar reachable on its
        // own.
        val weakNavView = WeakReference(navBar)
        navController.addOnDestinationChangedListener(
            g(weakNavView, navController, this)
        )

        // The third menu item (index 2) cannot be selected from the bar.
        navBar.menu.getItem(2).isEnabled = false

        (binding.c_3 as BottomAppBar).doOnLayout {
            a.e.postValue(it.height)
        }

        (binding.d as ImageView).setOnClickListener(b(1, this))

        (binding.d as ImageView).doOnLayout {
            // Example: root bottom 2000 and fab top 1850 give 150. A fab starting below the root
            // bottom gives 0.
            val fabOffset = ((binding.b as ConstraintLayout).bottom - it.top).coerceAtLeast(0)
            a.f.postValue(fabOffset)
        }

        val configFlow = e.r().h
        lifecycleScope.launch {
            // Collects only while resumed. Collection stops on pause and restarts on resume,
            // calling h() for each emission.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                configFlow.collect { h() }
            }
        }

        lifecycleScope.launch(g0.IO) { UpdateDialog.checkVersionOnLaunch() }

        lifecycleScope.launch { tryShowPendingPurchaseDialog() }

        // Assigned before the layout callback that reads it in enqueueDialogs.
        dialogQueueManager = h(supportFragmentManager)
        (binding.b as ConstraintLayout).doOnLayout { enqueueDialogs(this) }

        // 需要时直接打开订阅页
        if (intent?.getBooleanExtra("KEY_GO_TO_SUB_PAGE", false) == true) {
            ai.dordevik.anurasdk.output.O9.b.e(this)
        }
    }

    override fun h() {
        // Queues the retain dialog only when no tab is recorded or the home tab is selected.
        if ("common" != "huawei" && (selectedNavItemId == null || selectedNavItemId == R.id.navigation_home)
        ) {
            dialogQueueManager.a(
                f(2, "SubUnpaidRetainDialog", ::doShowUnpaidRetainDialog)
            )
        }
    }

    override fun onResume() {
        super.onResume()
        v0.launch { fetchMeasureLimits() }
    }

    override fun onDestroy() {
        // onCreate can throw at the missing-view check before this field is assigned.
        if (::dialogQueueManager.isInitialized) {
            val queueManager = dialogQueueManager
            queueManager.d = true
            queueManager.a.unregisterFragmentLifecycleCallbacks(queueManager.e)
            queueManager.b.clear()
            queueManager.c = null
        }
        super.onDestroy()
    }
}

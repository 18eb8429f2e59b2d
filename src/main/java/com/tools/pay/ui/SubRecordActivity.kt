/*
 * Shows the user's subscription records in a vertical RecyclerView behind the same status-bar and
 * inset setup as the details screen. onCreate builds the adapter with this activity, its lifecycle
 * scope and a reload callback, then starts the first load; the adapter can call the callback to
 * run loadRecords again.
 */
package com.tools.pay.ui

import kotlinx.coroutines.launch
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tools.pay.EdgeInsetsHelper
import com.tools.pay.loadSubRecordsActivity
import com.tools.pay.R
import com.tools.pay.SubRecordAdapter

class SubRecordActivity : AppCompatActivity() {

    /**
     * Null until onCreate assigns it; internal so code elsewhere in the module can reach it
     * through the activity.
     */
    internal var adapter: SubRecordAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.statusBarColor = ContextCompat.getColor(this, R.color.pay_page_bg)
        WindowCompat.getInsetsController(window, window.decorView)
            .isAppearanceLightStatusBars = true

        setContentView(R.layout.pay_sdk_sub_list)

        val root = findViewById<View>(R.id.pay_sdk_root)
        EdgeInsetsHelper.applyInsets(root)

        findViewById<View>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        // onReload routes back to loadRecords, so each reload from the adapter starts a new
        // coroutine.
        adapter = SubRecordAdapter(
            activity = this,
            scope = lifecycleScope,
            onReload = { loadRecords() }
        )
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // Runs after the adapter and layout manager are attached to the list.
        loadRecords()
    }

    // Starts the coroutine that loads the subscription records into the list.
    private fun loadRecords() {
        // The coroutine belongs to lifecycleScope, so a load still running is cancelled when the
        // activity is destroyed.
        lifecycleScope.launch { loadSubRecordsActivity(this@SubRecordActivity) }
    }
}

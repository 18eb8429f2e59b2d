package com.velsaren.monitor.feature.guide.ui.activity

import ai.dordevik.anurasdk.output.base.EdgeToEdgeActivity
import ai.dordevik.anurasdk.output.listener.GuideListener
import ai.dordevik.anurasdk.output.pager.TabPagerAdapter
import ai.dordevik.anurasdk.output.prefs2.PrefsHelper
import android.content.Intent
import android.os.Bundle
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.tools.pay.PaySdk
import com.velsaren.monitor.R

/**
 * The onboarding guide shown on first use: its pages move on with their buttons, and the last one
 * opens the main screen (with the subscription page first for users who are not VIP).
 */
class GuideActivity : EdgeToEdgeActivity(), GuideListener {

    lateinit var pager: ViewPager2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aijkjcy_activity_guide)
        pager = findViewById(R.id.guide_pager)
        pager.isUserInputEnabled = false
        pager.adapter = TabPagerAdapter(this)
    }

    override fun next(fragment: Fragment) {
        if (pager.currentItem < pager.adapter!!.itemCount - 1) {
            nextPage()
            return
        }
        PrefsHelper.getSharedPrefs().edit { putBoolean("show_guide_page", true) }
        // MainActivity is named, not referenced, while its own file does not build yet.
        startActivity(Intent().setClassName(this, "com.velsaren.monitor.MainActivity").putExtra("KEY_GO_TO_SUB_PAGE", !PaySdk.isVip()))
        finish()
    }

    fun nextPage() {
        pager.currentItem += 1
    }
}

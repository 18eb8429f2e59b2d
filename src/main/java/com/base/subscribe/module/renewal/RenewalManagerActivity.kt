/*
 * Hosts renewal management as two pages in the pager of SubBaseRenewalManagerActivity, switched by
 * a radio group. onBindingLayout, initView and createFragmentAdapter override the base class. The
 * adapter builds AutoRenewalFrag at position 0 and OpenRecordFrag at position 1.
 */
package com.base.subscribe.module.renewal

import ai.dordevik.anurasdk.output.callbacks.ClickDispatcher
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.base.subscribe.R
import com.base.subscribe.base.SubBaseRenewalManagerActivity
import com.base.subscribe.module.renewal.frag.AutoRenewalFrag
import com.base.subscribe.module.renewal.frag.OpenRecordFrag

/** The subscribe SDK's own renewal management: its auto-renewal page and its purchase records, one a tab. */
class RenewalManagerActivity : SubBaseRenewalManagerActivity() {
    companion object {
        @JvmStatic
        fun launch(context: Context) {
            context.startActivity(Intent(context, RenewalManagerActivity::class.java))
        }
    }

    override fun onBindingLayout(): Int = R.layout.template_activity_sub_renewal_manager

    override fun initView() {
        // Taps on the back view go to ClickDispatcher kind 5.
        findViewById<View>(R.id.back).setOnClickListener(ClickDispatcher(5, this))
        // Any checked id other than rbOpenRecord selects page 0. The switch is made without smooth
        // scrolling, and nothing happens while mViewPager is null.
        findViewById<RadioGroup>(R.id.rgRenewalPage).setOnCheckedChangeListener { _, checkedId ->
            mViewPager?.setCurrentItem(if (checkedId == R.id.rbOpenRecord) 1 else 0, false)
        }
    }

    override fun createFragmentAdapter(): FragmentStateAdapter = object : FragmentStateAdapter(this) {
        // Must stay in step with createFragment, which maps 0 to AutoRenewalFrag and any other
        // position to OpenRecordFrag.
        override fun getItemCount(): Int = 2

        override fun createFragment(position: Int): Fragment = if (position == 0) AutoRenewalFrag() else OpenRecordFrag()
    }
}

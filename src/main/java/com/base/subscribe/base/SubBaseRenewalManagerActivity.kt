package com.base.subscribe.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.base.subscribe.R

/** Renewal management: the subclass's layout with its pages (renewal, records) in a ViewPager2. */
abstract class SubBaseRenewalManagerActivity : AppCompatActivity() {
    var mViewPager: ViewPager2? = null

    abstract fun onBindingLayout(): Int

    abstract fun createFragmentAdapter(): FragmentStateAdapter

    /** The phone number the page was opened with ("" when none). */
    fun getPhoneNum(): String = intent.getStringExtra("RenewalManagerPhoneNum") ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(onBindingLayout())
        initView()
        initViewPager()
    }

    open fun initView() {}

    open fun initViewPager() {
        mViewPager = findViewById(R.id.vpRenewal)
        mViewPager?.adapter = createFragmentAdapter()
    }
}

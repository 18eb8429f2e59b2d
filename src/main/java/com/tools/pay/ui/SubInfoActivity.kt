/*
 * Shows the subscription details screen: a header with the user's ID, avatar, VIP badge and expiry
 * line, above a tabbed ViewPager2 holding the auto-renew page and, when allowed, the subscription
 * record page. onCreate must set the layout before init looks up views, and init builds the pager
 * before it starts collecting PaySdk.userFlow, which keeps the header in step with each emitted
 * user. onResume separately queries the user again to choose between the empty view and the tabs
 * plus pager.
 */
package com.tools.pay.ui

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.tools.pay.AutoRenewFragment
import com.tools.pay.EdgeInsetsHelper
import com.tools.pay.PaySdk
import com.tools.pay.R
import com.tools.pay.SubRecordFragment
import com.tools.pay.entity.User

class SubInfoActivity : AppCompatActivity() {

    /**
     * Defaults to true when the extra is absent; false limits the pager to one page and hides the
     * tab strip for VIP users.
     */
    private val showRecord by lazy { intent?.getBooleanExtra("SHOW_RECORD", true) ?: true }

    /**
     * Order must match createFragment: index 0 is the auto-renew tab, index 1 the record tab.
     */
    private val tabTitles: Array<String> by lazy {
        arrayOf(
            getString(R.string.pay_sdk_tab_auto_renew),
            getString(R.string.pay_sdk_sub_list)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.statusBarColor = ContextCompat.getColor(this, R.color.pay_page_bg)
        WindowCompat.getInsetsController(window, window.decorView)
            .isAppearanceLightStatusBars = true

        // Must run before init, whose findViewById calls need this layout inflated.
        setContentView(R.layout.pay_sdk_sub_info)

        val root = findViewById<View>(R.id.pay_sdk_root)
        EdgeInsetsHelper.applyInsets(root)

        init()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume; a null user from queryUser counts as not VIP, which shows the
        // empty view and hides both tabs and pager.
        lifecycleScope.launch {
            val isVip = PaySdk.queryUser()?.isVip == true
            val tabLayout = findViewById<View>(R.id.sub_tab_layout)
            val viewPager = findViewById<View>(R.id.sub_view_pager)
            if (isVip) {
                findViewById<View>(R.id.empty).visibility = View.GONE
                tabLayout.visibility = if (showRecord) View.VISIBLE else View.GONE
                viewPager.visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.empty).visibility = View.VISIBLE
                tabLayout.visibility = View.GONE
                viewPager.visibility = View.GONE
            }
        }
    }

    private fun init() {
        findViewById<View>(R.id.back).setOnClickListener { onBackPressed() }

        setupViewPager()

        val nameTv = findViewById<TextView>(R.id.name)
        val dateTv = findViewById<TextView>(R.id.date)
        val avatar = findViewById<ImageView>(R.id.avatar)
        val vipBadge = findViewById<ImageView>(R.id.vip_badge)

        // collectLatest cancels the previous block when a new user arrives, and lifecycleScope
        // stops collection when the activity is destroyed.
        lifecycleScope.launch {
            PaySdk.userFlow.collectLatest { user: User? ->
                if (user != null) {
                    // Falls back to id when bizId is empty, e.g. bizId "" and id "42" gives
                    // "ID：42".
                    val displayId = user.bizId.ifEmpty { user.id }
                    nameTv.text = "ID：$displayId"
                    PaySdk.payConfig.uiBridge?.loadAvatar?.invoke(avatar)
                } else {
                    nameTv.text = "游客"
                    PaySdk.payConfig.uiBridge?.loadAvatar?.invoke(avatar)
                }

                if (user != null && user.isVip) {
                    // Visibility is written only when it differs from the target state.
                    if (vipBadge.visibility != View.VISIBLE)
                        vipBadge.visibility = View.VISIBLE

                    // Lifetime VIPs get a fixed string with the whole text recoloured, not an
                    // expiry date.
                    if (user.isForeverVip) {
                        dateTv.text = getString(R.string.pay_sdk_whole_life_vip)
                        dateTv.setTextColor(ColorStateList.valueOf("#FF6275".toColorInt()))
                    } else {
                        val prefix = getString(R.string.pay_sdk_expire_date)
                        val desc = "$prefix  ${user.expireTime}"
                        val span = SpannableString(desc)
                        // Colours from prefix.length to the end, so with a 5-character prefix
                        // indices 5 onward (two spaces plus expireTime) are recoloured and the
                        // prefix keeps the default colour.
                        span.setSpan(
                            ForegroundColorSpan("#FF6275".toColorInt()),
                            prefix.length, desc.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        dateTv.text = span
                    }
                } else {
                    if (vipBadge.visibility != View.GONE)
                        vipBadge.visibility = View.GONE
                    dateTv.setText(R.string.pay_sdk_not_vip)
                }
            }
        }
    }

    private fun setupViewPager() {
        val tabLayout = findViewById<TabLayout>(R.id.sub_tab_layout)
        val viewPager = findViewById<ViewPager2>(R.id.sub_view_pager)

        viewPager.adapter = object : FragmentStateAdapter(this) {
            // Two pages when records are shown, otherwise one; createFragment maps position 0 to
            // AutoRenewFragment and any other position to SubRecordFragment.
            override fun getItemCount(): Int = if (showRecord) tabTitles.size else 1
            override fun createFragment(position: Int): Fragment {
                return if (position == 0) AutoRenewFragment() else SubRecordFragment()
            }
        }

        // Positions never exceed getItemCount() - 1, so tabTitles lookups stay within its two
        // entries.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()
    }
}

/*
 * Hosts the renewal manager screen: launch passes a phone number as an intent extra, the inherited
 * mViewPager and getPhoneNum feed a two-page adapter, and the pages are the renewal fragment and
 * then a record fragment. Swiping is turned off, so pages change through the radio group, whose
 * checked id also chooses whether the left or right top indicator image shows. initView makes the
 * window draw edge to edge before the base setup runs.
 */
package com.base.subscribe.template

import ai.dordevik.anurasdk.output.subscribe2.bindClick
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.base.subscribe.R
import com.base.subscribe.base.SubBaseRenewalManagerActivity
import com.tools.pay.SubRecordFragment

open class SubDefaultRenewalManagerActivity : SubBaseRenewalManagerActivity() {
    var ivRenewalTopLeft: ImageView? = null
    var ivRenewalTopRight: ImageView? = null
    var rgRenewalPage: RadioGroup? = null
    companion object {
        private const val TAG = "VersionTwoActivity"
        fun launch(context: Context, phoneNum: String) {
            val intent = Intent(context, SubDefaultRenewalManagerActivity::class.java)
            intent.putExtra("RenewalManagerPhoneNum", phoneNum)
            ContextCompat.startActivity(context, intent, null)
        }
    }

    override fun onBindingLayout(): Int {
        return R.layout.template_activity_sub_renewal_manager
    }

    /**
     * Position 0 builds the renewal fragment with myPhoneNum, and every other position, which with
     * two items means position 1, builds SubRecordFragment.
     */
    class DefaultFragmentAdapter(activity: AppCompatActivity, val myPhoneNum: String) : FragmentStateAdapter(activity) {
        override fun getItemCount(): Int {
            return 2
        }

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> {
                    SubDefaultRenewalFragment.newInstance(myPhoneNum)
                }
                else -> {
                    SubRecordFragment()
                }
            }
        }
    }

    override fun createFragmentAdapter(): FragmentStateAdapter {
        return DefaultFragmentAdapter(this, getPhoneNum())
    }

    override fun initView() {
        // This runs before super.initView so the window is already edge to edge during the base
        // setup, and content then extends under the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.initView()
        rgRenewalPage = findViewById(R.id.rgRenewalPage)
        ivRenewalTopLeft = findViewById(R.id.ivRenewalTopLeft)
        ivRenewalTopRight = findViewById(R.id.ivRenewalTopRight)

        val back: View = findViewById(R.id.back)
        back.bindClick {
            finish()
        }
        // Checking a radio button is how pages change, since initViewPager turns off user swiping.
        rgRenewalPage?.setOnCheckedChangeListener { _, checkedId ->
            updateRenewalPage(checkedId)
        }
    }

    override fun initViewPager() {
        super.initViewPager()
        // Returns early and leaves input settings alone if mViewPager is null.
        val viewPager = mViewPager ?: return
        viewPager.isUserInputEnabled = false
    }

    /**
     * Unknown ids match no branch and change nothing, and setCurrentItem with false jumps without
     * the scroll animation; for example, checking rbOpenRecord hides the left indicator, shows the
     * right one and moves to page 1.
     */
    private fun updateRenewalPage(checkedId: Int) {
        // 更新顶部指示器
        // 更新ViewPager
        when (checkedId) {
            R.id.rbAutoRenewal -> {
                ivRenewalTopLeft?.visibility = View.VISIBLE
                ivRenewalTopRight?.visibility = View.GONE
                mViewPager?.setCurrentItem(0, false)
            }
            R.id.rbOpenRecord -> {
                ivRenewalTopLeft?.visibility = View.GONE
                ivRenewalTopRight?.visibility = View.VISIBLE
                mViewPager?.setCurrentItem(1, false)
            }
        }
    }
}

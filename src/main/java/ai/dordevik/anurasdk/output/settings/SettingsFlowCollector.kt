/*
 * Drives the settings page's user header from the reward view model. collectViewState hands each
 * viewState value to ViewStateCollector kind 3. showUser fills in the avatar and name, shows the
 * login prompt when the user has no third-party payment id, and switches the member rows between
 * the VIP layout and the purchase layout.
 */
package ai.dordevik.anurasdk.output.settings

import ai.dordevik.anurasdk.output.home.ViewStateCollector

import android.view.View

import com.bumptech.glide.Glide
import com.tools.pay.entity.User
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.settings.ui.fragment.SettingsFragment

suspend fun SettingsFragment.collectViewState() {
    // collect suspends for as long as the flow emits, so the caller's coroutine scope decides when
    // collection stops.
    rewardViewModel.value.viewState.collect(ViewStateCollector(3, this))
}

/** Shows the user's avatar, name and member state (the ViewStateCollector hub's kind 3). */
fun SettingsFragment.showUser(user: User?) {
    // The non-null assertion throws if the fragment's view binding has already been released.
    val binding = _binding!!
    // A null user and a user without a third-party payment id both get the default avatar and the
    // login prompt.
    if (user?.paymentThirdPlatformUserId == null) {
        Glide.with(this).load(R.drawable.aijkjcy_user_avatar_default).into(binding.u)
        binding.v.text = getString(R.string.aijkjcy_member_login_now)
    } else {
        Glide.with(this).load(user.avatar).error(R.drawable.aijkjcy_user_avatar_default).into(binding.u)
        // If nickName is null, the plain name is shown instead.
        binding.v.text = user.nickName ?: user.name
    }
    // A null user falls into the non-VIP branch.
    if (user?.isVip == true) {
        binding.m.visibility = View.VISIBLE
        // A permanent VIP is shown a fixed label, and any other VIP is shown their expireTime.
        if (user.isForeverVip) {
            binding.m.text = getString(R.string.aijkjcy_member_forever_vip)
        } else {
            binding.m.text = getString(R.string.aijkjcy_member_finish_at, user.expireTime)
        }
        binding.l.visibility = View.VISIBLE
        binding.z.text = getString(R.string.aijkjcy_member_already_vip)
        binding.y.visibility = View.GONE
        binding.c.text = getString(R.string.aijkjcy_member_view_now)
    } else {
        binding.m.visibility = View.GONE
        binding.l.visibility = View.GONE
        binding.z.text = getString(R.string.aijkjcy_member_vip)
        binding.y.visibility = View.VISIBLE
        binding.c.text = getString(R.string.aijkjcy_member_buy_now)
    }
}

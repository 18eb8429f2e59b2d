/*
 * Post-payment dialog that closes itself once isVipFlow emits true, or when any of its three
 * tappable views is used; the two protocol texts switch to tab 1 before closing. When the view is
 * created, it stacks a LoginGuideDialog if the user is not logged in. It also logs a page-show
 * event carrying the login state.
 */
package ai.dordevik.anurasdk.output.lifecycle

import ai.dordevik.anurasdk.output.holders.ExerciseItemHolder
import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import ai.dordevik.anurasdk.output.payment2.UserSession
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.base.subscribe.base.SubBasePaySuccessDialog
import kotlinx.coroutines.launch

class GuideLoginDialog : SubBasePaySuccessDialog() {

    lateinit var binding: ExerciseItemHolder

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ExerciseItemHolder.inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection is tied to the view lifecycle, so it stops when the view is destroyed, and a
        // later true value no longer dismisses.
        viewLifecycleOwner.lifecycleScope.launch {
            isVipFlow.collect {
                if (it) {
                    dismiss()
                }
            }
        }
        binding.continueButton.setOnClickListener {
            dismiss()
        }
        binding.vipServiceText.setOnClickListener {
            TabNavigationManager.selectTab(1)
            dismiss()
        }
        binding.renewalText.setOnClickListener {
            TabNavigationManager.selectTab(1)
            dismiss()
        }
        // The guide is shown through the parent fragment manager, so it does not belong to this
        // dialog's own child manager.
        if (!UserSession.isLoggedIn()) {
            LoginGuideDialog().show(parentFragmentManager, "SubGuideLoginDialog")
        }
        // Login state is read again here and sent as the string "true" or "false".
        AnalyticsEvents.logEvent("event_guide_login_page_show", mapOf("isLogin" to UserSession.isLoggedIn().toString()))
    }

    companion object {
        private const val defaultValue = 0

    }
}

package ai.dordevik.anurasdk.output.listener

import androidx.fragment.app.Fragment

/** The host of the onboarding guide pages; a page calls [next] when its button is tapped. */
interface GuideListener {
    fun next(fragment: Fragment)
}

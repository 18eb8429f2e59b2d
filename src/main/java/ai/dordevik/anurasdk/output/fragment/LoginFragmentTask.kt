package ai.dordevik.anurasdk.output.fragment

/**
 * FrontCameraMeasureFragment2's answer to a network change, run on the UI thread
 * (phonelogin.NetworkStateCallback kind 1): a lost network shows the no-network hint (kind 1), a
 * network found starts the analysis (kinds 0 and 2).
 */
class LoginFragmentTask(private val fragment: FrontCameraMeasureFragment2, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 1) fragment.showNoNetwork() else fragment.checkNetworkAndStart()
    }
}

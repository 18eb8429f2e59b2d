package ai.dordevik.anurasdk.output.report

import org.json.JSONObject

/**
 * The report server's answer on the app's status: the response role of the R8-merged
 * identifier.DeviceIdentifier moved out. Type 1 closes the app, 2 stops it, 3 shows the blocking
 * notice (AppStatusActivity), at once or when one of the listed activities is next in front; the
 * host's status listener may take the answer first.
 */
class AppStatusCallback : LoadCallback {

    override fun handleResponse(response: JSONObject) {
        val ret = response.optInt("ret")
        // Only a response with ret 200 and a "data" object is acted on.
        if (ret != 200) return
        val data = response.optJSONObject("data") ?: return

        val config = SdkCore.sdkConfig
        val listener = config?.extra as AppStatusListener?
        if (listener != null && listener.handleAppStatus(data)) {
            return
        }
        val type = data.optInt("type", 0)
        val tracker = SdkCore.activityTracker
        // Types other than 1, 2 and 3 are ignored.
        when (type) {
            1 -> {
                tracker?.finishActivities()
                // Ends the whole process after closing the tracked activities.
                System.exit(0)
            }
            2 -> {
                tracker?.finishActivities()
                throw IllegalStateException("app not support")
            }
            3 -> {
                if (tracker != null) {
                    val launcher = AppStatusLauncher(data)
                    val pendingClasses = SdkCore.sdkConfig?.pendingCallbacks as ArrayList<*>?
                    val canLaunchNow = if (pendingClasses.isNullOrEmpty()) {
                        true
                    } else {
                        val current = tracker.resumedClass
                        current != null && pendingClasses.contains(current)
                    }
                    if (canLaunchNow) {
                        launcher.run()
                    } else tracker.pendingOnResume = launcher
                }
            }
        }
    }

    override fun handleError(errorCode: Int) {
    }
}

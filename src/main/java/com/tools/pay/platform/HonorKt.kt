package com.tools.pay.platform

import com.tools.pay.PaySdk

/** PaySdk's Honor calls, handed on to the Honor platform. */
fun PaySdk.initHonor(appId: String, cpId: String, callback: (status: Int, errMsg: String?) -> Unit) = Honor.init(appId, cpId, callback)

/** The Honor platform is a stand-in with no sandbox of its own, so there is nothing to switch. */
@Suppress("UNUSED_PARAMETER")
fun PaySdk.setHonorSandBoxTest(sandBox: Boolean) {
}

package com.base.subscribe.bean

/** The Honor pay ids and init callback that SubInitManager hands to PaySdk.initHonor. */
data class HonorInitConfig(val appId: String, val cpId: String, val callback: (status: Int, errMsg: String?) -> Unit)

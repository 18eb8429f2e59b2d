package com.tools.pay.utils

import android.os.Build
import com.tools.pay.PaySdk

/** Whether a vendor's own pay can be offered on this device. */
object PayUtils {
    fun isSupportHuaweiPay() = Build.MANUFACTURER.equals("HUAWEI", true) && PaySdk.isAppInstalled(PaySdk.PAY_CHANNEL_HUAWEI)

    fun isSupportHonorPay() = Build.MANUFACTURER.equals("HONOR", true) && PaySdk.isAppInstalled(PaySdk.PAY_CHANNEL_HONOR)
}

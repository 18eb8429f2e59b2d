package ai.dordevik.anurasdk.output.dvpay

import ai.dordevik.anurasdk.output.navigation2.DeviceSupport
import com.base.subscribe.bean.ProductEntity
import com.tools.pay.platform.DVPayCallback

/**
 * The subscription page's pay state: the DV pay step callback (registered once with the pay SDK),
 * the product and channel of a failed payment kept for a retry, and the sign page's timestamps.
 */
object PayChannelSettings {
    /** Whether [callback] is registered with the pay SDK. */
    @JvmField
    var registered = false

    @JvmField
    var selectedProduct: ProductEntity? = null

    @JvmField
    var savedChannel: Int? = null

    @JvmField
    var signPageOpenTime = 0L

    @JvmField
    var signReturnTime = 0L

    /** Reports how long the user stayed on the sign page and how the payment ended after it (DeviceSupport's step branch). */
    @JvmField
    val callback: DVPayCallback = DeviceSupport(0)
}

package ai.dordevik.anurasdk.output.device2

import ai.dordevik.anurasdk.output.providers.ProviderLambda
import android.content.res.Resources
import android.os.Build

/**
 * 设备通用参数工具类
 *
 * 提供设备相关的通用参数信息
 */
object DeviceInfo2 {
    /**
     * 缓存的整型值，初始为空
     */
    var cachedInt: Int? = null

    /**
     * 缓存的布尔值，初始为空
     */
    var cachedFlag: Boolean? = null

    /**
     * 屏幕宽度（像素）
     */
    val screenWidth: Int = Resources.getSystem().displayMetrics.widthPixels

    /**
     * 屏幕高度（像素）
     */
    val screenHeight: Int = Resources.getSystem().displayMetrics.heightPixels

    /**
     * 设备型号（例如：Pixel 6）
     */
    val deviceModel: String = Build.MODEL

    /**
     * 设备制造商（例如：Google）
     */
    val deviceManufacturer: String = Build.MANUFACTURER

    /**
     * 设备品牌（例如：google）
     */
    val deviceBrand: String = Build.BRAND

    /**
     * 华为应用市场可用（华为设备），延迟初始化
     */
    val huaweiMarketAvailable = lazy(ProviderLambda(7))

    /**
     * 小米应用市场可用（小米、红米设备），延迟初始化
     */
    val xiaomiMarketAvailable = lazy(ProviderLambda(8))
}

package ai.dordevik.anurasdk.output.phonelogin

import ai.dordevik.anurasdk.output.codec2.AppStringResolver
import ai.dordevik.anurasdk.output.codec2.LanguageTable
import android.os.Build
import android.text.TextUtils
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R

object PhoneLoginConstants {

    fun currentLanguage(): String {
        val lang = AppStringResolver.getString(R.string.pl_current_language)
        LanguageTable.languages.forEach { item ->
            if (TextUtils.equals((item[1] + item[2]), lang)) {
                return if (TextUtils.isEmpty(item[2])) item[1] else "${item[1]}-${item[2]}"
            }
        }
        return "English"
    }
    val screenHeight by lazy(ScreenHeight)

    val screenWidth by lazy(ScreenWidth)

    val deviceModel by lazy(DeviceModelProvider)

    val deviceVendor by lazy(BrandProvider)

    val sdkLevel by lazy(OsVersionGetter)

    val screenDpi by lazy(DisplayDensityProvider)

    val packageName by lazy(AppIdGetter)

    val versionCode by lazy(ParamB3Getter)

    val versionName by lazy(ParamsProvider)

    val sdkVersion = Build.VERSION.SDK_INT.toString()

    val languageCode by lazy(CountryCodeProvider)

    val token by lazy(SecondParamGetter)

    val osName = "android"

    val operator by lazy(SimOperatorProvider)

    val imei by lazy(ImeiProvider)

    val imeiMd5 by lazy(ConfigValueLambda)

    val channel = PhoneLoginHelper.params.channel
}

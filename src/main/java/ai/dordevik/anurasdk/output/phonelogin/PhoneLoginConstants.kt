/*
 * Holds the device and app values that HeaderInterceptor sends as headers. Most are lazy: a
 * provider computes each one on first read, and the result is kept for the life of the process.
 * sdkVersion, osName and channel are set when the object is first initialised.
 */
package ai.dordevik.anurasdk.output.phonelogin

import ai.dordevik.anurasdk.output.codec2.getString2
import ai.dordevik.anurasdk.output.codec2.LanguageTable
import android.os.Build
import android.text.TextUtils
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R

object PhoneLoginConstants {

    /**
     * Finds the LanguageTable entry whose item[1]+item[2] equals pl_current_language. It returns
     * item[1] alone when item[2] is empty, and otherwise joins the two with a hyphen, so "en" and
     * "US" give "en-US". With no match it returns English.
     */
    fun currentLanguage(): String {
        val lang = getString2(R.string.pl_current_language)
        LanguageTable.languages.forEach { item ->
            if (TextUtils.equals((item[1] + item[2]), lang)) {
                return if (TextUtils.isEmpty(item[2])) item[1] else "${item[1]}-${item[2]}"
            }
        }
        return "English"
    }
    val screenHeight by lazy(ScreenHeight)

    val screenWidth by lazy(ScreenWidth.instance)

    val deviceModel by lazy(DeviceModelProvider)

    val deviceVendor by lazy(BrandProvider)

    val sdkLevel by lazy(OsVersionGetter.instance)

    val screenDpi by lazy(DisplayDensityProvider)

    val packageName by lazy(AppIdGetter.instance)

    val versionCode by lazy(ParamB3Getter.instance)

    val versionName by lazy(ParamsProvider.instance)

    val sdkVersion = Build.VERSION.SDK_INT.toString()

    val languageCode by lazy(CountryCodeProvider)

    val token by lazy(SecondParamGetter.instance)

    val osName = "android"

    val operator by lazy(SimOperatorProvider.instance)

    val imei by lazy(ImeiProvider)

    val imeiMd5 by lazy(ConfigValueLambda.instance)

    /**
     * Read once from PhoneLoginHelper.params when the object is initialised, so later changes to
     * ch are not seen.
     */
    val channel = PhoneLoginHelper.params.ch
}

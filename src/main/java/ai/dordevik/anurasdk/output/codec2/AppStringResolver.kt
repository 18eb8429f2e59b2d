/*
 * Resolves a string resource id through the application held by PhoneLoginHelper.
 */
package ai.dordevik.anurasdk.output.codec2

import com.callaren.phonelogin.PhoneLoginHelper

fun getString2(res:Int): String {
    return PhoneLoginHelper.application.getString(res)
}

package ai.dordevik.anurasdk.output.auth

import ai.dordevik.anurasdk.output.annotations.a
import ai.dordevik.anurasdk.output.annotations.o
import ai.dordevik.anurasdk.output.annotations.t

import com.callaren.phonelogin.data.OneKeyLoginRequestBean
import com.callaren.phonelogin.data.OneKeyLoginResultBean

/**
 * Both calls take the same four tagged values and request body and return the same result type;
 * only the path differs.
 */
interface LoginApi {

    @o("/api/v1/user/send/login/sms")
    suspend fun sendLoginSms(
        @t("pkg") pkg: String,
        @t("tk") tk: String,
        @t("os") os: String,
        @t("type") type: Int,
        @a body: OneKeyLoginRequestBean
    ): OneKeyLoginResultBean

    @o("/api/v1/user/login")
    suspend fun login(
        @t("pkg") pkg: String,
        @t("tk") tk: String,
        @t("os") os: String,
        @t("type") type: Int,
        @a body: OneKeyLoginRequestBean
    ): OneKeyLoginResultBean
}

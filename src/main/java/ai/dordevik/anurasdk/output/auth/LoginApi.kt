/*
 * Declares a Retrofit interface with two suspend POST calls; each sends the same four query
 * parameters and a OneKeyLoginRequestBean body, and parses the response as a
 * OneKeyLoginResultBean.
 */
package ai.dordevik.anurasdk.output.auth

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

import com.callaren.phonelogin.data.OneKeyLoginRequestBean
import com.callaren.phonelogin.data.OneKeyLoginResultBean

interface LoginApi {

    /**
     * The leading slash makes Retrofit resolve this path against the host root, dropping any path
     * segment in the base URL.
     */
    @POST("/api/v1/user/send/login/sms")
    suspend fun sendLoginSms(
        @Query("pkg") pkg: String,
        @Query("tk") tk: String,
        @Query("os") os: String,
        @Query("type") type: Int,
        @Body body: OneKeyLoginRequestBean
    ): OneKeyLoginResultBean

    @POST("/api/v1/user/login")
    suspend fun login(
        @Query("pkg") pkg: String,
        @Query("tk") tk: String,
        @Query("os") os: String,
        @Query("type") type: Int,
        @Body body: OneKeyLoginRequestBean
    ): OneKeyLoginResultBean
}

package ai.dordevik.anurasdk.output.phonelogin

import ai.dordevik.anurasdk.output.auth.LoginApi
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.data.OneKeyLoginRequestBean
import com.callaren.phonelogin.data.OneKeyLoginResultBean

// 为一键登录函数元件
suspend fun LoginApi.oneKeyLoginCoroutine(body: OneKeyLoginRequestBean): OneKeyLoginResultBean =
  this.login(
    PhoneLoginHelper.params.pkg,
    PhoneLoginHelper.params.tk,
    "android",
    7,
    body
  )

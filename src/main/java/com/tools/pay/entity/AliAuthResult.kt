package com.tools.pay.entity

/** What Alipay's AuthTask.authV2 gave: its status, and from the result string its code and auth code. */
class AliAuthResult(rawResult: Map<String, String>?, removeBrackets: Boolean) {
    val resultStatus: String = rawResult?.get("resultStatus").orEmpty()
    private val result: String = rawResult?.get("result").orEmpty()
    val resultCode: String = field("result_code", removeBrackets)
    val authCode: String? = field("auth_code", removeBrackets).ifEmpty { null }

    private fun field(name: String, removeBrackets: Boolean): String {
        val value = result.split("&").firstOrNull { it.startsWith("$name=") }?.substringAfter("=").orEmpty()
        return if (removeBrackets) value.removePrefix("\"").removeSuffix("\"") else value
    }

    override fun toString() = "resultStatus=$resultStatus, resultCode=$resultCode, authCode=$authCode"
}

/*
 * Turns an HTTP status and body into HttpSuccess or HttpError. Non-2xx statuses fail at once;
 * otherwise the JSON ret field decides, and subclasses convert the result field through
 * parseBusinessData.
 */
package com.velsaren.monitor.request

import ai.dordevik.anurasdk.output.network2.HttpError
import ai.dordevik.anurasdk.output.network2.HttpResult
import ai.dordevik.anurasdk.output.network2.HttpSuccess
import ai.dordevik.anurasdk.output.network2.ResponseParser

import org.json.JSONObject

/**
 * 基础响应解析器
 */
abstract class HttpResultParser: ResponseParser {
    final override fun parse(statusCode: Int, response: String): HttpResult {
        if (statusCode !in 200..299) {
            return HttpError(statusCode)
        } else {
            // A body that is not a JSON object makes this constructor throw, and parse does not
            // catch it.
            val jsonObject = JSONObject(response)
            // A missing ret counts as 200, so a body without it is treated as success.
            val ret = jsonObject.optInt("ret", 200)
            val serverTime = jsonObject.optLong("serverTime", 0L)

            // An absent result becomes an empty string, and a null from parseBusinessData turns a
            // ret-200 reply into HttpError(200).
            val result = jsonObject.opt("result")?.toString() ?: ""

            val businessResult = when {
                ret != 200 -> BusinessResult.Error(ret, serverTime)
                else -> {
                    val bizResult = parseBusinessData(result)
                    if (bizResult != null){
                        BusinessResult.Success(ret, bizResult, serverTime)
                    } else {
                        BusinessResult.Error(ret, serverTime)
                    }
                }
            }

            return when (businessResult) {
                is BusinessResult.Success -> {
                    HttpSuccess(businessResult.ret, businessResult.result)
                }
                else -> {
                    HttpError(businessResult.ret)
                }
            }

        }
    }

    abstract fun parseBusinessData(jsonString: String): Any?

}

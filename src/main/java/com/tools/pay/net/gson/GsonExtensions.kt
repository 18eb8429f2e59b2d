/*
 * Builds one shared lazy Gson and reified helpers that turn a Kotlin type argument, generics
 * included, into a reflection Type for parsing.
 */
package com.tools.pay.net.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.LongSerializationPolicy
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Untyped numbers parse to Long or Double, Number-typed fields to BigDecimal, and longs serialize
 * as JSON strings.
 */
val GSON: Gson by lazy {
    GsonBuilder()
        .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
        .setNumberToNumberStrategy(ToNumberPolicy.BIG_DECIMAL)
        .setLongSerializationPolicy(LongSerializationPolicy.STRING)
        .disableHtmlEscaping()
        .create()
}

inline fun <reified T> Gson.fromJsonObject(json: String?): T? {
    val type = object : TypeToken<T>() {}.type
    return fromJson(json, type)
}

inline fun <reified T> typeOf(): Type {
    return object : TypeToken<T>() {}.type
}

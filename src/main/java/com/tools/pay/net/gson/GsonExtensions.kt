package com.tools.pay.net.gson

import ai.dordevik.anurasdk.output.A9.i
import ai.dordevik.anurasdk.output.A9.s
import ai.dordevik.anurasdk.output.A9.x
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

val GSON: Gson by lazy {
    val builder = i()
    builder.k = x.LONG_OR_DOUBLE
    builder.l = x.BIG_DECIMAL
    builder.b = s.STRING
    builder.i = false
    builder.a()
}

/**
 * The reified TypeToken keeps generic arguments such as List<Sku> that a Class argument would
 * erase; a null json yields null.
 */
inline fun <reified T> Gson.fromJsonObject(json: String?): T? {
    val type = object : TypeToken<T>() {}.type
    return fromJson(json, type)
}

inline fun <reified T> typeOf(): Type {
    return object : TypeToken<T>() {}.type
}

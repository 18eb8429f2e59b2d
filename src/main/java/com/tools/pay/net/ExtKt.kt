/*
 * Stateless helpers that turn cents into yuan text, build JSON and form request bodies, toggle
 * view visibility only when the state changes, convert dp to pixels, and resume coroutines under a
 * guard; moneyFormat is the one shared object.
 */
@file:JvmName("ExtKt")

package com.tools.pay.net

import com.google.gson.JsonElement
import kotlinx.coroutines.CancellableContinuation
import android.app.Activity
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import com.google.gson.Gson
import java.math.RoundingMode
import java.text.DecimalFormat
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Keeps at most two decimals, truncating instead of rounding and dropping trailing zeros.
 */
val moneyFormat: DecimalFormat = DecimalFormat("#.##").apply { roundingMode = RoundingMode.DOWN }

/**
 * Returns "" instead of throwing when asString fails, as it does for a JsonObject.
 */
fun JsonElement.getAsStringSafe(): String {
    return try {
        asString
    } catch (e: Exception) {
        ""
    }
}

fun String.toJsonBody(): RequestBody = toRequestBody("application/json; charset=utf-8".toMediaType())

fun <K, V> Map<K, V>.toJsonBody(): RequestBody = Gson().toJson(this).toJsonBody()

fun <K, V> Map<K, V>.toFormBody(): RequestBody {
    val formBodyBuilder = FormBody.Builder()
    for ((key, value) in this) {
        // addEncoded does no URL-encoding, so keys and values must already be encoded; a null key
        // or value is sent as the text "null".
        formBodyBuilder.addEncoded("$key", "$value")
    }
    return formBodyBuilder.build()
}

/**
 * Divides by 100.0 and then truncates: 1050 becomes "10.5" and 100 becomes "1".
 */
val Long.centToYuan: String
    get() = moneyFormat.format(this / 100.0)

// Hiding uses INVISIBLE so the view keeps its layout space.
fun View.visible(visible: Boolean) {
    // Hiding only acts on a VISIBLE view, so passing false leaves a GONE view GONE.
    if (visible && this.visibility != View.VISIBLE) {
        this.visibility = View.VISIBLE
    } else if (!visible && this.visibility == View.VISIBLE) {
        this.visibility = View.INVISIBLE
    }
}

fun View.gone() {
    if (this.visibility != View.GONE) {
        this.visibility = View.GONE
    }
}

fun View.visible() {
    if (this.visibility != View.VISIBLE) {
        this.visibility = View.VISIBLE
    }
}

/**
 * Uses the system display metrics and yields a Float pixel count; at density 2.0, 16.dp is 32f.
 */
val Int.dp
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics)

val Activity.isAlive: Boolean
    get() = !(isFinishing || isDestroyed)

/**
 * Skips the resume once the continuation is cancelled or already resumed, because a second resume
 * would throw.
 */
fun <T> CancellableContinuation<T>.safeResume(value: T) {
    if (isActive) {
        resumeWith(Result.success(value))
    }
}

@file:JvmName("HuaweiKt")

package com.tools.pay.platform

import android.app.Activity
import com.tools.pay.LoginListener
import com.tools.pay.PaySdk
import com.tools.pay.entity.Sku

/** PaySdk's Huawei and Honor calls, handed on to those platforms (both stand-ins). */
fun PaySdk.checkHMSCore(activity: Activity) = Huawei.checkHMSCore(activity)

fun PaySdk.loginHuawei(activity: Activity, listener: LoginListener?) = login(LoginRequest(activity), PaySdk.PAY_CHANNEL_HUAWEI, listener)

fun PaySdk.loginHonor(activity: Activity, listener: LoginListener?) = login(LoginRequest(activity), PaySdk.PAY_CHANNEL_HONOR, listener)

fun PaySdk.openHuaweiSubscriptionPage(activity: Activity, productId: String?) = Huawei.openSubscriptionPage(activity, productId)

suspend fun PaySdk.queryHuaweiOwnedPurchases(skuType: Int): List<String> = Huawei.queryOwnedPurchases(skuType)

fun PaySdk.queryHonorOwnedPurchases(skuType: Int): List<String> = Honor.queryOwnedPurchases(skuType)

/** A Huawei sku is on trial when its trial flag is set. */
fun isHuaweiOnTrial(sku: Sku): Boolean = sku.payChannel == PaySdk.PAY_CHANNEL_HUAWEI && sku.isOnTrial()

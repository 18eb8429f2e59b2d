/*
 * Holds one purchasable item as parsed from JSON by Gson, with its prices, trial settings and
 * payment channel. Every constructor property has a default, so Kotlin also emits a no-arg
 * constructor, and Gson keeps those defaults for keys absent from the JSON. Equality, hashing and
 * the text form are written by hand instead of generated. All three cover exactly the constructor
 * properties, so the two coin fields in the body never affect equality or hashing.
 */
package com.tools.pay.entity

import com.google.gson.annotations.SerializedName
import com.tools.pay.net.gson.GSON

data class Sku(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("skuType")
    var skuType: Int = 0,
    @SerializedName("payChannel")
    var payChannel: Int = 0,
    @SerializedName("days")
    var days: Int = 0,//权益生效天数
    @SerializedName("name")
    var name: String = "",
    @SerializedName("detail")
    var detail: String? = "",

    @SerializedName("showPrice")
    var showPrice: Long = 0,
    @SerializedName("price")
    var price: Long = 0,
    @SerializedName("subscribePrice")
    var subscribePrice: Long = 0,//订阅任务时的价格
    @SerializedName("customBusinessType")
    var customBusinessType: Int = 0,
    @SerializedName("trialDays")
    var trialDays: Int = 0,
    @SerializedName("onTrial")
    var onTrial: Int = 0,
    @SerializedName("trialType")
    var trialType: Int = 0,     //试用类型
    @SerializedName("introOfferDays")
    var introOfferDays: Int = 0,
    @SerializedName("external")
    var external: String? = null,
    @SerializedName("trialTimeLength")
    var trialTimeLength: Long = 0L,     //试用时长
    @SerializedName("trialVersion")
    var trialVersion: Int = 1,      //试用版本
    @SerializedName("defaultSelected")
    var defaultSelected: Boolean = false,

    @SerializedName("thirdSkuId")
    var thirdSkuId: String? = null,
    @SerializedName("thirdSku")
    var thirdSku: Any? = null,
    @SerializedName("subChannel")
    var subChannel: Int? = null,
    @SerializedName("type")
    var type: Int = 0,
    @SerializedName("currencyCode")
    var currencyCode: String? = "",
) {

    // Declared in the body, so it is left out of equals, hashCode, toString and copy. Gson still
    // maps it by its field name, since it has no SerializedName.
    var bonusCoin = 0L//赠送的能量点
    var coin = 0L

    // Folds each field in with the usual multiply-by-31 step, in the same field set that equals
    // compares, so equal objects hash alike. All fields are var, so changing one while the Sku is
    // a HashMap key or HashSet member will strand it in the wrong bucket.
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + skuType
        result = 31 * result + payChannel
        result = 31 * result + days
        result = 31 * result + name.hashCode()
        result = 31 * result + (detail?.hashCode() ?: 0)
        // Long.hashCode mixes the high and low 32 bits, so prices above Int range still spread
        // out.
        result = 31 * result + showPrice.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + subscribePrice.hashCode()
        result = 31 * result + customBusinessType
        result = 31 * result + trialDays
        result = 31 * result + onTrial
        result = 31 * result + trialType
        result = 31 * result + introOfferDays
        result = 31 * result + (external?.hashCode() ?: 0)
        result = 31 * result + trialTimeLength.hashCode()
        result = 31 * result + trialVersion
        result = 31 * result + (if (defaultSelected) 1 else 0)

        result = 31 * result + (thirdSkuId?.hashCode() ?: 0)
        // When Gson fills an Any field from a JSON object, the value is usually a map, so this
        // hash follows the map's contents.
        result = 31 * result + (thirdSku?.hashCode() ?: 0)
        result = 31 * result + (subChannel?.hashCode() ?: 0)
        result = 31 * result + type
        result = 31 * result + (currencyCode?.hashCode() ?: 0)

        return result
    }

    // Writes thirdSku as JSON through the shared GSON instance, instead of calling its own
    // toString, and places it last.
    override fun toString(): String {
        return "Sku(id='$id', skuType=$skuType, payChannel=$payChannel, days=$days, name='$name', detail=$detail, showPrice=$showPrice, price=$price, subscribePrice=$subscribePrice, customBusinessType=$customBusinessType, trialDays=$trialDays, onTrial=$onTrial, trialType=$trialType, introOfferDays=$introOfferDays, external=$external, trialTimeLength=$trialTimeLength, trialVersion=$trialVersion, defaultSelected=$defaultSelected, thirdSkuId=$thirdSkuId, subChannel=$subChannel, type=$type, currencyCode=$currencyCode, thirdSku=${GSON.toJson(thirdSku)})"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Sku) return false
        if (id != other.id) return false
        if (skuType != other.skuType) return false
        if (payChannel != other.payChannel) return false
        if (days != other.days) return false
        if (name != other.name) return false
        if (detail != other.detail) return false
        if (showPrice != other.showPrice) return false
        if (price != other.price) return false
        if (subscribePrice != other.subscribePrice) return false
        if (customBusinessType != other.customBusinessType) return false
        if (trialDays != other.trialDays) return false
        if (onTrial != other.onTrial) return false
        if (trialType != other.trialType) return false
        if (introOfferDays != other.introOfferDays) return false
        if (external != other.external) return false
        if (trialTimeLength != other.trialTimeLength) return false
        if (trialVersion != other.trialVersion) return false
        if (defaultSelected != other.defaultSelected) return false

        if (thirdSkuId != other.thirdSkuId) return false
        // Compares with Any.equals, so two Gson-parsed maps with the same entries count as equal.
        if (thirdSku != other.thirdSku) return false
        if (subChannel != other.subChannel) return false
        if (type != other.type) return false
        if (currencyCode != other.currencyCode) return false

        return true
    }


    // True if any one of the three flags marks a trial. For example, onTrial=0 with trialType=2
    // still returns true, while onTrial=0 with trialType=3 returns false.
    fun isOnTrial(): Boolean {
        return onTrial == 1 || trialType == 1 || trialType == 2
    }
}

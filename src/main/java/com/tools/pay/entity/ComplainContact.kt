/*
 * Gson model of complaint contact details: a general entry plus variants under the honor, hw and
 * xm key prefixes. Each variant has a plain contact string and an email, all nullable and left
 * null when missing from the JSON.
 */
package com.tools.pay.entity

import com.google.gson.annotations.SerializedName

/**
 * 投诉联系方式
 */
class ComplainContact {
    @SerializedName("contact")
    var contact: String? = null

    @SerializedName("honor_contact")
    var honorContact: String? = null

    @SerializedName("hw_contact")
    var huaweiContact: String? = null

    @SerializedName("xm_contact")
    var xiaomiContact: String? = null

    /**
     * 普通入口 邮箱联系方式
     */
    @SerializedName("contact_email")
    var contactEmail: String? = null

    /**
     * 荣耀 邮箱联系方式
     */
    @SerializedName("honor_contact_email")
    var honorContactEmail: String? = null

    /**
     * huawei邮箱联系方式
     */
    @SerializedName("hw_contact_email")
    var huaweiContactEmail: String? = null

    /**
     * 小米 邮箱联系方式
     */
    @SerializedName("xm_contact_email")
    var xiaomiContactEmail: String? = null
}

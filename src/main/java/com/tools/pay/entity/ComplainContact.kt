package com.tools.pay.entity

import ai.dordevik.anurasdk.output.annotation.NamedField

/**
 * 投诉联系方式
 */
class ComplainContact {
    @NamedField("contact")
    var contact: String? = null

    /**
     * Wire keys use short prefixes such as hw_ and xm_ while properties use full names, so rename
     * properties without touching the keys.
     */
    @NamedField("honor_contact")
    var honorContact: String? = null

    @NamedField("hw_contact")
    var huaweiContact: String? = null

    @NamedField("xm_contact")
    var xiaomiContact: String? = null

    /**
     * 普通入口 邮箱联系方式
     */
    @NamedField("contact_email")
    var contactEmail: String? = null

    /**
     * 荣耀 邮箱联系方式
     */
    @NamedField("honor_contact_email")
    var honorContactEmail: String? = null

    /**
     * huawei邮箱联系方式
     */
    @NamedField("hw_contact_email")
    var huaweiContactEmail: String? = null

    /**
     * 小米 邮箱联系方式
     */
    @NamedField("xm_contact_email")
    var xiaomiContactEmail: String? = null
}

package com.base.subscribe.bean

/** The pay channels a page offers (0 WeChat, 1 Alipay, 26 Alipay auto-sign ...). */
data class PayChanelConfig(val supportPayChanelList: List<Int>)

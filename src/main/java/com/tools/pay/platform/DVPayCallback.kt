package com.tools.pay.platform

import com.tools.pay.net.Message

/** The steps of a DV payment, in the order they happen. */
enum class DVPayStep {
    NOT_INSTALLED, PAY_START, CREATE_ORDER, NEED_PHONE_LOGIN, ORDER_FAIL, ORDER_CREATED, NEED_SIGN,
    SIGN_PAGE_OPEN, SIGN_RETURN, START_QUERY, QUERY_PAY_RESULT, PAY_SUCCESS, PAY_FAIL, QUERY_INTERRUPTED
}

/** Told of each step of a DV payment. */
interface DVPayCallback {
    fun onStep(step: DVPayStep, orderId: String?, message: Message?)
}

/*
 * Subclass captures BaseResponse<PayOrderStatus> as a runtime Type despite erasure.
 */
package com.tools.pay.net

import com.google.gson.reflect.TypeToken
import com.tools.pay.entity.PayOrderStatus

class PayOrderStatusResponseType : TypeToken<BaseResponse<PayOrderStatus>>()

/*
 * Subclass captures BaseResponse<ZanBeiPayData> as a runtime Type despite erasure.
 */
package com.tools.pay.net

import com.google.gson.reflect.TypeToken
import com.tools.pay.entity.ZanBeiPayData

class ZanBeiPayDataResponseType : TypeToken<BaseResponse<ZanBeiPayData>>()

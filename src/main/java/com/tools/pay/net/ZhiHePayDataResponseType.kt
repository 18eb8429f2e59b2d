/*
 * Subclass captures BaseResponse<ZhiHePayData> as a runtime Type despite erasure.
 */
package com.tools.pay.net

import com.google.gson.reflect.TypeToken
import com.tools.pay.entity.ZhiHePayData

class ZhiHePayDataResponseType : TypeToken<BaseResponse<ZhiHePayData>>()

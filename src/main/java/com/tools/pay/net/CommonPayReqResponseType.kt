/*
 * Subclass captures BaseResponse<CommonPayReq> as a runtime Type despite generic erasure.
 */
package com.tools.pay.net

import com.google.gson.reflect.TypeToken
import com.tools.pay.entity.CommonPayReq

class CommonPayReqResponseType : TypeToken<BaseResponse<CommonPayReq>>()

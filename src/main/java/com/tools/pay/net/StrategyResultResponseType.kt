/*
 * Subclass captures BaseResponse<StrategyResult> as a runtime Type despite erasure.
 */
package com.tools.pay.net

import com.google.gson.reflect.TypeToken
import com.tools.pay.entity.StrategyResult

class StrategyResultResponseType : TypeToken<BaseResponse<StrategyResult>>()

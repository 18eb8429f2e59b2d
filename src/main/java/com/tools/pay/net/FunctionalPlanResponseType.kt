/*
 * Subclass captures BaseResponse<FunctionalPlan> as a runtime Type despite erasure.
 */
package com.tools.pay.net

import com.google.gson.reflect.TypeToken
import com.tools.pay.entity.FunctionalPlan

class FunctionalPlanResponseType : TypeToken<BaseResponse<FunctionalPlan>>()

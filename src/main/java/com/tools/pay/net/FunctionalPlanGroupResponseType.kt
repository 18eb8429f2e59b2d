/*
 * Subclass captures BaseResponse<FunctionalPlanGroup> as a runtime Type despite erasure.
 */
package com.tools.pay.net

import com.google.gson.reflect.TypeToken
import com.tools.pay.entity.FunctionalPlanGroup

class FunctionalPlanGroupResponseType : TypeToken<BaseResponse<FunctionalPlanGroup>>()

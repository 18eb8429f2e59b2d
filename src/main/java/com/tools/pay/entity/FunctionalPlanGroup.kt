/*
 * Gson model holding a nullable map from plan type to plan code.
 */
package com.tools.pay.entity

import com.google.gson.annotations.SerializedName

class FunctionalPlanGroup {

    @SerializedName("planTypeToCodeMap")
    var planTypeToCodeMap: Map<String, String>? = null
}

/*
 * Captures BaseResponse<Any> as a runtime Type, the same type ObjectResponseType captures.
 */
package com.tools.pay.net

import com.google.gson.reflect.TypeToken

class GenericObjectResponseType : TypeToken<BaseResponse<Any>>()

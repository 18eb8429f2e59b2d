/*
 * Captures BaseResponse<Any>, so result parses into Gson's generic maps, lists or primitives.
 */
package com.tools.pay.net

import com.google.gson.reflect.TypeToken

class ObjectResponseType : TypeToken<BaseResponse<Any>>()

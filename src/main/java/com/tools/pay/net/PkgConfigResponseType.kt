/*
 * Subclass captures BaseResponse<PkgConfig> as a runtime Type despite erasure.
 */
package com.tools.pay.net

import com.google.gson.reflect.TypeToken
import com.tools.pay.entity.PkgConfig

class PkgConfigResponseType : TypeToken<BaseResponse<PkgConfig>>()

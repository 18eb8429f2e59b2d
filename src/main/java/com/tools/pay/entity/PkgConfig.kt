package com.tools.pay.entity

import com.google.gson.annotations.SerializedName

/** The pay server's settings for this package; ext is the app's own JSON. */
class PkgConfig {
    @SerializedName("ext")
    var ext: String? = null
}

/** A functional plan of the package. */
class FunctionalPlan

package com.base.subscribe.bean

/** A member feature: its icon and its line of text. */
data class FeatureInfo(val icon: Int, val msg: String)

package com.base.subscribe.bean

import android.view.View

/** Which agreement boxes a pay click needs checked, and whether a one-time product shows them. */
data class CheckBoxConfig(
    val isNeedCheckOnPayButtonClick: Boolean,
    val isOnceSkuCheckBoxShow: Boolean,
    val checkBoxList: List<View>
)

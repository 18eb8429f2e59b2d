package com.velsaren.monitor.feature.home.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** One user comment of the retain dialog's banner: avatar, text and time, as resources. */
data class UerGoodBean(@DrawableRes val avatar: Int, @StringRes val comments: Int, @StringRes val time: Int)

package com.base.subscribe.bean

/** A banner page of the product page: its image and the title and text shown under it. */
data class BannerInfo(val imgRes: Int, val title: String, val describe: String)

package com.base.subscribe.module.product.adapter

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable

/** The product page's styles, as MultProductFragment reads them from the SubscribeTheme attributes. */
class ProductItemStyle(
    val productItemBackground: Int,
    val productTitleTextColor: ColorStateList?,
    val productDescribeTextColor: ColorStateList?,
    val productOriginalPriceTextColor: ColorStateList?,
    val productPriceTextColor: ColorStateList?,
    val productItemBadge: Drawable?,
    val productItemBadgeTextColor: ColorStateList?,
    val productItemBadgeGravity: Int,
    val productItemBadgeRightShow: Boolean,
    val productItemBadgeRightLottie: String,
    val countdownBackground: Drawable?,
    val countdownTextColor: ColorStateList?,
    val payChannelItemBackground: Int,
    val payChannelTextColor: ColorStateList?,
    /** The radio indicator drawn at the end of each pay channel. */
    val RadioWihIcon: Int,
    val payChannelAliIcon: Drawable?,
    val payChannelWeChatIcon: Drawable?,
    val agreeButton: Drawable?,
    val subButtonLottie: String,
    val subButtonBadge: Drawable?,
    val subButtonBadgeTextColor: Int,
    val renewalHintTextColor: Int,
    val bannerBadge: Drawable?,
    val bannerTextColor: Int,
    val bannerIndicatorColor: Int,
    val bannerIndicatorSelectColor: Int,
    val payChannelHuaWeiIcon: Drawable?,
    val payChannelHonorIcon: Drawable?
)

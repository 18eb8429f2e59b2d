package com.base.subscribe.helper

import android.view.ViewGroup

/** Binds the discount helper's view once its products are fetched. */
class BindDataCallback(private val helper: SubDiscountHelper, private val view: ViewGroup) : () -> Unit {
    override fun invoke() = helper.bindData(view)
}

package com.base.subscribe.manager

/** The subscription pages' products, kept per page. */
object SkuDataHolder {
    /** Whether a page may be given an empty product list from outside. */
    var allowExternalEmpty = false
        private set

    fun setAllowExternalEmpty(allow: Boolean) {
        allowExternalEmpty = allow
    }
}

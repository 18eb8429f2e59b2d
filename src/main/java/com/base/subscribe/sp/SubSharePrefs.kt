/*
 * Keeps an OAID string in the "sub_sp" preferences through one lazily built shared instance.
 */
package com.base.subscribe.sp

import kotlin.LazyThreadSafetyMode

class SubSharePrefs : BaseSharePrefs() {
    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SubSharePrefs() }
    }

    override fun getSPName(): String {
        return "sub_sp"
    }

    fun saveOAId(oaid: String?) {
        // A null id is ignored, so a stored id survives, and getOAId returns an empty string when
        // none was saved.
        if (oaid != null)
            putString("setAppOaId", oaid)
    }

    fun getOAId(): String {
        return getString("setAppOaId", "")
    }
}

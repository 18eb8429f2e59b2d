/*
 * Writes a nullable String into the PayPrefs preferences asynchronously through apply().
 */
package com.tools.pay

class PrefStringWriter(
    private val store: PayPrefs
) : Function2<String, String?, Unit> {
    override fun invoke(k: String, v: String?) {
        store.prefs.value.edit().putString(k, v).apply()
    }
}

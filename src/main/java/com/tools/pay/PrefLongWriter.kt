/*
 * Writes a Long into the PayPrefs preferences asynchronously through apply().
 */
package com.tools.pay

class PrefLongWriter(
    private val store: PayPrefs
) : Function2<String, Long, Unit> {
    override fun invoke(k: String, v: Long) {
        store.prefs.value.edit().putLong(k, v).apply()
    }
}

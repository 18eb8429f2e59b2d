/*
 * Reads a string preference, defaulting to defaultValue, or to empty when that is null.
 */
package com.tools.pay

class PrefStringReader(
    private val store: PayPrefs,
    private val defaultValue: String?
) : Function1<String, String?> {
    override fun invoke(k: String): String? {
        return store.prefs.value.getString(k, defaultValue ?: "")
    }
}

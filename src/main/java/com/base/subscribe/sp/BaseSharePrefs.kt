/*
 * Gives subclasses typed get and put calls on a private preferences file named by getSPName,
 * always opened through the application context held by SubAppContext.
 */
package com.base.subscribe.sp

import ai.dordevik.anurasdk.output.F8.SubAppContext
import android.content.Context
import android.content.SharedPreferences

/** One preferences file of the subscription library, named by the subclass. */
abstract class BaseSharePrefs {
    abstract fun getSPName(): String

    /**
     * Looked up again on every access, so getSPName must return the same name each time; the
     * platform caches one instance per name.
     */
    private val prefs: SharedPreferences
        get() = SubAppContext.a.getSharedPreferences(getSPName(), Context.MODE_PRIVATE)

    /**
     * apply writes to disk in the background, but the new value can be read back at once.
     */
    fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()
    /**
     * A stored null falls back to default.
     */
    fun getString(key: String, default: String): String = prefs.getString(key, default) ?: default
    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    fun getBoolean(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)
    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
    fun getLong(key: String, default: Long): Long = prefs.getLong(key, default)
    fun clear() = prefs.edit().clear().apply()
}

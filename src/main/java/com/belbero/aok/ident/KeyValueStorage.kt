package com.belbero.aok.ident

import android.content.Context

/**
 * Small persistent store of string values, such as the "TENANT" of the last sign-in.
 */
interface KeyValueStorage {
    fun getString(key: String): String?

    fun putString(key: String, value: String)

    fun remove(key: String)
}

class KeyValueStorageImpl(context: Context) : KeyValueStorage {

    private val preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override fun getString(key: String): String? = preferences.getString(key, null)

    override fun putString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    override fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    private companion object {
        const val PREFS_NAME = "aok_ident"
    }
}

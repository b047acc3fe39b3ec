/*
 * Abstract key-value store behind Setting: reads take a fallback default, and writes accept
 * nullable values, which SharedPreferencesStore treats as removing the key.
 */
package com.garvetor.dmarketwallet.settings

import com.garvetor.dmarketwallet.util.emptyString

abstract class PreferenceStore {
    abstract fun getBoolean(key: String, defaultValue: Boolean): Boolean

    abstract fun getString(key: String, defaultValue: String): String

    abstract fun commitBoolean(key: String, value: Boolean?)

    abstract fun saveBooleanAsync(key: String, value: Boolean?)

    abstract fun saveStringAsync(key: String, value: String?)

    companion object {
        val emptyString = String.emptyString()
        val emptySet = emptySet<String>()
    }
}

/*
 * Key-value store over a private SharedPreferences file; every write goes through applyEdit, and
 * reads return false, 0 or null for missing keys.
 */
package com.garvetor.dmarketwallet.secrets

import android.content.Context
import android.content.SharedPreferences
import com.garvetor.dmarketwallet.util.AppInfo
import io.reactivex.schedulers.Schedulers

internal class SharedPreferencesStorage(context: Context) : KeyValueStore {

    private val sharedPreferences =
        context.getSharedPreferences("key_value_storage", Context.MODE_PRIVATE)

    private fun applyEdit(block: SharedPreferences.Editor.() -> Unit) {
        // apply() updates memory at once and writes to disk asynchronously.
        sharedPreferences.edit().apply(block).apply()
    }

    private fun applyEditInBackground(block: SharedPreferences.Editor.() -> Unit) {
        // Hands the edit to AppInfo.runAsync on the io scheduler, so putBoolean and putEncrypted
        // values may not be visible to an immediate read.
        AppInfo.runAsync(Schedulers.io()) {
            applyEdit(block)
        }
    }

    override fun putString(key: String, value: String?) {
        applyEdit {
            putString(key, value)
        }
    }

    override fun putBoolean(key: String, value: Boolean) {
        applyEditInBackground {
            putBoolean(key, value)
        }
    }

    override fun getBoolean(key: String): Boolean = sharedPreferences.getBoolean(key, false)

    override fun putEncrypted(key: String, value: String?) {
        applyEditInBackground {
            putString(key, value)
        }
    }

    override fun getInt(key: String): Int = sharedPreferences.getInt(key, 0)

    override fun getString(key: String): String? = sharedPreferences.getString(key, null)

    /**
     * Same write as putBoolean, but on the calling thread, so the value is readable when this
     * returns.
     */
    override fun setBoolean(key: String, value: Boolean) {
        applyEdit {
            putBoolean(key, value)
        }
    }

    override fun putInt(key: String, value: Int) {
        applyEdit {
            putInt(key, value)
        }
    }
}

/*
 * Implements PreferenceStore over a SharedPreferences instance. Every write goes through
 * commitEdit, which puts the value, or removes the key when the value is null, and then calls
 * commit. The async variants hand that same commit to runAsync on the io scheduler.
 */
package com.garvetor.dmarketwallet.settings

import android.annotation.SuppressLint
import android.content.SharedPreferences
import com.garvetor.dmarketwallet.util.runAsync
import io.reactivex.schedulers.Schedulers

/**
 * Using commit rather than apply means commitBoolean's write has finished when it returns.
 */
@SuppressLint("ApplySharedPref")
class SharedPreferencesStore(private val preferences: SharedPreferences) : PreferenceStore() {
    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return preferences.getBoolean(key, defaultValue)
    }

    override fun getString(key: String, defaultValue: String): String {
        // Falls back to an empty string if SharedPreferences returns null, which keeps the return
        // type non-null.
        return preferences.getString(key, defaultValue) ?: ""
    }

    override fun commitBoolean(key: String, value: Boolean?) {
        commitEdit(key, value) { editor, boolean -> editor.putBoolean(key, boolean) }
    }

    override fun saveBooleanAsync(key: String, value: Boolean?) {
        commitEditAsync(key, value) { editor, boolean -> editor.putBoolean(key, boolean) }
    }

    override fun saveStringAsync(key: String, value: String?) {
        commitEditAsync(key, value) { editor, string -> editor.putString(key, string) }
    }

    // A null value removes the key instead of storing it.
    private fun <T> commitEdit(key: String, value: T?, saveFunction: (SharedPreferences.Editor, T & Any) -> Unit) {
        with(preferences.edit()) {
            // let returns saveFunction's Unit result, which is not null, so remove runs only when
            // value is null.
            value?.let { saveFunction(this, it) } ?: remove(key)
            commit()
        }
    }

    private fun <T> commitEditAsync(key: String, value: T?, saveFunction: (SharedPreferences.Editor, T & Any) -> Unit) {
        Schedulers.io().runAsync {
            commitEdit(key, value, saveFunction)
        }
    }
}

/*
 * Backs AppSettings with the private "settings" SharedPreferences file. Reads and writes go
 * through a SharedPreferencesStore over it, and a change listener registered at construction
 * republishes edits to known keys as SettingKey events on changesStream.
 */
package com.garvetor.dmarketwallet.settings

import android.content.Context
import android.content.SharedPreferences
import com.garvetor.dmarketwallet.util.runOrDefault
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class SharedPreferencesSettings(context: Context) : AppSettings() {
    override val changesStream: Observable<SettingKey>
        get() = changes

    private val preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
    /**
     * A PublishSubject does not replay, so subscribers see only changes made after they subscribe.
     */
    private val changes = PublishSubject.create<SettingKey>()
    /**
     * runOrDefault(null) turns keys that are not SettingKey names into null, so changes to them emit
     * nothing.
     */
    private val listener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            runOrDefault(null) { SettingKey.valueOf(key) }
                ?.let(changes::onNext)
        }

    override val store: PreferenceStore = SharedPreferencesStore(preferences)

    init {
        preferences.registerOnSharedPreferenceChangeListener(listener)
    }
}

/*
 * Defines the app's three persisted settings on top of an abstract PreferenceStore and change
 * stream that a subclass supplies. Each setting is keyed by its SettingKey name and built on first
 * use.
 */
package com.garvetor.dmarketwallet.settings

import com.garvetor.dmarketwallet.language.Language
import io.reactivex.Observable

abstract class AppSettings {
    abstract val changesStream: Observable<SettingKey>

    protected abstract val store: PreferenceStore

    /**
     * Keys are SettingKey enum names, which SharedPreferencesSettings maps back with valueOf. Renaming a
     * constant leaves stored values and change events unmatched.
     */
    val languageSetting: Setting.String by lazy {
        // Built lazily because store is an abstract property that a subclass initializes after
        // this base constructor has run.
        Setting.String(
            SettingKey.LANGUAGE.name,
            store,
            unknownName
        )
    }

    val unlockWithPasswordSetting: Setting.Boolean by lazy {
        Setting.Boolean(
            SettingKey.UNLOCK_WITH_PASSWORD.name,
            store,
            true
        )
    }

    val fingerprintEnabledSetting: Setting.Boolean by lazy {
        Setting.Boolean(
            SettingKey.FINGERPRINT_ENABLED.name,
            store,
            false
        )
    }

    enum class SettingKey {
        LANGUAGE, UNLOCK_WITH_PASSWORD, FINGERPRINT_ENABLED
    }

    companion object {
        private val unknownName = Language.UNKNOWN.name
    }
}

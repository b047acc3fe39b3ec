package com.garvetor.dmarketwallet.settings

import com.garvetor.dmarketwallet.language.Language
import io.reactivex.Observable

abstract class AppSettings {
    abstract val changesStream: Observable<Type>

    protected abstract val store: PreferenceStore

    /**
     * Keys are Type enum names, which SharedPreferencesSettings maps back with valueOf. Renaming a
     * constant leaves stored values and change events unmatched.
     */
    val language: Setting.String by lazy {
        Setting.String(
            Type.LANGUAGE.name,
            store,
            unknownName
        )
    }

    val unlockWithPassword: Setting.Boolean by lazy {
        Setting.Boolean(
            Type.UNLOCK_WITH_PASSWORD.name,
            store,
            true
        )
    }

    val fingerprintEnabled: Setting.Boolean by lazy {
        Setting.Boolean(
            Type.FINGERPRINT_ENABLED.name,
            store,
            false
        )
    }

    enum class Type {
        LANGUAGE, UNLOCK_WITH_PASSWORD, FINGERPRINT_ENABLED
    }

    companion object {
        private val unknownName = Language.UNKNOWN.name
    }
}

package com.garvetor.dmarketwallet.settings

// Nested classes are named String and Boolean, so the Kotlin types are written out in full here.
sealed class Setting<out T>(val key: kotlin.String, protected val store: PreferenceStore) {
    class Boolean(
        type: kotlin.String,
        delegate: PreferenceStore,
        private val defaultValue: kotlin.Boolean
    ) : Setting<kotlin.Boolean>(type, delegate) {
        fun get(): kotlin.Boolean = store.getBoolean(key, defaultValue)

        /**
         * Uses commitBoolean, while setBoxedValue goes through saveBooleanAsync.
         */
        fun reset() {
            store.commitBoolean(key, defaultValue)
        }

        fun set(value: kotlin.Boolean) {
            store.commitBoolean(key, value)
        }

        /**
         * With SharedPreferencesStore, null removes the key, so get() falls back to defaultValue.
         * The write is async, so get() may be stale right after.
         */
        fun setBoxedValue(value: kotlin.Boolean?) {
            store.saveBooleanAsync(key, value)
        }
    }

    class String(
        type: kotlin.String,
        delegate: PreferenceStore,
        private val defaultValue: kotlin.String
    ) : Setting<kotlin.String>(type, delegate) {
        fun get(): kotlin.String = store.getString(key, defaultValue)

        /**
         * The write is async, so get() may still read the old string immediately after this call.
         */
        fun set(value: kotlin.String?) {
            store.saveStringAsync(key, value)
        }
    }
}

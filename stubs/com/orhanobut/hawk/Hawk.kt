// Stand-in for com.orhanobut.hawk.Hawk (not served by Maven Central): a key-value store kept in one
// SharedPreferences file. Values keep their type (String, Boolean, Int, Long, Float, Double).
package com.orhanobut.hawk

import android.content.Context
import android.content.SharedPreferences

object Hawk {
    private const val PREFERENCES_NAME = "Hawk2"

    private var preferences: SharedPreferences? = null

    class HawkBuilder internal constructor(private val context: Context) {
        fun build() {
            preferences = context.applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        }
    }

    @JvmStatic
    fun init(context: Context): HawkBuilder = HawkBuilder(context)

    private fun store(): SharedPreferences =
        preferences ?: throw IllegalStateException("Hawk.init(context).build() must be called first")

    /** Stores the value; a null value removes the key. */
    @JvmStatic
    fun <T> put(key: String, value: T?): Boolean {
        if (value == null) return delete(key)
        // Only these six types are accepted. Real Hawk serializes any object with Gson and
        // encrypts what it stores, unlike this plain type-prefixed string.
        val encoded = when (value) {
            is String -> "s:$value"
            is Boolean -> "b:$value"
            is Int -> "i:$value"
            is Long -> "l:$value"
            is Float -> "f:$value"
            is Double -> "d:$value"
            else -> throw IllegalArgumentException("Unsupported value type ${value!!::class.java.name}")
        }
        return store().edit().putString(key, encoded).commit()
    }

    @JvmStatic
    fun <T> get(key: String): T? {
        val encoded = store().getString(key, null) ?: return null
        val text = encoded.substring(2)
        @Suppress("UNCHECKED_CAST")
        return when (encoded[0]) {
            's' -> text
            'b' -> text.toBoolean()
            'i' -> text.toInt()
            'l' -> text.toLong()
            'f' -> text.toFloat()
            'd' -> text.toDouble()
            else -> throw IllegalStateException("Unknown stored type for $key")
        } as T
    }

    @JvmStatic
    fun <T> get(key: String, defaultValue: T): T = get<T>(key) ?: defaultValue

    @JvmStatic
    fun delete(key: String): Boolean = store().edit().remove(key).commit()

    @JvmStatic
    fun contains(key: String): Boolean = store().contains(key)
}

// Stand-in for the unidentified logging library that GarvetorWalletApplication configures (obfuscated
// as o.a.a.a.*): a builder sets it up, and messages go out through android.util.Log.
package logger

import android.util.Log

/** Turns a value of type T into the text the log shows for it. */
interface ObjectSerializer<T> {
    fun serialize(value: T): String
}

/** Formats values of one type for the log, through an [ObjectSerializer]. */
class ObjectFormatter<T> private constructor(private val serializer: ObjectSerializer<T>) {

    fun format(value: T): String = serializer.serialize(value)

    companion object {
        @JvmStatic
        fun <T> of(serializer: ObjectSerializer<T>): ObjectFormatter<T> = ObjectFormatter(serializer)
    }
}

object Logger {

    private class Settings(
        val enabled: Boolean,
        val tag: String,
        val showThreadInfo: Boolean,
        val formatters: Map<Class<*>, ObjectFormatter<*>>,
    )

    @Volatile
    private var settings = Settings(false, "Logger", false, emptyMap())

    @JvmStatic
    fun builder(): Builder = Builder()

    /** Logs [value] at debug level, formatted by the formatter registered for its class, if any. */
    @JvmStatic
    fun d(value: Any?) {
        val current = settings
        if (!current.enabled) return
        val text = format(current, value)
        Log.d(current.tag, if (current.showThreadInfo) "[${Thread.currentThread().name}] $text" else text)
    }

    @Suppress("UNCHECKED_CAST")
    private fun format(current: Settings, value: Any?): String {
        if (value == null) return "null"
        val formatter = current.formatters.entries
            .firstOrNull { it.key.isInstance(value) }
            ?.value as ObjectFormatter<Any>?
        return formatter?.format(value) ?: value.toString()
    }

    class Builder internal constructor() {
        private var enabled = false
        private var tag = "Logger"
        private var showThreadInfo = false
        private val formatters = LinkedHashMap<Class<*>, ObjectFormatter<*>>()

        fun enabled(enabled: Boolean) = apply { this.enabled = enabled }

        fun tag(tag: String) = apply { this.tag = tag }

        fun showThreadInfo(show: Boolean) = apply { this.showThreadInfo = show }

        fun <T> addFormatter(type: Class<T>, formatter: ObjectFormatter<T>) = apply { formatters[type] = formatter }

        /** Makes these settings the ones [Logger] uses from now on. */
        fun install() {
            settings = Settings(enabled, tag, showThreadInfo, LinkedHashMap(formatters))
        }
    }
}

// Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database, not served
// by Maven Central): one in-memory JSON tree per process, with the members the app calls.
package com.google.firebase.database

import android.util.Log

class FirebaseDatabase private constructor() {

    internal val root: MutableMap<String, Any> = LinkedHashMap()

    internal var logLevel: Logger.Level = Logger.Level.INFO
        private set

    private var persistenceEnabled = true

    val reference: DatabaseReference
        get() = DatabaseReference(this, emptyList())

    fun getReference(path: String): DatabaseReference =
        DatabaseReference(this, path.split('/').filter { it.isNotEmpty() })

    fun setLogLevel(logLevel: Logger.Level) {
        this.logLevel = logLevel
    }

    /** Kept for the caller's contract; this store lives in memory only and never writes to disk. */
    fun setPersistenceEnabled(isEnabled: Boolean) {
        // The real client throws if this is called after the instance is first used; here it may
        // be called at any time.
        persistenceEnabled = isEnabled
    }

    internal fun read(path: List<String>): Any? = synchronized(this) {
        var node: Any? = root
        for (segment in path) {
            node = (node as? Map<*, *>)?.get(segment) ?: return null
        }
        DataConverter.deepCopy(node)
    }

    internal fun write(path: List<String>, value: Any?) = synchronized(this) {
        if (path.isEmpty()) {
            root.clear()
            (value as? Map<*, *>)?.forEach { (k, v) -> if (v != null) root[k.toString()] = v }
        } else {
            var node: MutableMap<String, Any> = root
            for (segment in path.dropLast(1)) {
                @Suppress("UNCHECKED_CAST")
                node = (node[segment] as? MutableMap<String, Any>)
                    ?: LinkedHashMap<String, Any>().also { node[segment] = it }
            }
            if (value == null) node.remove(path.last()) else node[path.last()] = value
        }
        log("write /${path.joinToString("/")}")
    }

    private fun log(message: String) {
        if (logLevel == Logger.Level.DEBUG) Log.d("FirebaseDatabase", message)
    }

    companion object {
        private val defaultInstance by lazy { FirebaseDatabase() }

        @JvmStatic
        fun getInstance(): FirebaseDatabase = defaultInstance
    }
}

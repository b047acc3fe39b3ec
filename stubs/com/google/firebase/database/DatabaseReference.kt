// Stand-in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database): a path
// into the in-memory tree of FirebaseDatabase, with the reads and writes the app calls.
package com.google.firebase.database

import java.util.concurrent.atomic.AtomicLong

class DatabaseReference internal constructor(
    private val database: FirebaseDatabase,
    private val path: List<String>
) {

    interface CompletionListener {
        fun onComplete(error: DatabaseError?, ref: DatabaseReference)
    }

    val key: String?
        get() = path.lastOrNull()

    fun child(pathString: String): DatabaseReference =
        DatabaseReference(database, path + pathString.split('/').filter { it.isNotEmpty() })

    /** A new child under a unique key; keys sort in the order they were made. */
    fun push(): DatabaseReference = child(nextPushKey())

    fun setValue(value: Any?) = setValue(value, null)

    /**
     * Calls the listener before returning, on the caller's thread; the real client calls it later
     * on the main thread.
     */
    fun setValue(value: Any?, listener: CompletionListener?) {
        val error = try {
            database.write(path, DataConverter.toStored(value))
            null
        } catch (e: Exception) {
            DatabaseError.fromException(e)
        }
        listener?.onComplete(error, this)
    }

    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        val snapshot = try {
            DataSnapshot(this, database.read(path))
        } catch (e: Exception) {
            listener.onCancelled(DatabaseError.fromException(e))
            return
        }
        listener.onDataChange(snapshot)
    }

    override fun toString(): String = "/" + path.joinToString("/")

    private companion object {
        private const val PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz"
        private val lastPushTime = AtomicLong()

        // Real push keys add random characters after the time, but these hold only the time.
        fun nextPushKey(): String {
            val time = lastPushTime.updateAndGet { last -> maxOf(last + 1, System.currentTimeMillis()) }
            val chars = CharArray(12)
            var t = time
            for (i in 11 downTo 0) {
                chars[i] = PUSH_CHARS[(t % 64).toInt()]
                t /= 64
            }
            return String(chars)
        }
    }
}

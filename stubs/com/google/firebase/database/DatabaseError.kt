// Stand-in for com.google.firebase.database.DatabaseError (Firebase Realtime Database).
package com.google.firebase.database

class DatabaseError private constructor(val code: Int, val message: String) {

    fun toException(): DatabaseException = DatabaseException("Firebase Database error: $message")

    override fun toString(): String = "DatabaseError: $message"

    companion object {
        const val UNKNOWN_ERROR = -999

        @JvmStatic
        fun fromException(e: Throwable): DatabaseError = DatabaseError(UNKNOWN_ERROR, e.message ?: e.toString())
    }
}

class DatabaseException(message: String) : RuntimeException(message)

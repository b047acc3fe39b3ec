// Stand-in for com.google.firebase.database.Logger (Firebase Realtime Database): the log levels.
package com.google.firebase.database

interface Logger {
    enum class Level {
        DEBUG, INFO, WARN, ERROR, NONE
    }
}

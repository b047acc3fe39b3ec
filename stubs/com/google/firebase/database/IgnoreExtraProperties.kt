// Stand-in for com.google.firebase.database.IgnoreExtraProperties (Firebase Realtime Database):
// marks a class whose mapping skips data keys it has no property for.
package com.google.firebase.database

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class IgnoreExtraProperties

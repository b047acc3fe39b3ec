// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase, not served by Maven Central). Sign-in is
// not rebuilt: anonymous sign-in always succeeds and makes an anonymous user the current user.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import java.util.UUID

class FirebaseAuth private constructor() {

    var currentUser: FirebaseUser? = null
        private set

    fun signInAnonymously(): Task<AuthResult> {
        val user = currentUser ?: FirebaseUser(UUID.randomUUID().toString(), true).also { currentUser = it }
        return Task.forResult(AuthResult(user))
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}

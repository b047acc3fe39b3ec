// Stand-in for com.google.firebase.auth.AuthResult (Firebase, not served by Maven Central).
package com.google.firebase.auth

class AuthResult(val user: FirebaseUser)

// Stand-in for com.google.firebase.auth.FirebaseUser (Firebase, not served by Maven Central).
package com.google.firebase.auth

class FirebaseUser(val uid: String, val isAnonymous: Boolean)

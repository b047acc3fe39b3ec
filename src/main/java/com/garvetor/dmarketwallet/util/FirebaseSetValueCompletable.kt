package com.garvetor.dmarketwallet.util

import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import f.b.c_2
import f.b.e_2

class FirebaseSetValueCompletable(private val reference: DatabaseReference, private val value: Any) : e_2 {

    private class SetValueCompletionListener(private val emitter: c_2) : DatabaseReference.CompletionListener {
        /**
         * Only a null error counts as success; any database error becomes a generic exception
         * without its details.
         */
        override fun onComplete(error: DatabaseError?, ref: DatabaseReference) {
            if (error == null) {
                emitter.a()
            } else {
                emitter.b(Exception("FirebaseError"))
            }
        }
    }

    override fun a(emitter: c_2) {
        reference.j().k(value, SetValueCompletionListener(emitter))
    }
}

package com.garvetor.dmarketwallet.util

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import f.b.r
import f.b.t
import f.b.v

/**
 * Expects the snapshot value to be a map; anything else ends in errorEmitter instead of
 * successEmitter.
 */
class FirebaseValueSingle<T : Any>(private val reference: DatabaseReference,
                                   private val scheduler: r) : v<T> {

    private class FirebaseValueListener(
            private val scheduler: r,
            private val errorEmitter: t,
            private val successEmitter: t) : ValueEventListener {

        override fun onCancelled(databaseError: DatabaseError) {
            scheduler.runAsync {
                errorEmitter.b(databaseError.toException())
            }
        }

        override fun onDataChange(dataSnapshot: DataSnapshot) {
            scheduler.runAsync {
                try {
                    // A value that is not a Map, including null, fails this cast and is routed to
                    // errorEmitter rather than escaping the listener.
                    val map = (dataSnapshot.e() as Map<*, *>)
                    successEmitter.c(map)
                } catch (e: Throwable) {
                    errorEmitter.b(e)
                }
            }
        }
    }

    override fun subscribe(emitter: t) {
        // One emitter serves as both the error and the success target.
        reference.b(FirebaseValueListener(scheduler, emitter, emitter))
    }
}

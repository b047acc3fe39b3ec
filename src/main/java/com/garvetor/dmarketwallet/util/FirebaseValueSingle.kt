/*
 * Turns a one-time Firebase read into an RxJava Single holding the node's value as a map.
 * subscribe registers a single-value listener, and both its success and cancel callbacks are
 * handed to scheduler.runAsync, which emits from there.
 */
package com.garvetor.dmarketwallet.util

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import io.reactivex.Scheduler
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class FirebaseValueSingle<T : Any>(private val reference: DatabaseReference,
                                   private val scheduler: Scheduler) : SingleOnSubscribe<Map<String, T>> {

    private class FirebaseValueListener(
            private val scheduler: Scheduler,
            private val errorEmitter: SingleEmitter<*>,
            private val successEmitter: SingleEmitter<Map<*, *>>) : ValueEventListener {

        override fun onCancelled(databaseError: DatabaseError) {
            scheduler.runAsync {
                errorEmitter.onError(databaseError.toException())
            }
        }

        override fun onDataChange(dataSnapshot: DataSnapshot) {
            scheduler.runAsync {
                try {
                    // A missing node, or a value that is not a map, makes this cast throw, and the
                    // catch turns that into an error.
                    val map = (dataSnapshot.getValue() as Map<*, *>)
                    successEmitter.onSuccess(map)
                } catch (e: Throwable) {
                    errorEmitter.onError(e)
                }
            }
        }
    }

    override fun subscribe(emitter: SingleEmitter<Map<String, T>>) {
        // The same emitter is passed twice, once cast unchecked to a raw map type, so keys and
        // values are not checked against String and T here.
        reference.addListenerForSingleValueEvent(FirebaseValueListener(scheduler, emitter, emitter as SingleEmitter<Map<*, *>>))
    }
}

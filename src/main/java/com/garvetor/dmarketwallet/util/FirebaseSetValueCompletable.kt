/*
 * Wraps a Firebase write as an RxJava Completable source. Each subscription pushes the value under
 * a newly generated child of the reference, then completes or errors when the database reports the
 * outcome.
 */
package com.garvetor.dmarketwallet.util

import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

class FirebaseSetValueCompletable(private val reference: DatabaseReference, private val value: Any) : CompletableOnSubscribe {

    private class SetValueCompletionListener(private val emitter: CompletableEmitter) : DatabaseReference.CompletionListener {
        override fun onComplete(error: DatabaseError?, ref: DatabaseReference) {
            if (error == null) {
                emitter.onComplete()
            } else {
                // The DatabaseError's details are not passed on, so subscribers see only a generic
                // exception.
                emitter.onError(Exception("FirebaseError"))
            }
        }
    }

    override fun subscribe(emitter: CompletableEmitter) {
        reference.push().setValue(value, SetValueCompletionListener(emitter))
    }
}

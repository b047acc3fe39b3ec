// Stand-in for com.google.android.gms.tasks.Task (Google Play services, not served by Maven Central):
// the result of an operation that is already finished when the Task is handed out.
package com.google.android.gms.tasks

class Task<T> private constructor(val result: T?, val exception: Exception?) {

    val isSuccessful: Boolean get() = exception == null

    /** The operation is finished, so the listener is called at once. */
    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> {
        listener.onComplete(this)
        return this
    }

    companion object {
        fun <T> forResult(value: T): Task<T> = Task(value, null)
    }
}

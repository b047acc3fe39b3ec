// Stand-in for com.google.android.gms.tasks.OnCompleteListener (Google Play services, not served by
// Maven Central).
package com.google.android.gms.tasks

fun interface OnCompleteListener<T> {
    fun onComplete(task: Task<T>)
}

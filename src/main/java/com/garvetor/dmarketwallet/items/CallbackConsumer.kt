/*
 * Adapts a Kotlin lambda into an RxJava Consumer, forwarding each emitted value.
 */
package com.garvetor.dmarketwallet.items

import io.reactivex.functions.Consumer

internal class CallbackConsumer<T>(private val callback: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        callback(t)
    }
}

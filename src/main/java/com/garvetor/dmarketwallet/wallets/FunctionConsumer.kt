package com.garvetor.dmarketwallet.wallets

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to an Rx Consumer.
private class FunctionConsumer<T>(private val block: (T) -> Unit) : Consumer<T> {

    override fun accept(t: T) {
        // Any exception thrown by block propagates out of accept unchanged.
        block(t)
    }
}

/*
 * Wraps a Kotlin no-argument function as a Runnable, calling it on every run.
 */
package com.garvetor.dmarketwallet.ui.view

private class FunctionRunnable(
        private val callback: () -> Unit
) : Runnable {
    override fun run() {
        callback()
    }
}

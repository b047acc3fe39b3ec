/*
 * Adapts TextWatcher to three nullable lambdas, each called with the arguments unchanged. A
 * callback whose lambda is null does nothing.
 */
package com.garvetor.dmarketwallet.util

import android.text.Editable
import android.text.TextWatcher

/**
 * There are no defaults, so every caller passes all three lambdas, in after, before, on order.
 */
internal class TextChangeWatcher(
    private val afterChanged: ((Editable?) -> Unit)?,
    private val beforeChanged: ((CharSequence?, Int, Int, Int) -> Unit)?,
    private val onChanged: ((CharSequence?, Int, Int, Int) -> Unit)?
) : TextWatcher {

    override fun afterTextChanged(editable: Editable?) {
        afterChanged?.invoke(editable)
    }

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
        beforeChanged?.invoke(charSequence, start, count, after)
    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        onChanged?.invoke(charSequence, start, before, count)
    }

    companion object {

        /**
         * f goes into the third slot, onChanged. afterTextChanged and beforeTextChanged stay
         * no-ops.
         */
        fun create(
            f: (CharSequence?, Int, Int, Int) -> Unit
        ) = TextChangeWatcher(null, null, f)

        // The other forms callers build the same watcher in: TextChangeWatcher { },
        // createWatcher { }, onTextChanged { }, factory { } and factory.create { }.
        operator fun invoke(f: (CharSequence?, Int, Int, Int) -> Unit) = create(f)
        fun createWatcher(f: (CharSequence?, Int, Int, Int) -> Unit) = create(f)
        fun onTextChanged(f: (CharSequence?, Int, Int, Int) -> Unit) = create(f)
        /**
         * Returns the companion itself, so factory.create reaches the same create.
         */
        val factory get() = this
    }
}

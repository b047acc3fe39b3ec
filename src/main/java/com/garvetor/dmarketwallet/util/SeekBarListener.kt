/*
 * Adapts SeekBar.OnSeekBarChangeListener to optional lambdas. Each callback forwards its arguments
 * unchanged to its lambda and does nothing when that lambda is null.
 */
package com.garvetor.dmarketwallet.util

import android.widget.SeekBar

internal class SeekBarListener(
    private val onProgress: ((SeekBar?, Int, Boolean) -> Unit)? = null,
    private val onStartTouch: ((SeekBar?) -> Unit)? = null,
    private val onStopTouch: ((SeekBar?) -> Unit)? = null
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        onProgress?.invoke(seekBar, progress, fromUser)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        onStartTouch?.invoke(seekBar)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        onStopTouch?.invoke(seekBar)
    }

    companion object {

        /**
         * Only the progress lambda is passed, so the start and stop touch callbacks stay null and
         * do nothing.
         */
        fun create(
            f: (SeekBar?, Int, Boolean) -> Unit
        ): SeekBar.OnSeekBarChangeListener = SeekBarListener(f)

        // Callers also build it as SeekBarListener { }.
        operator fun invoke(f: (SeekBar?, Int, Boolean) -> Unit) = create(f)
    }
}

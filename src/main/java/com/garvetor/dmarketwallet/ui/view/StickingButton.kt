/*
 * A button that, when a delay is configured, disables itself after each click and shows a
 * substitute text until the delay elapses. A click stores the current label in savedText, shows
 * the disabled text and posts a runnable on the main thread that restores the label and
 * clickability. Detaching cancels the pending runnable, and attaching again reposts it for the
 * full delay while savedText is still set. Wrapping the listener in setOnClickListener is what
 * activates this behaviour.
 */
package com.garvetor.dmarketwallet.ui.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.garvetor.dmarketwallet.StyleableAttrs

class StickingButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {

    private var delayMillis: Long = 0L
    private var disabledText: String? = null

    /**
     * Non-null exactly while the button is waiting to be re-enabled; it doubles as the flag that
     * onAttachedToWindow checks.
     */
    internal var savedText: CharSequence? = null

    /**
     * The main looper makes the restore run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    // Restores the button after the disabled timeout.
    private val enableRunnable = Runnable {
        isClickable = true
        setText(savedText)
        savedText = null
    }

    init {
        readAttributes(attrs)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, StyleableAttrs.StickingButton, 0, 0)
            .run {
                delayMillis =
                    getInteger(0, 0).toLong()
                disabledText = getString(1)

                recycle()
            }
    }

    private fun scheduleReenable() {
        // Each scheduling waits the full delay again, so a detach and reattach lengthens the wait.
        handler.postDelayed(enableRunnable, delayMillis)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts a re-enable that was dropped while the view was detached.
        if (savedText != null) scheduleReenable()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // savedText is kept, so the re-enable is rescheduled on the next attach.
        handler.removeCallbacks(enableRunnable)
    }

    override fun onSaveInstanceState(): Parcelable? {
        // Puts the original label back before the superclass saves state, so any text it records
        // is the label; savedText stays set, so the button remains unclickable until the restore
        // runs.
        savedText?.let(::setText)
        return super.onSaveInstanceState()
    }

    // With a timeout set, a click disables the button and shows the disabled text until it elapses.
    override fun setOnClickListener(listener: OnClickListener?) {
        // Passing null clears the listener without wrapping.
        super.setOnClickListener(
            listener?.let {
                OnClickListener { view ->
                    if (delayMillis > 0L) {
                        // The button is disabled before the listener runs; a null disabledText
                        // shows an empty label.
                        isClickable = false
                        savedText = text
                        setText(disabledText)
                        scheduleReenable()
                    }
                    listener.onClick(view)
                }
            }
        )
    }
}

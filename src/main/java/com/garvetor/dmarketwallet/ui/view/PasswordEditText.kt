/*
 * Extends ErrorStateEditText with a fingerprint icon at the end of the field that acts as a
 * button. Attributes pick the normal and error icons, each falling back to a built-in drawable,
 * and the normal icon is shown at startup together with a touch listener. A finger lifted near the
 * right edge invokes the registered fingerprint callback. When the error state changes, the icon
 * switches between the two drawables, but only while an icon is still shown.
 */
package com.garvetor.dmarketwallet.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.StyleableAttrs

class PasswordEditText(context: Context, attrs: AttributeSet?) :
    ErrorStateEditText(context, attrs) {

    /**
     * Reads the right-hand drawable slot; setting it replaces all four compound drawables, leaving
     * only the end one, sized to its intrinsic bounds.
     */
    private var endDrawable: Drawable?
        get() = compoundDrawables[2]
        set(drawable) = TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(this, null, null, drawable, null)

    private var fingerprintDrawable: Drawable? = null
    private var fingerprintErrorDrawable: Drawable? = null
    private var fingerprintClickListener: (() -> Unit)? = null

    init {
        readAttributes(attrs)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, StyleableAttrs.PasswordEditText, 0, 0)
            .run {
                // Each drawable falls back to a built-in resource when its attribute is absent.
                fingerprintDrawable = getDrawable(1)
                    ?: ContextCompat.getDrawable(context, R.drawable.auth_fingerprint)
                fingerprintErrorDrawable = getDrawable(2)
                    ?: ContextCompat.getDrawable(context, R.drawable.auth_fingerprint_wrong)

                recycle()
            }

        // The touch listener is installed only when a fingerprint drawable exists.
        fingerprintDrawable?.run {
            endDrawable = this
            setupTouchListener()
        }
    }

    // Touches within twice the icon width from the right edge count as icon clicks.
    private fun isTouchOnEndDrawable(event: MotionEvent, drawable: Drawable): Boolean {
        // With width 600 and an icon 48 pixels wide, touches at x of 504 or more count; the icon
        // bounds come from the intrinsic sizing in the endDrawable setter.
        val bound = width - 2 * drawable.bounds.width()
        return event.x >= bound
    }

    private fun setupTouchListener() {
        // Only ACTION_UP on the icon is consumed, even when no callback is set; every other event
        // returns false so normal text editing still works.
        setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP
                && endDrawable?.let { isTouchOnEndDrawable(event, it) } == true
            ) {
                fingerprintClickListener?.invoke()
                return@setOnTouchListener true
            }
            false
        }
    }

    /**
     * Once cleared, icon touches stop matching and setErrorState no longer puts an icon back.
     */
    fun clearEndDrawable() {
        endDrawable = null
    }

    override fun setErrorState(isErrorState: Boolean) {
        super.setErrorState(isErrorState)

        val actualDrawable = if (isErrorState) fingerprintErrorDrawable else fingerprintDrawable
        // Skipped when no icon is shown, so a cleared icon stays cleared through error changes.
        endDrawable?.let { prevDrawable ->
            if (actualDrawable != prevDrawable) endDrawable = actualDrawable
        }
    }

    fun setOnFingerprintClickListener(listener: () -> Unit) {
        fingerprintClickListener = listener
    }
}

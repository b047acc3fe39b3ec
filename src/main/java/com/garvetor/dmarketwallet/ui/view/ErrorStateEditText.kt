/*
 * Switches the field's background between the one it had at construction and an error drawable
 * taken from attribute 0, via setErrorState.
 */
package com.garvetor.dmarketwallet.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.ViewCompat
import com.garvetor.dmarketwallet.StyleableAttrs

open class ErrorStateEditText(
    context: Context,
    attrs: AttributeSet?
) : AppCompatEditText(context, attrs) {

    private var normalBackground: Drawable? = null
    private var errorBackground: Drawable? = null

    init {
        readAttributes(attrs)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        // This is the background applied by the superclass constructor from XML or style, captured
        // before anything else changes it.
        normalBackground = background
        context.obtainStyledAttributes(
            attrs,
            StyleableAttrs.ErrorStateEditText,
            0,
            0
        ).apply {
            // If the attribute is unset, this is null and the error state clears the background.
            errorBackground = getDrawable(0)
            recycle()
        }

    }

    /**
     * Reassigns the background only when the target drawable is not already the one set, so
     * repeated calls with the same state do nothing.
     */
    open fun setErrorState(isErrorState: Boolean) {
        if (isErrorState) {
            if (errorBackground != background) {
                ViewCompat.setBackground(this, errorBackground)
            }
        } else {
            if (normalBackground != background) {
                ViewCompat.setBackground(this, normalBackground)
            }
        }
    }
}

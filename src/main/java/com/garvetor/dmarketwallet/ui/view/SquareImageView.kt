/*
 * Forces the image view to be square, using the smaller measured side but never less than a styled
 * minimum size.
 */
package com.garvetor.dmarketwallet.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.garvetor.dmarketwallet.StyleableAttrs
import kotlin.math.max
import kotlin.math.min

class SquareImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    private var minSize = 0

    init {
        readAttributes(attrs)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, StyleableAttrs.SquareImageView, 0, 0).apply {
            // Defaults to 0, meaning no minimum.
            minSize = getDimensionPixelSize(0, 0)
            recycle()
        }
    }

    /**
     * Equals the height too once onMeasure has run.
     */
    val size: Int
        get() = measuredWidth

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Measured 300 by 200 with minSize 250 gives 250 by 250; with minSize 0 it gives 200 by
        // 200, and the minimum can exceed the space offered.
        val value = max(min(measuredWidth, measuredHeight), minSize)
        setMeasuredDimension(value, value)
    }
}

/*
 * Forwards a touch to LinkMovementMethod only when it lands on text. The point is shifted into
 * layout coordinates by removing padding and adding scroll, then mapped to a character offset.
 */
package com.garvetor.dmarketwallet.util

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.widget.TextView

internal class LinkTouchMovementMethod: LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        var x = event.x.toInt()
        var y = event.y.toInt()

        x -= widget.totalPaddingLeft
        y -= widget.totalPaddingTop

        x += widget.scrollX
        y += widget.scrollY

        val layout = widget.layout
        val line = layout.getLineForVertical(y)
        val off = layout.getOffsetForHorizontal(line, x.toFloat())

        // A touch left of the text, or one mapping to the text's end offset, is consumed and never
        // reaches a link.
        if (x >= 0 && off < widget.text.length) {
            return super.onTouchEvent(widget, buffer, event)
        }
        return true
    }
}

/*
 * Draws an ImageSpan's drawable shifted vertically so it lines up centered against the text. Its
 * reported width comes only from the drawable bounds.
 */
package com.garvetor.dmarketwallet.util

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class VerticallyCenteredImageSpan(drawable: Drawable) : ImageSpan(drawable) {

    // Shifts the drawable so that it sits centered against the text line
    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int,
        bottom: Int, paint: Paint
    ) {
        // save and restore keep the translation from leaking into later drawing on the canvas.
        canvas.save()
        val drawableDescent = (bottom - drawable.bounds.bottom.toFloat() / 2)
        val textAscent = (paint.fontMetricsInt.descent - (paint.fontMetricsInt.ascent / 2))
        // The offset is the line bottom less half the drawable's bottom bound, minus descent less
        // half the (negative) ascent.
        val translationY = drawableDescent - textAscent
        canvas.translate(x, translationY)
        drawable.draw(canvas)
        canvas.restore()
    }

    override fun getSize(
        paint: Paint, text: CharSequence, start: Int, end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // fm is left untouched, so the span never changes the line height.
        return drawable.bounds.right - drawable.bounds.left
    }

}

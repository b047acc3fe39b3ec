/*
 * Draws a horizontal bar whose filled width is proportional to progress and whose color depends on
 * which threshold level progress falls into. Styled attributes supply the maximum, the starting
 * progress and two parallel arrays of thresholds and colors. Each progress change recomputes the
 * color and the bar rectangle, then redraws. The rectangle is also rebuilt on size changes,
 * because its width depends on both the view width and progress.
 */
package com.garvetor.dmarketwallet.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.garvetor.dmarketwallet.StyleableAttrs
import com.garvetor.dmarketwallet.util.getColorArrayAttr
import com.garvetor.dmarketwallet.util.getIntegerArray
import kotlin.math.max
import kotlin.math.min

class LeveledProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    var progress: Int = 0
        set(value) {
            // Clamps into 0..maxProgress, e.g. 150 with max 100 stores 100 and -5 stores 0.
            field = min(maxProgress, max(0, value))
            updateColor()
            updateBounds(width, height)
            invalidate()
        }

    private var maxProgress: Int = 100
    private var thresholds: IntArray = intArrayOf()
    private var colors: IntArray = intArrayOf()

    private val bounds = RectF()
    private val paint: Paint = Paint()

    init {
        applyAttributes(attrs)
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        paint.color = Color.BLUE

        context.obtainStyledAttributes(attrs, StyleableAttrs.LeveledProgressView, 0, 0)
            .run {
                // The maximum is set before progress so that the progress clamp uses the styled
                // maximum.
                setMaxProgress(getInteger(0, 100))
                // This runs the setter while thresholds are still empty, so its color update does
                // nothing, and the width is still 0, so the bar stays empty until onSizeChanged.
                progress = getInteger(1, 0)

                getIntegerArray(3)?.let { thresholds = it }
                getColorArrayAttr(2)?.let { colors = it }

                recycle()
            }

        // Thresholds and colors are matched by index, so unequal lengths throw
        // IllegalArgumentException here.
        require(thresholds.size == colors.size)
        // Repeated now that both arrays are loaded, since the setter call above ran before they
        // were.
        updateColor()
    }

    // Takes the color of the first level whose threshold is not below the current progress.
    private fun updateColor() {
        // With thresholds [30, 70, 100] and progress 50, index 1 is picked; if progress exceeds
        // every threshold, the previous color (initially blue) is kept.
        for (index in thresholds.indices) if (thresholds[index] >= progress) {
            paint.color = colors[index]
            break
        }
    }

    private fun updateBounds(width: Int, height: Int) {
        bounds.apply {
            bottom = height.toFloat()
            // Left and top stay 0, so with width 200, max 100 and progress 25, the bar spans 0 to
            // 50 pixels.
            right = width.toFloat() / maxProgress * progress
        }
    }

    private fun setMaxProgress(value: Int) {
        // Keeps the divisor in updateBounds at least 1.
        maxProgress = max(1, value)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawRect(bounds, paint)
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        updateBounds(width, height)
    }
}

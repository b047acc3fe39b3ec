/*
 * Draws a step progress indicator as a row of equal-width bar segments with circles on the inner
 * borders between them. Segments and circles before the current step use the step color, the rest
 * the background color. Colors and the default height come from resources, and styled attributes
 * set the step count, step color and starting step. onDraw paints the bars first and the circles
 * over them, and the setters only trigger a redraw.
 */
package com.garvetor.dmarketwallet.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.StyleableAttrs

class StepView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    private val defaultStepCount = 5
    /**
     * These read resources in property initializers, which run before the init block below.
     */
    private val activeColor = ContextCompat.getColor(this.context, R.color.color_accent)
    private val backgroundColor = ContextCompat.getColor(this.context, R.color.step_view_background)
    private val defaultHeight = resources.getDimensionPixelSize(R.dimen.step_view_default_height)

    private val paint = Paint()

    private var stepCount = defaultStepCount
    private var stepColor = activeColor
    private var currentStep = 0

    init {
        readAttributes(attrs)
    }

    /**
     * The radius equals y, the vertical centre, so each circle's diameter matches the view height.
     */
    private fun drawCircleStep(canvas: Canvas?, x: Float, y: Float, isActivated: Boolean) {
        // The paint's base color is the background; it is restored after drawing so later steps
        // are not tinted.
        val paintColor = paint.color
        if (isActivated) paint.color = stepColor

        canvas?.drawCircle(x, y, y, paint)
        paint.color = paintColor
    }

    // Circles sit on the borders between the segments, the outer edges get none.
    private fun drawCircles(canvas: Canvas?) {
        if (stepCount > 0) {
            // Integer division: a height of 41 gives a centre of 20.
            val viewHeight: Float = (height / 2).toFloat()
            val startY: Float = viewHeight
            val viewWidth: Int = width
            // Integer division leaves the remainder undrawn on the right, e.g. width 303 with 5
            // steps gives 60-pixel segments and 3 spare pixels.
            val stepWidth: Float = (viewWidth / stepCount).toFloat()
            var startX: Float = stepWidth
            // With 5 steps and currentStep 2, circles sit at x 60, 120, 180 and 240, and those at
            // steps 1 and 2 are active.
            for (step in 1 until stepCount) {
                drawCircleStep(canvas, startX, startY, step <= currentStep)
                startX += stepWidth
            }
        }
    }

    private fun drawRectStep(canvas: Canvas?, x: Float, width: Float, height: Float, isActivated: Boolean) {
        val startX = x + width
        // The height passed in is half the view height H, so the bar runs from H/4 to 3H/4; H 40
        // gives 10 to 30.
        val startY = 0.5f * height
        val paintColor = paint.color
        if (isActivated) paint.color = stepColor

        canvas?.drawRect(x, height - startY, startX, height + startY, paint)
        paint.color = paintColor
    }

    private fun drawRects(canvas: Canvas?) {
        if (stepCount > 0) {
            val viewHeight: Float = (height / 2).toFloat()
            val viewWidth: Int = width
            val stepWidth: Float = (viewWidth / stepCount).toFloat()
            val horizontal = stepWidth
            var startX: Float = 0f
            for (step in 0 until stepCount) {
                // Segments below currentStep are active, so with currentStep 2, segments 0 and 1
                // are colored along with circle 2 at their right end.
                drawRectStep(canvas, startX, horizontal, viewHeight, step < currentStep)
                startX += horizontal
            }
        }
    }

    private fun readAttributes(attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, StyleableAttrs.StepView, 0, 0)
            .run {
                // Attribute indices: 2 is the step count, 1 is the color resource and 0 is the
                // starting step.
                stepCount = getInteger(
                    2,
                    defaultStepCount
                )
                stepColor = ContextCompat.getColor(
                    context,
                    getResourceId(1, R.color.color_accent)
                )
                currentStep = getInteger(0, 0)

                recycle()
            }

        paint.run {
            flags = Paint.ANTI_ALIAS_FLAG
            style = Paint.Style.FILL
            // The background color is the resting paint color; the draw helpers swap in the step
            // color only temporarily.
            color = backgroundColor
        }
    }

    private fun measureHeight(heightMeasureSpec: Int): Int {
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        val size = MeasureSpec.getSize(heightMeasureSpec)
        // AT_MOST also yields defaultHeight and ignores the offered size; only EXACTLY uses it.
        return when (mode) {
            MeasureSpec.UNSPECIFIED -> defaultHeight
            MeasureSpec.AT_MOST -> defaultHeight
            MeasureSpec.EXACTLY -> size
            else -> defaultHeight
        }
    }

    override fun onDraw(canvas: Canvas?) {
        drawRects(canvas)
        drawCircles(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width always takes the spec's size, whatever the mode.
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            measureHeight(heightMeasureSpec)
        )
    }

    /**
     * No clamping: values at or above stepCount activate everything, and 0 or less activates
     * nothing.
     */
    fun setStep(stepNumber: Int) {
        currentStep = stepNumber
        invalidate()
    }

    /**
     * A count of 0 or less skips all drawing, which also avoids dividing by zero.
     */
    fun setStepCount(stepCount: Int) {
        this.stepCount = stepCount
        invalidate()
    }
}

/*
 * Draws a shape that fills the bounds from the top down to a downward-pointing V whose tip sits at
 * the bottom centre, filled with a vertical gradient. An optional band of height bottomInset runs
 * along the underside of the V with its own gradient. Paths and shaders are built only in
 * onBoundsChange and just drawn in draw, so nothing appears until bounds are set. The band is
 * built and drawn only when both bottom-stroke arrays are non-empty. Alpha and the color filter
 * apply to both paints.
 */
package com.garvetor.dmarketwallet.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.CornerPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable

class GradientStrokeDrawable(
    private val peakRatio: Float,
    private val bottomInset: Float,
    private val cornerRadius: Float,
    private val mainColors: IntArray,
    private val mainColorPositions: FloatArray,
    private val bottomStrokeColors: IntArray,
    private val bottomStrokeColorPositions: FloatArray,
) : Drawable() {

    private val mainPaint = Paint()
    private val bottomStrokePaint = Paint()
    private val mainPath = Path()
    private val bottomStrokePath = Path()


    init {
        mainPaint.isAntiAlias = true
        mainPaint.pathEffect = CornerPathEffect(cornerRadius)

        bottomStrokePaint.isAntiAlias = true
        bottomStrokePaint.pathEffect = CornerPathEffect(cornerRadius)
    }


    override fun onBoundsChange(bounds: Rect) {
        val w = bounds.width().toFloat()
        val h = bounds.height().toFloat()
        val centerX = w / 2
        // Each side of the V drops peakRatio per unit of half-width. For example, w=200, h=100 and
        // peakRatio=0.3 give centerX=100 and peakY=70, so the side edges sit 30 px above the tip.
        val peakY = h - peakRatio * centerX

        mainPath.apply {
            reset()
            // The outer corners start cornerRadius outside the bounds, so CornerPathEffect's
            // rounding of them falls outside the visible area.
            moveTo(-cornerRadius, -cornerRadius)
            lineTo(-cornerRadius, peakY - bottomInset)
            lineTo(centerX, h - bottomInset)
            lineTo(w + cornerRadius, peakY - bottomInset)
            lineTo(w + cornerRadius, -cornerRadius)
            close()
        }

        if (bottomStrokeColors.isNotEmpty() && bottomStrokeColorPositions.isNotEmpty()) {
            // The band lies between the V at the bottom edge and the same V shifted up by
            // bottomInset.
            bottomStrokePath.apply {
                reset()
                moveTo(-cornerRadius, peakY)
                lineTo(centerX, h)
                lineTo(w + cornerRadius, peakY)
                lineTo(w + cornerRadius, peakY - bottomInset)
                lineTo(centerX, h - bottomInset)
                lineTo(-cornerRadius, peakY - bottomInset)
                close()
            }
        }

        // The gradient ends at the main shape's tip, h - bottomInset, and CLAMP holds the end
        // colours beyond it.
        mainPaint.shader = LinearGradient(
            0F, 0F,
            0F, h - bottomInset,
            mainColors,
            mainColorPositions,
            Shader.TileMode.CLAMP,
        )

        if (bottomStrokeColors.isNotEmpty() && bottomStrokeColorPositions.isNotEmpty()) {
            // The band gradient runs from the side-edge height peakY down to the tip at h.
            bottomStrokePaint.shader = LinearGradient(
                0F, peakY,
                0F, h,
                bottomStrokeColors,
                bottomStrokeColorPositions,
                Shader.TileMode.CLAMP,
            )
        }
    }


    override fun draw(canvas: Canvas) {
        canvas.drawPath(mainPath, mainPaint)
        if (bottomStrokeColors.isNotEmpty() && bottomStrokeColorPositions.isNotEmpty()) {
            canvas.drawPath(bottomStrokePath, bottomStrokePaint)
        }
    }

    override fun setAlpha(alpha: Int) {
        mainPaint.alpha = alpha
        bottomStrokePaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        mainPaint.colorFilter = colorFilter
        bottomStrokePaint.colorFilter = colorFilter
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}

/*
 * Draws a loading indicator of eight rectangular bars in a row, each growing vertically from zero
 * to full height and back. onCreateChild supplies the bars, onChildCreated staggers their start
 * times, and onBoundsChange lays them out evenly across whatever bounds the drawable receives.
 */
package com.garvetor.dmarketwallet.callback

import android.animation.ValueAnimator
import android.graphics.Rect
import com.github.ybq.android.spinkit.animation.SpriteAnimatorBuilder
import com.github.ybq.android.spinkit.sprite.RectSprite
import com.github.ybq.android.spinkit.sprite.Sprite
import com.github.ybq.android.spinkit.sprite.SpriteContainer

class LoadingBarsDrawable(private val size: Int) : SpriteContainer() {

    override fun onChildCreated(vararg sprites: Sprite?) {
        super.onChildCreated(*sprites)
        // Each bar starts its animation 80 ms after the previous one
        sprites.forEachIndexed { index, sprite ->
            sprite?.setAnimationDelay(index * 80)
        }
    }

    /**
     * The count is fixed at eight; the spacing in onBoundsChange assumes eight bars and seven
     * gaps.
     */
    override fun onCreateChild(): Array<Sprite> = Array(8) { BarSprite() }

    /**
     * With size 10 the width is 150: eight bars of 10 plus seven gaps of 10, so each gap equals
     * the bar width.
     */
    override fun getIntrinsicWidth(): Int = size * 15

    override fun getIntrinsicHeight(): Int = size

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // Integer division. For example, bounds 150 wide with size 10 give (150 - 80) / 7 = 10,
        // and any remainder pixels stay at the right end.
        val spaceWidth = (bounds.width() - (size * 8)) / 7
        // size / 2 truncates, so an odd size gives bars one pixel shorter than size.
        val top = bounds.centerY() - (size / 2)
        val bottom = bounds.centerY() + (size / 2)
        for (i in 0 until childCount) {
            val left = bounds.left + (size + spaceWidth) * i
            getChildAt(i).setDrawBounds(left, top, left + size, bottom)
        }
    }

    private class BarSprite : RectSprite() {
        init {
            // Each bar starts at zero height, so it stays invisible until its delayed animation
            // begins.
            scaleY = 0f
        }

        override fun onCreateAnimation(): ValueAnimator {
            return SpriteAnimatorBuilder(this).apply {
                // Full height is reached at 40% (560 ms) and zero again at 80% (1120 ms), and the
                // bar holds at zero until the 1400 ms cycle ends.
                scaleY(KEYFRAME_FRACTIONS, 0f, 1f, 0f, 0f)
                duration(1400)
                easeInOut(*KEYFRAME_FRACTIONS)
            }.build()
        }

        companion object {
            private val KEYFRAME_FRACTIONS = floatArrayOf(0f, 0.4f, 0.8f, 1f)
        }
    }
}

package com.garvetor.dmarketwallet.callback

import android.animation.ValueAnimator
import android.graphics.Rect
import com.github.ybq.android.spinkit.f.d_2
import com.github.ybq.android.spinkit.g.b_2
import com.github.ybq.android.spinkit.g.f_2
import com.github.ybq.android.spinkit.g.g_2

class LoadingBarsDrawable(private val size: Int) : g_2() {

    override fun N(vararg sprites: f_2?) {
        super.N(*sprites)
        // Each bar starts its animation 80 ms after the previous one
        sprites.forEachIndexed { index, sprite ->
            sprite?.t(index * 80)
        }
    }

    /**
     * The count of 8 must match the 8 bars and 7 gaps assumed in onBoundsChange.
     */
    override fun O(): Array<f_2> = Array(8) { BarSprite() }

    /**
     * Eight bars and seven gaps, each size wide, give 15 * size.
     */
    override fun getIntrinsicWidth(): Int = size * 15

    override fun getIntrinsicHeight(): Int = size

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // Eight bars leave seven gaps. With size 10 and width 150, the gap is (150 - 80) / 7 = 10,
        // so at intrinsic width the gaps equal the bar width.
        val spaceWidth = (bounds.width() - (size * 8)) / 7
        // Integer division: with an odd size such as 5, the bar spans centerY - 2 to centerY + 2.
        val top = bounds.centerY() - (size / 2)
        val bottom = bounds.centerY() + (size / 2)
        for (i in 0 until L()) {
            val left = bounds.left + (size + spaceWidth) * i
            K(i).v(left, top, left + size, bottom)
        }
    }

    private class BarSprite : b_2() {
        init {
            C(0f)
        }

        override fun r(): ValueAnimator {
            return d_2(this).apply {
                l(KEYFRAME_FRACTIONS, 0f, 1f, 0f, 0f)
                c(1400)
                d(*KEYFRAME_FRACTIONS)
            }.b()
        }

        companion object {
            /**
             * Over 1400 ms these fractions fall at 0, 560, 1120 and 1400 ms.
             */
            private val KEYFRAME_FRACTIONS = floatArrayOf(0f, 0.4f, 0.8f, 1f)
        }
    }
}

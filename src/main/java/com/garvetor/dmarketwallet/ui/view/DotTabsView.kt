/*
 * Draws a row of filled circles, one per ViewPager page, and highlights the current one. Sizes and
 * colours come from resources, which attributes can override. createDots lays out the centres from
 * the size and margin. attachViewPager resets the count from the pager's adapter, rebuilds the
 * dots and moves the highlight on each page selection. onMeasure derives the size from the count,
 * and onDraw paints every dot with one shared Paint whose colour is switched only for the active
 * dot.
 */
package com.garvetor.dmarketwallet.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.StyleableAttrs

class DotTabsView(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs) {

    /**
     * Used until attachViewPager provides a count, and also when the pager has no adapter.
     */
    private val defaultTabCount = 3
    private val defaultDotMargin = resources.getDimensionPixelSize(R.dimen.onboarding_default_tabs_dot_margin)
    private val defaultDotSize = resources.getDimensionPixelSize(R.dimen.onboarding_default_tabs_dot_size)
    private val defaultDotColor = ContextCompat.getColor(context, R.color.onboarding_default_tabs_dot_color)
    private val defaultActiveDotColor = ContextCompat.getColor(context, R.color.onboarding_default_active_tabs_dot_color)

    private var dotColor = defaultDotColor
    private var activeDotColor = defaultActiveDotColor
    private var dotMargin = defaultDotMargin
    private var dotSize = defaultDotSize
    private var tabCount = defaultTabCount

    private var dots = mutableListOf<Dot>()

    private val paint = Paint()

    init {
        readAttributes(attrs)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        // Indices below refer to the attributes of the DotTabsView styleable
        context.obtainStyledAttributes(
            attrs,
            StyleableAttrs.DotTabsView,
            0,
            0
        ).apply {
            dotColor = getInteger(1, defaultDotColor)
            activeDotColor = getInteger(0, activeDotColor)
            dotMargin = getDimensionPixelSize(3, defaultDotMargin)
            dotSize = getDimensionPixelSize(2, defaultDotSize)

            // The attribute values were copied into fields above, so recycling here is safe for
            // the paint setup that follows.
            recycle()

            paint.flags = Paint.ANTI_ALIAS_FLAG
            paint.style = Paint.Style.FILL
            paint.color = dotColor
            createDots()
        }
    }

    private fun createDots() {
        dots.clear()
        // All centres share y equal to half the size. x starts at the radius and each next dot
        // adds size plus margin; with size 10 and margin 6 the centres are at 5, 21 and 37.
        val centerY = dotSize / 2
        for (i in 0 until tabCount) {
            if (i == 0) {
                dots.add(
                    Dot(
                        (dotSize / 2).toFloat(),
                        centerY.toFloat(),
                        false
                    )
                )
            } else {
                val prev = dots[i - 1]
                dots.add(
                    Dot(
                        prev.x + dotSize + dotMargin,
                        centerY.toFloat(),
                        false
                    )
                )
            }
        }
    }

    fun attachViewPager(viewPager: ViewPager) {
        // The count is read once, at attach time; later changes to the adapter are not reflected.
        tabCount = viewPager.adapter?.count ?: defaultTabCount
        createDots()
        setActiveDot(0)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

            override fun onPageSelected(position: Int) {
                // Pages beyond the number of dots leave the highlight where it is.
                if (position <=dots.size - 1) {
                    setActiveDot(position)
                }
            }

            override fun onPageScrollStateChanged(state: Int) = Unit
        })
    }

    private fun setActiveDot(position: Int) {
        dots.forEachIndexed { i, dot -> dot.isActive = i == position }
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        dots.forEach { drawDot(canvas, it) }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The measure specs are ignored. Width is dots plus gaps: with 3 dots of size 10 and
        // margin 6 it is 30 + 12 = 42, and the height is 10.
        setMeasuredDimension((tabCount * dotSize) + ((tabCount - 1) * dotMargin), dotSize)
    }

    /**
     * The paint is shared, so the active colour is set only for this dot and the base colour is
     * restored afterwards; the remaining dots keep the normal colour.
     */
    private fun drawDot(canvas: Canvas?, dot: Dot) {
        if (dot.isActive) {
            paint.color = activeDotColor
        }
        canvas?.drawCircle(dot.x, dot.y, (dotSize / 2).toFloat(), paint)

        if (dot.isActive) {
            paint.color = dotColor
        }
    }

    /**
     * isActive is a var because setActiveDot updates the dots in place.
     */
    data class Dot(val x: Float, val y: Float, var isActive: Boolean)
}

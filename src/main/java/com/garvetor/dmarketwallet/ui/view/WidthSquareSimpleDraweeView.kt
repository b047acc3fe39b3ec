package com.garvetor.dmarketwallet.ui.view

import android.content.Context
import android.util.AttributeSet
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Fresco image view whose height always equals its measured width.
 */
class WidthSquareSimpleDraweeView(context: Context, attrs: AttributeSet?) : SimpleDraweeView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        setMeasuredDimension(measuredWidth, measuredWidth)
    }
}

/*
 * Shows a percentage change as a signed two-decimal number next to an up, down or flat icon.
 * setChange stores the value and redraws right away only when the view is attached; otherwise
 * onAttachedToWindow applies it, so a value set before attaching is not lost.
 */
package com.garvetor.dmarketwallet.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.util.emptyString
import kotlinx.android.synthetic.main.view_change_indicator.view.changeImageView
import kotlinx.android.synthetic.main.view_change_indicator.view.changeTextView
import kotlin.math.abs

class ChangeIndicatorView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private var change: Double = 0.0

    /**
     * Called before attachment, this only stores the value; the views are updated on attach.
     */
    fun setChange(change: Double) {
        this.change = change
        if (isAttachedToWindow) {
            updateViews()
        }
    }

    private fun updateViews() {
        changeImageView
            .setImageResource(indicatorDrawable(change))
        changeTextView.text = formatChange(change)
    }

    init {
        initView()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateViews()
    }

    @DrawableRes
    private fun indicatorDrawable(change: Double): Int = when {
        change < 0.0 -> R.drawable.change_down
        change > 0 -> R.drawable.change_up
        else -> R.drawable.change_none
    }

    /**
     * The sign is added by hand and the absolute value is formatted. For example, -3.456 becomes
     * "-3.46%", 0.0 becomes "0.00%", and -0.001 becomes "-0.00%" with the down icon. String.format
     * uses the default locale, so the decimal separator can vary.
     */
    private fun formatChange(change: Double): String {
        val prefix = when {
            change > 0.0 -> "+"
            change < 0.0 -> "-"
            else -> String.emptyString()
        }
        val changeString = String.format("%.2f", abs(change))
        return "$prefix$changeString%"
    }

    private fun initView() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // The layout is inflated into this view, which is what lets the synthetic child references
        // resolve.
        LayoutInflater.from(context).inflate(R.layout.view_change_indicator, this)
    }
}

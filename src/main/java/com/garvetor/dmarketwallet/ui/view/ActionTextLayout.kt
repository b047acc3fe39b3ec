/*
 * Wraps one content child and adds an optional tappable text at its end, vertically centred. The
 * text view is built in the constructor, and only when attribute 0 supplies text. Typeface,
 * padding, text size and colours also come from the attributes. onFinishInflate adds the text view
 * after the XML child and widens the child's end padding by the text's measured width, so the
 * content does not run under it. When no text was given, the public methods do nothing.
 */
package com.garvetor.dmarketwallet.ui.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.get
import com.garvetor.dmarketwallet.StyleableAttrs
import io.github.inflationx.calligraphy3.TypefaceUtils

class ActionTextLayout(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Stays null when attribute 0 is absent; every later use goes through a safe call.
     */
    private var actionTextView: TextView? = null

    init {
        readAttributes(attrs)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        // Indices below refer to the attributes of the ActionTextLayout styleable
        context.obtainStyledAttributes(
            attrs,
            StyleableAttrs.ActionTextLayout,
            0,
            0
        ).apply {
            if (hasValue(0)) {
                actionTextView = AppCompatTextView(context).apply {
                    typeface = TypefaceUtils.load(context.assets, "fonts/Geometria.ttf")
                    text = getString(0)
                    // Index 4 sets only the top and bottom padding and keeps the horizontal
                    // padding; index 3 below replaces only the right padding.
                    if (hasValue(4)) {
                        getDimensionPixelSize(4, 0)
                            .let { padding ->
                                setPadding(paddingLeft, padding, paddingRight, padding)
                            }
                    }
                    if (hasValue(3)) {
                        getDimensionPixelSize(3, 0)
                            .let { padding ->
                                setPadding(paddingLeft, paddingTop, padding, paddingBottom)
                            }
                    }
                    // The dimension is already in pixels, so COMPLEX_UNIT_PX prevents it from
                    // being scaled a second time.
                    if (hasValue(6)) {
                        setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            getDimensionPixelSize(
                                6,
                                0
                            ).toFloat()
                        )
                    }
                    // Colours are applied only when a base colour exists. Pressed and disabled
                    // each fall back to that base colour when unset, so setting just one of them
                    // still builds a full state list.
                    if (hasValue(1)) {
                        val color = getColor(1, 0)
                        if (hasValue(5)
                            || hasValue(2)
                        ) {
                            val pressed = getColor(
                                5,
                                color
                            )
                            val disabled = getColor(
                                2,
                                color
                            )
                            // The first matching state set wins. A disabled view takes the
                            // disabled colour even while pressed; an enabled, pressed view takes
                            // the pressed colour; anything else takes the base colour.
                            val stateList = ColorStateList(
                                arrayOf(
                                    intArrayOf(-android.R.attr.state_enabled),
                                    intArrayOf(android.R.attr.state_pressed),
                                    intArrayOf(-android.R.attr.state_pressed)
                                ),
                                intArrayOf(
                                    disabled,
                                    pressed,
                                    color
                                )
                            )

                            setTextColor(stateList)
                        } else {
                            setTextColor(color)
                        }
                    }
                }
            }
            recycle()
        }
    }

    /**
     * At this point the XML child has already been added, so the text view becomes child 1 and the
     * content stays at index 0.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        actionTextView?.let {
            addActionView(it)
            applyActionPadding()
        }
    }

    private fun addActionView(actionTextView: TextView) {
        addView(
            actionTextView,
            LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.END or Gravity.CENTER_VERTICAL
                }
        )
    }

    // Reserves room at the end of the content view for the action text
    private fun applyActionPadding() {
        actionTextView?.apply {
            // The count includes the text view itself, so 2 means exactly one content child; any
            // other count throws.
            if (childCount != 2) {
                throw IllegalStateException("ActionTextLayout should have one child view except action view")
            }
            // UNSPECIFIED gives the text its natural width, independent of any parent size,
            // because no layout pass has happened yet.
            val unSpecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            measure(unSpecified, unSpecified)
            // The content child's end padding grows by the text width; for example, 16 px plus an
            // 80 px text gives 96 px, which is written to the right padding. This is computed only
            // once, so later text changes do not update it.
            this@ActionTextLayout[0].run {
                val paddingEnd = paddingEnd + this@apply.measuredWidth
                setPadding(
                    paddingLeft,
                    paddingTop,
                    paddingEnd,
                    paddingBottom
                )
            }
        }

    }

    fun setActionEnabled(value: Boolean) {
        actionTextView?.isEnabled = value
    }


    fun setOnActionClickListener(listener: OnClickListener) {
        actionTextView?.setOnClickListener(listener)
    }

    /**
     * Wraps the lambda in an OnClickListener and delegates to the other overload.
     */
    fun setOnActionClickListener(listener: () -> Unit) {
        setOnActionClickListener(OnClickListener { listener() })
    }
}

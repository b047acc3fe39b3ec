/*
 * Builds a custom action bar by inflating a fixed layout into itself and then configuring its
 * children from the ActionBarView styleable attributes. The configured parts are the action and
 * button images, the icon and its padding, the title and subtitle text and colour, and an optional
 * custom layout. Each child is looked up lazily by id, so all lookups happen after the inflate in
 * applyAttributes has run. Parts left unset are hidden, and the action and button can be revealed
 * later through the show methods.
 */
package com.garvetor.dmarketwallet.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.forEach
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.StyleableAttrs
import com.garvetor.dmarketwallet.ViewIds
import kotlinx.android.synthetic.main.view_action_bar.view.customViewLayout

class ActionBarView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * Each of these lazy properties looks up its child once, on first read, and keeps it; the
     * first read must come after the layout has been inflated, otherwise the lookup finds nothing.
     */
    val customLayout: ViewGroup by lazy { findViewById<ViewGroup>(ViewIds.customViewLayout) }

    val actionView: AppCompatImageView by lazy { findViewById<AppCompatImageView>(ViewIds.actionView) }

    val buttonView: AppCompatImageView by lazy { findViewById<AppCompatImageView>(ViewIds.buttonView) }

    val iconView: AppCompatImageView by lazy { findViewById<AppCompatImageView>(ViewIds.iconView) }

    val titleView: AppCompatTextView by lazy { findViewById<AppCompatTextView>(ViewIds.actionBarTitle) }

    val subTitleView: AppCompatTextView by lazy { findViewById<AppCompatTextView>(ViewIds.actionBarSubtitle) }

    // Callers also read the button as a call.
    @JvmName("buttonViewOf")
    fun getButtonView(): AppCompatImageView = buttonView

    /**
     * A null lookup result is stored, but the elvis treats it as a miss, so an absent id is
     * searched for again on each call.
     */
    private val cachedViews = HashMap<Int, View?>()

    /**
     * Returns the stored view for the id if there is one; otherwise it searches the descendants
     * and records whatever was found.
     */
    fun findCachedView(id: Int): View? {
        return cachedViews[id] ?: findViewById<View>(id).also { cachedViews[id] = it }
    }

    init {
        applyAttributes(attrs)
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        // The inflate must come before the attributes are read, because every branch below touches
        // children that only exist once this layout is in place.
        View.inflate(context, R.layout.view_action_bar, this)

        // Indices below refer to the attributes of the ActionBarView styleable
        context.obtainStyledAttributes(
            attrs,
            StyleableAttrs.ActionBarView,
            0,
            0
        ).apply {

            // The button image comes from index 1; without it the button becomes INVISIBLE, so it
            // keeps its space and showButtonView can reveal it later.
            getResourceId(1, 0).let { resId ->
                if (resId != 0) {
                    buttonView.setImageResource(resId)
                } else {
                    buttonView.visibility = View.INVISIBLE
                }
            }

            // Without an icon the icon view becomes GONE and gives up its space; neither show
            // method can bring it back. Padding from index 7 is applied equally on all four sides
            // and defaults to 0.
            getResourceId(6, 0).let { resId ->
                if (resId != 0) {
                    iconView.setImageResource(resId)
                    val padding = getDimensionPixelSize(7, 0)
                    iconView.setPadding(padding, padding, padding, padding)
                } else {
                    iconView.visibility = View.GONE
                }
            }

            // The hasValue guard keeps the layout's own text colours when the attribute is absent,
            // instead of overwriting them with the default 0.
            if (hasValue(4)) {
                val color = getColor(4, 0)
                titleView.setTextColor(color)
                subTitleView.setTextColor(color)
            }

            // getString yields null for an unset attribute, so the text from the layout is left
            // unchanged.
            getString(5)?.let { titleText ->
                titleView.text = titleText
            }

            getString(3)?.let { subTitle ->
                subTitleView.text = subTitle
            }

            // When a custom layout is given, it is inflated as children of customLayout, and the
            // same spacing is set on both sides of the subtitle and of the custom container;
            // otherwise the container is removed with GONE.
            getResourceId(2, 0).let { resId ->
                if (resId != 0) {
                    LayoutInflater.from(context).inflate(resId, customLayout)
                    val margin = resources.getDimensionPixelSize(
                        R.dimen.action_bar_view_subtitle_spacing
                    )
                    with(subTitleView.layoutParams as ViewGroup.MarginLayoutParams) {
                        marginStart = margin
                        marginEnd = margin
                    }
                    with(customViewLayout.layoutParams as ViewGroup.MarginLayoutParams) {
                        marginStart = margin
                        marginEnd = margin
                    }
                } else {
                    customViewLayout.visibility = View.GONE
                }
            }

            // The action image comes from index 0 and behaves like the button: when missing it is
            // INVISIBLE, not GONE.
            getResourceId(0, 0).let { resId ->
                if (resId != 0) {
                    actionView.setImageResource(resId)
                } else {
                    actionView.visibility = View.INVISIBLE
                }
            }
            // The TypedArray must not be read after recycle, so this stays the last step.
            recycle()
        }
    }

    /**
     * Only an INVISIBLE view is revealed; a view that is GONE stays hidden.
     */
    fun showActionView() {
        if (actionView.visibility == View.INVISIBLE) {
            actionView.visibility = View.VISIBLE
        }
    }

    fun showButtonView() {
        if (buttonView.visibility == View.INVISIBLE) {
            buttonView.visibility = View.VISIBLE
        }
    }

    /**
     * reified lets the is T check run at runtime. Only direct children are scanned, in order, and
     * the first match wins; if nothing matches, the result is null.
     */
    inline fun <reified T : View> getCustomLayoutChild(): T? {
        customLayout.forEach { view ->
            if (view is T) return view
        }
        return null
    }
}

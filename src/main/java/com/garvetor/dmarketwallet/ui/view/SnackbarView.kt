/*
 * Shows a closable message banner that slides down into place below an anchor view and slides back
 * up when closed. Callers get one per parent through findOrCreate, which reuses the instance found
 * by its fixed id or builds a new one and attaches it below the anchor in a ConstraintLayout or
 * LinearLayout. show sets the text and background colour, then animates translationY from -400 to
 * 0. hide, which the close button also calls, animates back to -400 and sets GONE when the
 * animation ends.
 */
package com.garvetor.dmarketwallet.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.ViewIds
import java.util.HashMap

class SnackbarView(context: Context) : ConstraintLayout(context) {
    private var cachedViews = HashMap<Int, View?>()

    init {
        inflate(context, R.layout.view_snackbar, this)
        // The fixed id lets findOrCreate find an existing instance and lets ConstraintSet attach
        // constraints to this view.
        id = R.id.alertSnackbar
        // Starts hidden until show is called.
        visibility = View.GONE
        val shareButton = (findCachedView(ViewIds.buttonClose) as AppCompatImageView)
        shareButton.setOnClickListener { hide() }
    }

    private fun attachToConstraintLayout(parentLayout: ConstraintLayout, under: View?) {
        val constraints = ConstraintSet()
        // A width of 0 means match-constraint, so the START and END connections below stretch the
        // banner across the parent.
        layoutParams = ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)

        parentLayout.addView(this)
        // Cloning after addView makes the copied set include this view, and applyTo then writes
        // the combined constraints back to the parent.
        constraints.clone(parentLayout)
        // Places this view's top edge at the anchor's bottom edge.
        constraints.connect(
            id, ConstraintSet.TOP, under?.id ?: ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )
        constraints.connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraints.connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        constraints.applyTo(parentLayout)
    }

    private fun attachToLinearLayout(parentLayout: LinearLayout, under: View?) {
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // indexOfChild returns -1 for a null or absent anchor, which makes the index 0 and puts
        // the banner first. Otherwise the banner is inserted directly after the anchor.
        parentLayout.addView(this, parentLayout.indexOfChild(under) + 1)
    }

    private fun setMessage(messageRes: Int) {
        (findCachedView(ViewIds.viewSnackbarText) as AppCompatTextView).setText(messageRes)
    }

    private fun setType(type: SnackbarType) {
        // Only the background colour differs between the types.
        val background = when (type) {
            SnackbarType.WARNING -> R.color.snackbar_warning_background
            SnackbarType.INFO -> R.color.snackbar_notification_background
        }
        setBackgroundColor(ContextCompat.getColor(context, background))
    }

    private fun animateTranslation(
        fromY: Float,
        toY: Float,
        doBefore: (() -> Unit)? = null,
        doAfter: (() -> Unit)? = null
    ) {
        // Order matters here: pending animation is cleared, doBefore runs, the start offset is
        // set, and only then does the 300 ms animation begin. doAfter runs from onAnimationEnd.
        clearAnimation()
        doBefore?.invoke()
        translationY = fromY
        animate()
            .translationY(toY)
            .setDuration(300L)
            .setListener(AnimationEndListener(doAfter))
    }

    fun findCachedView(id: Int): View? {
        return cachedViews[id] ?: findViewById<View>(id).also { cachedViews[id] = it }
    }

    fun attachTo(parentLayout: ViewGroup, under: View?) {
        // Only ConstraintLayout and LinearLayout parents are handled; any other ViewGroup throws
        // UnsupportedOperationException.
        when (parentLayout) {
            is ConstraintLayout -> attachToConstraintLayout(parentLayout, under)
            is LinearLayout -> attachToLinearLayout(parentLayout, under)
            else -> throw UnsupportedOperationException("Attaching to ${parentLayout::class.java.simpleName} doesn't support")
        }
    }

    fun hide() {
        // The view stays visible while it slides up 400 px and is set to GONE only at the end,
        // which frees its layout space.
        animateTranslation(0f, -400f, doAfter = { visibility = View.GONE })
    }

    fun show(messageRes: Int, type: SnackbarType) {
        setMessage(messageRes)
        setType(type)
        // VISIBLE is set in doBefore, before translationY jumps to -400, so the banner appears
        // above its resting place and slides down.
        animateTranslation(-400f, 0f, doBefore = { visibility = View.VISIBLE })
    }

    private class AnimationEndListener(
            private val function: (() -> Unit)?
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            function?.invoke()
        }
    }

    companion object SnackbarFactory {
        /**
         * An existing banner found by R.id.alertSnackbar anywhere in the parent's tree is reused,
         * and the under argument is then ignored.
         */
        fun findOrCreate(parentLayout: ViewGroup, under: View?): SnackbarView {
            return (parentLayout.findViewById<View>(R.id.alertSnackbar) as SnackbarView?)
                ?: SnackbarView(parentLayout.context).also { it.attachTo(parentLayout, under) }
        }
    }

    enum class SnackbarType {
        WARNING,
        INFO
    }
}

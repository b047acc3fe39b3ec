/*
 * Shared UI helpers: icons placed before error and warning text, 250 ms fade animations, an
 * underlined clickable span, icon-prefixed text, the top-sheet gradient drawable built from
 * resources, timestamp formatting, and an update dialog. showErrorText and showWarningText both
 * route through setLeftDrawable. fadeIn and fadeOut work as a pair: fadeOut hides the view and
 * restores alpha to 1, and fadeIn forces alpha back to 0 before fading in. formatTimestamp depends
 * on the file-private DAY_MILLIS cutoff.
 */
package com.garvetor.dmarketwallet.callback

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.format.DateUtils
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.FragmentManager
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.alert.AlertDialogFragment
import com.garvetor.dmarketwallet.drawable.GradientStrokeDrawable
import com.garvetor.dmarketwallet.util.VerticallyCenteredImageSpan
import com.garvetor.dmarketwallet.util.getColorArray
import com.garvetor.dmarketwallet.util.getFloatArray
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

fun showErrorText(resources: Resources, errorTextView: TextView) =
    setLeftDrawable(resources, errorTextView, R.drawable.error)

/**
 * The drawable goes on the start side (left in LTR, right in RTL) at its intrinsic size, and the
 * top, end and bottom drawables are cleared.
 */
fun setLeftDrawable(resources: Resources, textView: TextView, @DrawableRes drawableRes: Int) {
    TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
        textView,
        ResourcesCompat.getDrawable(resources, drawableRes, null),
        null, null, null,
    )
}

fun showWarningText(resources: Resources, warningTextView: TextView) =
    setLeftDrawable(resources, warningTextView, R.drawable.warning)

fun fadeIn(view: View, onEnd: (() -> Unit)? = null) {
    // Runs when the view is hidden or only partly opaque, such as partway through a fadeOut. A
    // fully visible view is left alone, and onEnd is not called.
    if (view.visibility == View.GONE || view.visibility == View.INVISIBLE || view.alpha != 1f) {
        // The fade always restarts from 0, so it lasts the full 250 ms even if alpha was partway.
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate()
            .alpha(1f)
            .setDuration(250)
            .apply { if (onEnd != null) withEndAction { onEnd() } }
    }
}

fun fadeOut(view: View, onEnd: (() -> Unit)? = null) {
    // Only a VISIBLE view fades. GONE or INVISIBLE views are skipped, and onEnd is not called.
    if (view.visibility == View.VISIBLE) {
        view.animate()
            .alpha(0f)
            .setDuration(250)
            .withEndAction {
                // Alpha is reset to 1 after the view is hidden, so a later plain visibility change
                // shows it opaque.
                view.visibility = View.GONE
                view.alpha = 1f
                onEnd?.invoke()
            }
    }
}

inline fun clickableSpan(@ColorInt color: Int?, crossinline f: () -> Unit): ClickableSpan {
    return object : ClickableSpan() {
        override fun onClick(widget: View) {
            // Cancels input queued on the widget, such as a pending long press, before running the
            // callback.
            widget.cancelPendingInputEvents()
            f()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = true
            // A null color keeps whatever color super.updateDrawState applied, which is the
            // paint's link color.
            color?.let { ds.color = it }
        }
    }
}

fun createIconText(context: Context?, textRes: Int, @DrawableRes iconRes: Int): Spannable {
    // The leading space is a placeholder that the image span covers at index 0 to 1. With a null
    // context the text becomes " null" and no icon is set.
    return SpannableString(" ${context?.getString(textRes)}").apply {
        context?.let {
            ContextCompat.getDrawable(it, iconRes)?.apply {
                // An ImageSpan needs bounds set on its drawable before drawing; here the icon
                // keeps its intrinsic size.
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                setSpan(
                    VerticallyCenteredImageSpan(this),
                    0,
                    1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }
        }
    }
}

/**
 * getColorArray and getFloatArray return null for missing or empty arrays, and those cases are
 * passed on as empty arrays.
 */
fun createTopSheetDrawable(resources: Resources): Drawable = GradientStrokeDrawable(
    peakRatio = resources.getFloat(R.dimen.top_sheet_triangle_height_ratio),
    bottomInset = resources.getDimensionPixelSize(R.dimen.top_sheet_bottom_stroke_size).toFloat(),
    cornerRadius = resources.getDimensionPixelSize(R.dimen.top_sheet_corner_radius).toFloat(),
    mainColors = resources.getColorArray(R.array.top_sheet_main_colors) ?: intArrayOf(),
    mainColorPositions = resources.getFloatArray(R.array.top_sheet_main_positions) ?: floatArrayOf(),
    bottomStrokeColors = resources.getColorArray(R.array.top_sheet_bottom_stroke_colors) ?: intArrayOf(),
    bottomStrokeColorPositions =
        resources.getFloatArray(R.array.top_sheet_bottom_stroke_positions) ?: floatArrayOf(),
)

fun formatTimestamp(timestamp: Long): String {
    val now = System.currentTimeMillis()
    // A timestamp under 24 hours old, or one in the future, gets relative text rounded to minutes,
    // such as "5 minutes ago". Older timestamps get the absolute pattern below.
    return if (now - timestamp < DAY_MILLIS) {
        DateUtils
            .getRelativeTimeSpanString(timestamp, now, DateUtils.MINUTE_IN_MILLIS).toString()
    } else {
        // Formats with the device default locale and time zone.
        SimpleDateFormat(
            "dd/MM/yyyy, HH:mm",
            Locale.getDefault(),
        ).format(Date(timestamp))
    }
}

fun showUpdatePrompt(
    resources: Resources,
    fragmentManager: FragmentManager,
    requestId: Int,
    isMandatory: Boolean,
    data: Bundle?,
    tag: String?,
) {
    // requestId is passed so the dialog's result can be matched to this request, and data is
    // attached only when it is non-null.
    AlertDialogFragment.builder().apply {
        setRequestId(requestId)
        setTitle(resources.getString(R.string.alert_update_title))
        setMessage(resources.getString(R.string.alert_update_message))
        setPositiveButtonText(resources.getString(R.string.alert_update_button_update))
        data?.let { setData(it) }
        // A mandatory prompt gets no "later" button, which leaves update as the only action.
        if (!isMandatory) {
            setNegativeButtonText(resources.getString(R.string.alert_update_button_later))
        }
    }.show(fragmentManager, tag)
}

/**
 * One day in milliseconds (86,400,000), the cutoff formatTimestamp uses between relative and
 * absolute text.
 */
private val DAY_MILLIS = TimeUnit.DAYS.toMillis(1)

package com.garvetor.dmarketwallet.util

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.view.Menu
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import io.reactivex.Scheduler
import java.math.BigDecimal
import com.garvetor.dmarketwallet.callback.createIconText as createIconTextFor
import com.garvetor.dmarketwallet.callback.createTopSheetDrawable as createTopSheetDrawableFor
import com.garvetor.dmarketwallet.callback.fadeIn as fadeInView
import com.garvetor.dmarketwallet.callback.fadeOut as fadeOutView
import com.garvetor.dmarketwallet.callback.formatTimestamp as formatTimestampOf
import com.garvetor.dmarketwallet.callback.showErrorText as showErrorTextIn

/*
 * The forms in which callers use helpers that are written elsewhere under another shape
 * (callback/UiUtilsKt.kt, AndroidExtensionsKt.kt, AppInfo, CryptoUtils.kt).
 */

fun String.Companion.emptyString(): String = emptyInstance()

// Also read as a value: String.emptyString
val String.Companion.emptyString: String
    get() = emptyInstance()

fun Resources.showErrorText(errorTextView: TextView) = showErrorTextIn(this, errorTextView)

fun Context?.createIconText(@StringRes textRes: Int, @DrawableRes iconRes: Int): Spannable =
    createIconTextFor(this, textRes, iconRes)

fun Resources.createTopSheetDrawable(): Drawable = createTopSheetDrawableFor(this)

fun View.fadeIn(onEnd: (() -> Unit)? = null) = fadeInView(this, onEnd)

fun View.fadeOut(onEnd: (() -> Unit)? = null) = fadeOutView(this, onEnd)

/** Relative text for times under a day old, otherwise the date; the receiver is in milliseconds. */
fun Long.formatTimestamp(): String = formatTimestampOf(this)

fun hideKeyboard(activity: Activity) = activity.hideKeyboard()

fun showKeyboard(activity: Activity) = activity.showKeyboard()

fun createPopupMenu(context: Context): Menu = context.createMenu()

/** The colour array that the attribute at [index] refers to, or null. */
fun TypedArray.getColorArrayAttr(index: Int) = getColorArray(index)

fun <T> observe(liveData: LiveData<T>, owner: LifecycleOwner, observer: Observer<T>) =
    liveData.observe(owner, observer)

/** Delivers only non-null values to [observer]. */
fun <T> LiveData<T>.observeNonNull(owner: LifecycleOwner, observer: Observer<T>) =
    observe(owner, Observer { value -> if (value != null) observer.onChanged(value) })

internal fun Scheduler.runAsync(ignoreErrors: Boolean = false, f: () -> Unit) =
    AppInfo.runAsync(this, ignoreErrors, f)

internal inline fun <T> runOrDefault(defaultValue: T, f: () -> T): T = AppInfo.runOrDefault(defaultValue, f)

internal inline fun <T> tryOrDefault(defaultValue: T, f: () -> T): T = AppInfo.runOrDefault(defaultValue, f)

internal val debug: Boolean
    get() = AppInfo.debug

/** A value that a lambda can replace, e.g. an accumulator. */
typealias MutableValueHolder<T> = MutableObject<T>

internal val zeroBigDecimal: BigDecimal
    get() = AppInfo.zeroAmount

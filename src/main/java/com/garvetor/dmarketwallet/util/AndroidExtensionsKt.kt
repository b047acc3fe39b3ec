/*
 * Extension helpers on Android framework types. They read color, float and integer arrays from
 * resources, return empty defaults for missing bundle arrays, show and hide the keyboard, and run
 * a one-shot layout callback. They also launch browser, email, store and share activities, and
 * dismiss dialog fragments. The resource array readers obtain a TypedArray and recycle it before
 * returning. The TypedArray variants first resolve a nested resource ID and return null when none
 * is set.
 */
package com.garvetor.dmarketwallet.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.PopupMenu
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.garvetor.dmarketwallet.R

/**
 * Builds a Menu from a PopupMenu with no anchor and keeps only its menu object; the popup itself
 * is never shown.
 */
fun Context.createMenu(): Menu = PopupMenu(this, null).menu

/**
 * Recursion descends only through fragments that are not DialogFragments. A DialogFragment is not
 * searched further.
 */
fun FragmentManager.dismissAllDialogFragments(includeChildren: Boolean = true) {
    fragments.forEach { fragment ->
        if (fragment is DialogFragment) {
            fragment.dismiss()
        } else if (includeChildren) {
            fragment.childFragmentManager.dismissAllDialogFragments(includeChildren)
        }
    }
}

/**
 * Returns null rather than an empty IntArray when the array has no entries. An undefined entry
 * reads as 0.
 */
fun Resources.getColorArray(resourceId: Int): IntArray? = obtainTypedArray(resourceId).let { typedArray ->
    (if (typedArray.length() > 0) {
        IntArray(typedArray.length()) { typedArray.getColor(it, 0) }
    } else {
        null
    }).also { typedArray.recycle() }
}

/**
 * A resource ID of 0 means the attribute is unset, which gives null without a lookup. An empty
 * referenced array also gives null.
 */
fun TypedArray.getColorArray(index: Int) =
    getResourceId(index, 0).takeIf { it != 0 }?.let { resources.getColorArray(it) }

fun Resources.getFloatArray(resourceId: Int): FloatArray? = obtainTypedArray(resourceId).let { typedArray ->
    (if (typedArray.length() > 0) {
        FloatArray(typedArray.length()) {
            typedArray.getFloat(it, 0f)
        }
    } else {
        // Returns null for an empty array, matching getColorArray, and the TypedArray is recycled
        // on both branches.
        null
    }).also { typedArray.recycle() }
}

fun Bundle.getIntArrayOrEmpty(key: String): IntArray = getIntArray(key) ?: intArrayOf()

fun TypedArray.getIntegerArray(index: Int) =
    getResourceId(index, 0).takeIf { it != 0 }?.let { resources.getIntArray(it) }

/**
 * Measures how far the visible display frame's top lies below the decor view's top on screen. For
 * example, a frame top of 63 with the decor at 0 gives 63.
 */
fun Activity.getOverlayStatusBarHeight(): Int {
    val rect = Rect()
    window.decorView.getWindowVisibleDisplayFrame(rect)
    val point = IntArray(2)
    window.decorView.getLocationOnScreen(point)
    // AppInfo.selectBySdk picks between two branches against N. The first clamps a negative
    // difference to 0, and the second returns it unchanged.
    return AppInfo.selectBySdk(
        Build.VERSION_CODES.N,
        {
            if (point[1] < rect.top) rect.top - point[1] else 0
        },
        { rect.top - point[1] },
    )
}

fun Bundle.getStringArrayOrEmpty(key: String): Array<String> = getStringArray(key) ?: arrayOf()

fun Activity.hideKeyboard(view: View? = currentFocus) {
    // It defaults to the focused view, and with no view nothing happens. Only the view's window
    // token is used to hide the keyboard.
    if (view != null) {
        val inputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

fun View.runOnGlobalLayout(f: () -> Unit) {
    viewTreeObserver.apply {
        // An observer that is no longer alive cannot take listeners, so in that case f is never
        // called.
        if (isAlive) {
            addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Re-reads viewTreeObserver because the one captured earlier may have been
                    // replaced. Removing the listener first makes f run only once.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    f()
                }
            })
        }
    }
}

fun Activity.showKeyboard() {
    currentFocus?.let {
        val inputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT is only a request that the system may decline. Without a focused view
        // nothing is shown.
        inputMethodManager.showSoftInput(it, InputMethodManager.SHOW_IMPLICIT)
    }
}

fun Context.startBrowserActivity(url: String) {
    // ActivityNotFoundException is not caught here, so it reaches the caller when no app handles
    // the URL.
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

fun Context.startEmailActivity(email: String, title: String) {
    // A mailto URI with ACTION_SENDTO limits the chooser to email apps, and title becomes the
    // chooser heading.
    startActivity(Intent.createChooser(Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null)), title))
}

fun Context.startPlayStoreActivity() {
    try {
        // Tries the store app's market scheme first. If no activity handles it, the web store page
        // opens through startBrowserActivity instead.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${AppInfo.packageName}")))
    } catch (e: ActivityNotFoundException) {
        startBrowserActivity("http://play.google.com/store/apps/details?id=${AppInfo.packageName}")
    }
}

fun Context.startShareActivity(textToShare: String) {
    val shareIntent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, textToShare)
    }
    // Wrapping the intent in a chooser shows the picker each time, with its heading taken from
    // share_via.
    startActivity(Intent.createChooser(shareIntent, resources.getString(R.string.share_via)))
}

fun Context.toast(@StringRes resId: Int, duration: Int) {
    // duration is passed straight to Toast, so it should be Toast.LENGTH_SHORT or LENGTH_LONG.
    Toast.makeText(this, resId, duration).show()
}

/**
 * Removes all observers of this [LiveData] bound to [owner], then adds [observer],
 * so repeated calls don't stack observers on the same owner.
 * */
fun <T> LiveData<T>.reObserve(owner: LifecycleOwner, observer: Observer<T>) {
    removeObservers(owner)
    observe(owner, observer)
}

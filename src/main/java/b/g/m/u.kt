/*
 * Returns the child at an index, throwing IndexOutOfBoundsException instead of returning null.
 */
@file:JvmName("u")

package b.g.m

import android.view.View
import android.view.ViewGroup

fun ViewGroup.a(index: Int): View {
    return getChildAt(index)
        ?: throw IndexOutOfBoundsException("Index: $index, Size: $childCount")
}

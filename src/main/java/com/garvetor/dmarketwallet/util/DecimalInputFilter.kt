/*
 * Limits what can be typed into a decimal amount field. A leading dot becomes "0.", a second dot
 * is refused, digits after the dot are capped at maxDecimals, and a zero typed into a field
 * holding just "0" is refused.
 */
package com.garvetor.dmarketwallet.util

import android.text.InputFilter
import android.text.Spanned

class DecimalInputFilter(private val maxDecimals: Int) : InputFilter {

    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        // Null tells Android to keep the typed text unchanged, while an empty string drops it.
        var output: String? = null

        source?.let { source1 ->
            if (source1.isNotEmpty()) {
                if ((dest == null || dest.isEmpty()) && source1 == ".") {
                    output = "0."
                }
                else if (dest?.contains(".") == true) {
                    // Drops a second dot, and drops input typed after the dot once maxDecimals digits follow it:
                    // for "1.25" with maxDecimals 2, 4 - 1 = 3 > 2.
                    if (source1 == "." || (dest != null && dstart > dest.indexOf(".") && dest.length - dest.indexOf(".") > maxDecimals)) {
                        output = String.emptyString()
                    }
                }
                else if (dest.toString() == "0" && source1 == "0") {
                    // With "0" already in the field, typing "0" is dropped, so "00" cannot form.
                    output = String.emptyString()
                }
            }
        }

        return output
    }
}

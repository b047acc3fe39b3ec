/*
 * Holds one reassignable value, and data-class equality follows the value currently held.
 */
package com.garvetor.dmarketwallet.util

data class MutableObject<T>(
        var value: T
) {
}

/*
 * A single parameterless refresh, with no result for callers to await.
 */
package com.garvetor.dmarketwallet.wallet2

interface Refreshable {
    fun refresh()
}

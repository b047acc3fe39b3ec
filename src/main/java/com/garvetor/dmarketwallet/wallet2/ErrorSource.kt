package com.garvetor.dmarketwallet.wallet2

import io.reactivex.Observable

/**
 * Update prompts for the setup screen: each result pairs "the update is forced" with the store
 * URL to open.
 */
interface ErrorSource {
    fun observeResult(): Observable<Pair<Boolean, String>?>
    fun clearError()
}

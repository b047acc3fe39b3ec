/*
 * Fetches a token for a password, signalling only completion or an error.
 */
package com.garvetor.dmarketwallet.wallet2

import io.reactivex.Completable

interface TokenSource {
    fun fetchToken(password: String): Completable
}

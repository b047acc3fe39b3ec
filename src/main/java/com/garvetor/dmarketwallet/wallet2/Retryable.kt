package com.garvetor.dmarketwallet.wallet2

import io.reactivex.Single

/**
 * The recovery phrase as a word list; retry drops the phrase held for the screen.
 */
interface Retryable {
    fun observeItems(): Single<List<String>?>
    fun retry()
}

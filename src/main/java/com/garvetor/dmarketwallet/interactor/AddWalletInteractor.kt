package com.garvetor.dmarketwallet.interactor

import io.reactivex.Single

/**
 * Add-wallet screen source: the number the next wallet gets (for its default name) and the name
 * chosen for the wallet about to be created or restored.
 */
interface AddWalletInteractor {
    fun getWalletNumber(): Single<Int>
    fun addWallet(name: String?)
}

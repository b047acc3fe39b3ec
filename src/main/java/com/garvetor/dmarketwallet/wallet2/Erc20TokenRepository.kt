/*
 * Looks up one ERC-20 token by contract address for ItemSource, on the io scheduler with delivery
 * on the Android main thread.
 */
package com.garvetor.dmarketwallet.wallet2

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

import com.garvetor.dmarketwallet.asset.coin.AssetRepository
import com.garvetor.dmarketwallet.asset.Erc20
import io.reactivex.Single

class Erc20TokenRepository(
    private val assetManager: AssetRepository
) : ItemSource {
    override fun fetchItem(erc20Contract: String): Single<Erc20> {
        // toSingle turns the lookup into a Single, so a lookup that finishes without a token ends
        // as an error rather than as a value.
        return assetManager
            .getErc20ByContractAddress(erc20Contract)
            .toSingle()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}

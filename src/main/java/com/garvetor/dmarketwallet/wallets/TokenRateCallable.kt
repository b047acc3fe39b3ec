/*
 * Exchange-rate counterpart of the balance callable: each call asks the presenter's
 * walletsInteractor for the token's rate and maps it to a token-to-rate pair.
 */
package com.garvetor.dmarketwallet.wallets

import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.asset.AssetExchangeRate
import io.reactivex.Single
import java.util.concurrent.Callable

class TokenRateCallable(private val viewModel: WalletBalancePresenter,
                        private val token: AssetType) : Callable<Single<Pair<AssetType, AssetExchangeRate>>> {

    override fun call(): Single<Pair<AssetType, AssetExchangeRate>> {
        return viewModel.walletsInteractor
                .getExchangeRate(token)
                .map { token to (it) }
    }
}

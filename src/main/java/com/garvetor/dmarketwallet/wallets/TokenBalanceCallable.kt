/*
 * Wraps one token's balance lookup as a Callable: each call asks the presenter's walletsInteractor
 * for that balance and pairs it with the token, so callers know which token each balance belongs
 * to.
 */
package com.garvetor.dmarketwallet.wallets

import com.garvetor.dmarketwallet.asset.coin.AssetType
import io.reactivex.Single
import java.math.BigDecimal
import java.util.concurrent.Callable

class TokenBalanceCallable(private val viewModel: WalletBalancePresenter,
                           private val token: AssetType) : Callable<Single<Pair<AssetType, BigDecimal>>> {

    override fun call(): Single<Pair<AssetType, BigDecimal>> {
        return viewModel.walletsInteractor
                        .getBalance(token)
                        .map { token to (it) }
    }
}

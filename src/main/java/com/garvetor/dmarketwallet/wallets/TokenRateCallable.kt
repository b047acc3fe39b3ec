package com.garvetor.dmarketwallet.wallets

import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.asset.AssetExchangeRate
import f.b.s
import java.util.concurrent.Callable

class TokenRateCallable(private val viewModel: WalletBalancePresenter,
                        private val token: AssetType) : Callable<s<Pair<AssetType, AssetExchangeRate>>> {

    override fun call(): s<Pair<AssetType, AssetExchangeRate>> {
        // Each rate is paired with its token so the caller can tell which token it belongs to.
        return viewModel.walletsInteractor
                .getExchangeRate(token)
                .x { token to (it) }
    }
}

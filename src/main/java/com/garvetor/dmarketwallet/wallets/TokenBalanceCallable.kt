package com.garvetor.dmarketwallet.wallets

import com.garvetor.dmarketwallet.asset.coin.AssetType
import f.b.s
import java.math.BigDecimal
import java.util.concurrent.Callable

class TokenBalanceCallable(private val viewModel: WalletBalancePresenter,
                           private val token: AssetType) : Callable<s<Pair<AssetType, BigDecimal>>> {

    override fun call(): s<Pair<AssetType, BigDecimal>> {
        // Each balance is paired with its token so the caller can tell which token it belongs to.
        return viewModel.walletsInteractor
                        .getBalance(token)
                        .x { token to (it) }
    }
}

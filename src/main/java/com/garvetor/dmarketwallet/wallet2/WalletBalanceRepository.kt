package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.wallet.WalletController
import f.b.s
import java.util.concurrent.Callable

class WalletBalanceRepository (private val walletManager: WalletController): CounterView {
    override fun observeCount(): s<Int> {
        return s.u(Callable {
            walletManager.getAssetCount()
        })
            .H(f.b.e0.a_2.c())
            .y(f.b.x.b.a_2.b())
    }

    /**
     * The address, including null, goes straight to setActiveAddress.
     */
    override fun setLabel(address: String?) {
       walletManager.setActiveAddress(address)
    }

}

package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.lock.LockState
import com.garvetor.dmarketwallet.wallet.WalletController
import f.b.h_2
import f.b.m_2

class ConnectivityWalletRepository (
    private val walletManager: WalletController,
    private val connectivityStateReceiver: LockState
) : BalanceSource {
    /**
     * Returns the selected wallet index, and getAddress returns the current wallet name.
     */
    override fun getCurrency(): Int {
        return walletManager.getSelectedIndex()
    }

    override fun getAddress(): String {
        return walletManager.getCurrentWalletName()
    }

    /**
     * Emits wallet ids, and observeRefresh emits the isLocked state.
     */
    override fun observeBalance(): m_2<Int> {
        return walletManager
            .observeWalletIds().T(f.b.e0.a_2.c())
            .K(f.b.x.b.a_2.b())
    }

    override fun observeRefresh(): h_2<Boolean> {
        return connectivityStateReceiver
            .isLocked()
            .s(f.b.e0.a_2.c())
            .i(f.b.x.b.a_2.b())
    }
}

/*
 * Records whether wallets are set up; NOT_INITIALIZED and INITIALIZED are the only states.
 */
package com.garvetor.dmarketwallet.wallet;

public enum WalletState {
    NOT_INITIALIZED,
    INITIALIZED
}

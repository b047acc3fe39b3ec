/*
 * Stateless event marking the wallet creation step; its private constructor makes INSTANCE the
 * sole object.
 */
package com.garvetor.dmarketwallet.ui.activity.createwallet;

/**
 * <p>
 * <p>Wallet creation step state</p>
 */

public final class WalletCreationStepState extends CreateWalletEvent {

    public static final WalletCreationStepState INSTANCE = new WalletCreationStepState();

    private WalletCreationStepState() { }
}

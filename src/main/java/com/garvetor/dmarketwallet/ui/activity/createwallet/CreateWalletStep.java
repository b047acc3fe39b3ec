package com.garvetor.dmarketwallet.ui.activity.createwallet;

/**
 * <p>
 * <p>Wallet creation steps</p>
 */

public enum CreateWalletStep {

    //Entering password
    PASSWORD,

    //Creating wallet
    WALLET_CREATION
}

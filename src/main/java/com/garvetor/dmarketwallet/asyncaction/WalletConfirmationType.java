package com.garvetor.dmarketwallet.asyncaction;

/**
 * Tells which flow a confirmation belongs to, and is passed to every WalletConfirmView callback.
 */
public enum WalletConfirmationType {
    WALLET_CREATION,
    WALLET_INITIALIZATION,
    ADDITIONAL_WALLET_CREATION,
    PENDING_TRANSFER_CURRENCY,
    PENDING_TRANSFER_ITEMS,
    CHANGE_PASSWORD,
    DELETE_CURRENT_WALLET,
    RESET_APPLICATION,
    AUTO_ADD_TOKENS
}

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
    AUTO_ADD_TOKENS;

    /**
     * Names other screens use for the same flows: the wallet initialization and pending transfers
     * of the main screen, and the password change (after which "password changed" is shown) and
     * wallet creation of the wallet settings screen.
     */
    public static final WalletConfirmationType INITIALIZATION = WALLET_INITIALIZATION;
    public static final WalletConfirmationType WITHDRAW_CURRENCY = PENDING_TRANSFER_CURRENCY;
    public static final WalletConfirmationType WITHDRAW_ITEM = PENDING_TRANSFER_ITEMS;
    public static final WalletConfirmationType DELETE_WALLET = CHANGE_PASSWORD;
    public static final WalletConfirmationType SAVE_PHRASE = WALLET_CREATION;
}

package com.garvetor.dmarketwallet.navigation.tab;

/**
 * The declaration order fixes the ordinals: TRANSACTIONS is 0, ITEMS is 1, ASSETS is 2.
 */
public enum TabType {
    TRANSACTIONS,
    ITEMS,
    ASSETS
}

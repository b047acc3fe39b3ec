/*
 * Two-valued choice between an assets tab and a transactions tab, with no data attached.
 */
package com.garvetor.dmarketwallet.items;

public enum AssetTab {
    ASSETS,
    TRANSACTIONS
}

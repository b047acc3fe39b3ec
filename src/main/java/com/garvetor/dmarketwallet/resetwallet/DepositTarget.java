/*
 * Two-valued choice between a wallet target and an application target.
 */
package com.garvetor.dmarketwallet.resetwallet;

public enum DepositTarget {
    WALLET,
    APPLICATION
}

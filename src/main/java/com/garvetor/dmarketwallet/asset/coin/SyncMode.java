/*
 * Enumerates two sync modes, LEGACY and COMPATIBILITY; reordering them changes their ordinal
 * values.
 */
package com.garvetor.dmarketwallet.asset.coin;

public enum SyncMode {
    LEGACY, COMPATIBILITY
}

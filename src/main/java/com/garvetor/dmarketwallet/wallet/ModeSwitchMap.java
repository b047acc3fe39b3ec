/*
 * Gives each SyncMode ordinal a case number for switch statements: LEGACY becomes 1, COMPATIBILITY
 * becomes 2, and any constant not set keeps the array default 0. The static block fills two tables
 * with the same values when the class loads.
 */
package com.garvetor.dmarketwallet.wallet;

import com.garvetor.dmarketwallet.asset.coin.SyncMode;

// Ordinal lookup tables for switches over SyncMode.
public final class ModeSwitchMap {
    public static final int[] $SwitchMap$com$garvetor$dmarketwallet$core$coin$SyncMode = new int[SyncMode.values().length];
    public static final int[] $SwitchMap$com$garvetor$dmarketwallet$core$coin$SyncMode$;

    static {
        SyncMode legacy = SyncMode.LEGACY;
        $SwitchMap$com$garvetor$dmarketwallet$core$coin$SyncMode[legacy.ordinal()] = 1;
        SyncMode compatibility = SyncMode.COMPATIBILITY;
        $SwitchMap$com$garvetor$dmarketwallet$core$coin$SyncMode[compatibility.ordinal()] = 2;
        // Sized from SyncMode.values() like the first table, so every constant's ordinal is a
        // valid index.
        $SwitchMap$com$garvetor$dmarketwallet$core$coin$SyncMode$ = new int[SyncMode.values().length];
        $SwitchMap$com$garvetor$dmarketwallet$core$coin$SyncMode$[legacy.ordinal()] = 1;
        $SwitchMap$com$garvetor$dmarketwallet$core$coin$SyncMode$[compatibility.ordinal()] = 2;
    }
}

/*
 * Three sync stages, ordered as initial sync, update sync, then completed.
 */
package com.garvetor.dmarketwallet.asset.coin;

public enum SyncStage {

    INITIAL_SYNC, UPDATE_SYNC, SYNC_COMPLETED
}

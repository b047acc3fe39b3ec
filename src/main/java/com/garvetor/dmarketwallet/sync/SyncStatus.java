/*
 * The three values SyncApi.observeStatus emits to report sync progress.
 */
package com.garvetor.dmarketwallet.sync;

public enum SyncStatus {

    DONE_NOT_UPDATED,

    DONE_UPDATED,

    IN_PROGRESS

}

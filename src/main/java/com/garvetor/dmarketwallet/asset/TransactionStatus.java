/*
 * Four states a transaction can report: received, sent, in progress or failed.
 */
package com.garvetor.dmarketwallet.asset;

public enum TransactionStatus {
    RECEIVED, SENT, IN_PROGRESS, FAILED
}

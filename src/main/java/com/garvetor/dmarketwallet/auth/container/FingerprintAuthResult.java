/*
 * Singleton event for a fingerprint success; the private constructor leaves instance as the only
 * one.
 */
package com.garvetor.dmarketwallet.auth.container;

public final class FingerprintAuthResult extends AuthContainerEvent {
    public static final FingerprintAuthResult instance = new FingerprintAuthResult();

    private FingerprintAuthResult() {
    }
}

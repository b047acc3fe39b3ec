/*
 * Singleton event for a cancelled authentication; compare it against instance directly.
 */
package com.garvetor.dmarketwallet.auth.container;

public final class CancelledAuthResult extends AuthContainerEvent {
    public static final CancelledAuthResult instance = new CancelledAuthResult();

    private CancelledAuthResult() {
    }
}

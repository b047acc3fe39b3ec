/*
 * Singleton event for a password success; reuse the shared instance.
 */
package com.garvetor.dmarketwallet.auth.container;

public final class PasswordAuthResult extends AuthContainerEvent {
    public static final PasswordAuthResult instance = new PasswordAuthResult();

    private PasswordAuthResult() {
    }
}

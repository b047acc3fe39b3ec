/*
 * AuthenticationState holding no data; only INSTANCE exists, so comparing by identity is enough.
 */
package com.garvetor.dmarketwallet.authentication;

public final class ResetApplicationEvent extends AuthenticationState {
    public static final ResetApplicationEvent INSTANCE = new ResetApplicationEvent();

    private ResetApplicationEvent() {
        super();
    }
}

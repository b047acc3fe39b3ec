/*
 * AuthenticationState with no fields; the private constructor leaves INSTANCE as its only object.
 */
package com.garvetor.dmarketwallet.authentication;

public final class ChangePasswordEvent extends AuthenticationState {
    public static final ChangePasswordEvent INSTANCE = new ChangePasswordEvent();

    private ChangePasswordEvent() {
        super();
    }
}

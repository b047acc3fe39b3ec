/*
 * AuthenticationState with no data; the private constructor leaves INSTANCE as its sole object.
 */
package com.garvetor.dmarketwallet.authentication;

public final class WalletsMenuEvent extends AuthenticationState {
    public static final WalletsMenuEvent INSTANCE = new WalletsMenuEvent();

    private WalletsMenuEvent() {
        super();
    }
}

/*
 * Data-free AuthenticationState; the private constructor keeps INSTANCE as the single object.
 */
package com.garvetor.dmarketwallet.authentication;

public final class SettingsEvent extends AuthenticationState {
    public static final SettingsEvent INSTANCE = new SettingsEvent();

    private SettingsEvent() {
        super();
    }
}

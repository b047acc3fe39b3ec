/*
 * Settings event holding an integer code, fixed at construction and returned by getCode.
 */
package com.garvetor.dmarketwallet.settings2;

public final class SettingsCodeState extends SettingsEvent {
    private final int code;

    public SettingsCodeState(int code) {
        super();
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}

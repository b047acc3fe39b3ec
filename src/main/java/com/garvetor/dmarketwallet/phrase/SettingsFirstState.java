/*
 * Field-less PhraseEvent marker, exposed as one shared INSTANCE since the constructor is private.
 */
package com.garvetor.dmarketwallet.phrase;

public final class SettingsFirstState extends PhraseEvent {
    public static final SettingsFirstState INSTANCE = new SettingsFirstState();

    private SettingsFirstState() {
        super();
    }
}

/*
 * Field-less PhraseEvent marker, exposed as one shared INSTANCE since the constructor is private.
 */
package com.garvetor.dmarketwallet.phrase;

public final class SettingsSecondState extends PhraseEvent {
    public static final SettingsSecondState INSTANCE = new SettingsSecondState();

    private SettingsSecondState() {
        super();
    }
}

package com.garvetor.dmarketwallet.ui.activity.main;

/**
 * <p>
 * <p>Count state of the main screen</p>
 */
@SuppressWarnings("WeakerAccess")
public final class MainCountState extends MainEvent {

    private final int value;

    /**
     * Stores the value unchecked; negatives and zero pass through unchanged.
     */
    public MainCountState(int value) {

        this.value = value;
    }

    public int getValue() {

        return this.value;
    }


}

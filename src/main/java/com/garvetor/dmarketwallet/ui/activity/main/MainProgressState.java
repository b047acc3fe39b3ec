package com.garvetor.dmarketwallet.ui.activity.main;

/**
 * <p>
 * <p>Progress state of the main screen</p>
 */
@SuppressWarnings("WeakerAccess")
public final class MainProgressState extends MainEvent {

    private final int value;

    /**
     * Any int is stored unchecked, including zero and negative values.
     */
    public MainProgressState(int value) {
        this.value = value;
    }

    public int getValue() {

        return this.value;
    }
}

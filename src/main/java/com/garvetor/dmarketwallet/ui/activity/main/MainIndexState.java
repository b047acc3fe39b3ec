package com.garvetor.dmarketwallet.ui.activity.main;

/**
 * <p>
 * <p>Index state of the main screen</p>
 */
@SuppressWarnings("WeakerAccess")
public final class MainIndexState extends MainEvent {

    private final int value;

    /**
     * No bounds check, so an out-of-range index reaches consumers as given.
     */
    public MainIndexState(int value) {
        super();
        this.value = value;
    }

    public int getValue() {

        return this.value;
    }
}

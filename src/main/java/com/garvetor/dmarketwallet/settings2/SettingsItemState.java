/*
 * Immutable settings event bundling a count, a position and a title string; all three are set in
 * the constructor and exposed only through getters.
 */
package com.garvetor.dmarketwallet.settings2;

public final class SettingsItemState extends SettingsEvent {
    private final int count;
    private final int position;
    private final String title;

    /**
     * Nothing here validates the values: position is not checked against count, and title is
     * stored even if null.
     */
    public SettingsItemState(int count, int position, String title) {
        super();
        this.count = count;
        this.position = position;
        this.title = title;
    }

    public final int getCount() {
        return this.count;
    }

    public final int getPosition() {
        return this.position;
    }

    public final String getTitle() {
        return this.title;
    }
}

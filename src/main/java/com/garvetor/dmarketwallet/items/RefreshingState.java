/*
 * Field-less ItemsEvent marker, exposed as one shared INSTANCE since the constructor is private.
 */
package com.garvetor.dmarketwallet.items;

public final class RefreshingState extends ItemsEvent {
    public static final RefreshingState INSTANCE = new RefreshingState();

    private RefreshingState() {
        super();
    }
}

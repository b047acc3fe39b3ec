/*
 * Field-less ItemsEvent marker, exposed as one shared INSTANCE since the constructor is private.
 */
package com.garvetor.dmarketwallet.items;

public final class LoadingState extends ItemsEvent {
    public static final LoadingState INSTANCE = new LoadingState();

    private LoadingState() {
        super();
    }
}

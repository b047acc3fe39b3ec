/*
 * Field-less ItemsEvent marker, exposed as one shared INSTANCE since the constructor is private.
 */
package com.garvetor.dmarketwallet.items;

public final class DoneState extends ItemsEvent {
    public static final DoneState INSTANCE = new DoneState();

    private DoneState() {
        super();
    }
}

/*
 * Field-less ItemsEvent marker, exposed as one shared INSTANCE since the constructor is private.
 */
package com.garvetor.dmarketwallet.items;

public final class ReadyState extends ItemsEvent {
    public static final ReadyState INSTANCE = new ReadyState();

    private ReadyState() {
        super();
    }
}

/*
 * Field-less ItemsEvent marker, exposed as one shared INSTANCE since the constructor is private.
 */
package com.garvetor.dmarketwallet.items;

public final class EmptyState extends ItemsEvent {
    public static final EmptyState INSTANCE = new EmptyState();

    private EmptyState() {
        super();
    }
}

/*
 * Field-less ItemsEvent marker, exposed as one shared INSTANCE since the constructor is private.
 */
package com.garvetor.dmarketwallet.items;

public final class SavingState extends ItemsEvent {
    public static final SavingState INSTANCE = new SavingState();

    private SavingState() {
        super();
    }
}

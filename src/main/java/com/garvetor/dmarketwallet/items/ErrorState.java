/*
 * Field-less ItemsEvent marker, exposed as one shared INSTANCE since the constructor is private.
 */
package com.garvetor.dmarketwallet.items;

public final class ErrorState extends ItemsEvent {
    public static final ErrorState INSTANCE = new ErrorState();

    private ErrorState() {
        super();
    }
}

/*
 * Notifications event with no data; the private constructor leaves the static INSTANCE as its only
 * object.
 */
package com.garvetor.dmarketwallet.send.items.view;

public final class NotificationsLoadingState extends NotificationsEvent {
    public static final NotificationsLoadingState INSTANCE = new NotificationsLoadingState();

    private NotificationsLoadingState() {
        super();
    }
}

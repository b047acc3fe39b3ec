/*
 * Notifications event without a payload; no error detail is carried, and the shared INSTANCE is
 * its only object.
 */
package com.garvetor.dmarketwallet.send.items.view;

public final class NotificationsErrorState extends NotificationsEvent {
    public static final NotificationsErrorState INSTANCE = new NotificationsErrorState();

    private NotificationsErrorState() {
        super();
    }
}

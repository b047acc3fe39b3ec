/*
 * Notifications event with no data; the private constructor leaves the static INSTANCE as its only
 * object.
 */
package com.garvetor.dmarketwallet.send.items.view;

public final class NotificationsReadyState extends NotificationsEvent {
    public static final NotificationsReadyState INSTANCE = new NotificationsReadyState();

    private NotificationsReadyState() {
        super();
    }
}

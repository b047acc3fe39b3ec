/*
 * Notifications event with no data; the private constructor leaves the static INSTANCE as its only
 * object.
 */
package com.garvetor.dmarketwallet.send.items.view;

public final class NotificationsOpenState extends NotificationsEvent {
    public static final NotificationsOpenState INSTANCE = new NotificationsOpenState();

    private NotificationsOpenState() {
        super();
    }
}

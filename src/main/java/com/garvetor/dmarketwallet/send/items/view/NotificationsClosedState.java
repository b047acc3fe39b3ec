/*
 * Notifications event with no data; the private constructor leaves the static INSTANCE as its only
 * object.
 */
package com.garvetor.dmarketwallet.send.items.view;

public final class NotificationsClosedState extends NotificationsEvent {
    public static final NotificationsClosedState INSTANCE = new NotificationsClosedState();

    private NotificationsClosedState() {
        super();
    }
}

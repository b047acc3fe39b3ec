/*
 * Notifications event with no data; the private constructor leaves the static INSTANCE as its only
 * object.
 */
package com.garvetor.dmarketwallet.send.items.view;

public final class NotificationsEmptyState extends NotificationsEvent {
    public static final NotificationsEmptyState INSTANCE = new NotificationsEmptyState();

    private NotificationsEmptyState() {
        super();
    }
}

package com.garvetor.dmarketwallet.send.items.view

/**
 * The events of the confirmation screen that are Java singletons (dialogs, scanning, leaving the
 * screen); the others extend [SendItemsEvent] directly.
 */
abstract class NotificationsEvent : SendItemsEvent()

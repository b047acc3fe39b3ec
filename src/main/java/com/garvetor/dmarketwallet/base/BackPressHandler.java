package com.garvetor.dmarketwallet.base;

/**
 * Implement this interface if you need to handle custom back button click.
 */
public interface BackPressHandler {

    /**
     * @return if true then back button click was handled and event should be consumed.
     */
    boolean handleBackPress();
}

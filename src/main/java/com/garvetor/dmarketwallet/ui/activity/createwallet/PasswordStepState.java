/*
 * Stateless event marking the password step; the private constructor keeps INSTANCE the only
 * object.
 */
package com.garvetor.dmarketwallet.ui.activity.createwallet;

/**
 * <p>
 * <p>Password entering step state</p>
 */

public final class PasswordStepState extends CreateWalletEvent {

    public static final PasswordStepState INSTANCE = new PasswordStepState();

    private PasswordStepState() { }
}

package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.password.PasswordStrength;

import kotlin.Pair;

/**
 * Every method but clearPin takes a String value; the meaning of that value, and of the Integer in
 * getPinState, is left to implementations.
 */
public interface PinStore {

    /**
     * Compares provided PIN with the stored one.
     */
    boolean checkPin(String value);

    /**
     * Clears user's PIN.
     */
    void clearPin();

    /**
     * Gets PIN state.
     */
    Pair<PasswordStrength, Integer> getPinState(String value);

    /**
     * @return true if user's PIN set.
     */
    boolean isPinRequired(String value);

    /**
     * @return true if too many attempts to enter PIN done.
     */
    boolean isPinLocked(String value);

    /**
     * @return true if user allowed to use biometrics.
     */
    boolean isBiometricEnabled(String value);
}

package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.password.PasswordStrength

/**
 * Checks a new password as it is typed. Every method but clearPin takes the password; callers
 * name it, so the parameter is called password throughout.
 */
interface PinStore {

    /**
     * True when the password meets all rules (length, a letter, a digit); a passing password is
     * kept as the new one.
     */
    fun checkPin(password: String): Boolean

    /**
     * Forgets the password kept so far.
     */
    fun clearPin()

    /**
     * The password's strength level and its score.
     */
    fun getPinState(password: String): Pair<PasswordStrength, Int>

    /**
     * @return true if the password has a letter.
     */
    fun isPinRequired(password: String): Boolean

    /**
     * @return true if the password has a digit.
     */
    fun isPinLocked(password: String): Boolean

    /**
     * @return true if the password is long enough.
     */
    fun isBiometricEnabled(password: String): Boolean
}

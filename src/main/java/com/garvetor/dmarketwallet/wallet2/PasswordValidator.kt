/*
 * Scores and checks password strings for PinStore. getPinState weighs length, digits, symbols and
 * capitals into a strength and score pair, and the boolean checks test length or whether letters
 * or digits appear. Only checkPin and clearPin call the WalletController.
 */
package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.password.PasswordStrength
import com.garvetor.dmarketwallet.wallet.WalletController

class PasswordValidator(
    private val walletManager: WalletController
) : PinStore {
    override fun getPinState(password: String) = let {
        val upperCaseCount = password.filter { it.isUpperCase() }.length
        val numbersCount = password.filter { it.isDigit() }.length
        // Spaces and punctuation count as special; underscore does not.
        val specialCharsCount = password.filter { !it.isLetterOrDigit() && it != '_' }.length

        // Each term is capped, so scores run from -40 for an empty string to 115; "Ab1!" scores 0
        // + 10 + 15 + 10 = 35.
        val score = minOf(5, password.length) * 10 - 40 +
                minOf(3, numbersCount) * 10 +
                minOf(3, specialCharsCount) * 15 +
                minOf(3, upperCaseCount) * 10

        val strength = PasswordStrength.evaluate(password.length, score)
        // A too short password never scores above the weak level
        val safeScore =
            if (strength == PasswordStrength.TOO_SHORT && score > PasswordStrength.WEAK.maxScore) {
                PasswordStrength.WEAK.maxScore
            } else score
        Pair(strength, safeScore)
    }

    override fun checkPin(password: String) =
        (password.length >= 8 &&
                !password.none { it.isLetter() } &&
                !password.none { it.isDigit() })
            .also {
                // removeWallet receives the password only when the check passes; a failing
                // password returns false with no call.
                if (it) walletManager.removeWallet(password)
            }

    override fun isPinLocked(password: String) =
        password.filter { it.isDigit() }.isNotEmpty()

    override fun isPinRequired(password: String) =
        password.filter { it.isLetter() }.isNotEmpty()

    override fun clearPin() {
        walletManager.clearSession()
    }

    override fun isBiometricEnabled(password: String) =
        password.length >= 8
}

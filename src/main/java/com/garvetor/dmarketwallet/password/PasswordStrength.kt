package com.garvetor.dmarketwallet.password

/**
 * Strength levels of a new password, weakest first; the ordinal indexes the level names and
 * colours of the setup password screen. [maxScore] is the highest score a level covers.
 */
enum class PasswordStrength(val maxScore: Int) {
    TOO_SHORT(0),
    WEAK(40),
    MEDIUM(70),
    STRONG(Int.MAX_VALUE);

    companion object {
        /** Passwords shorter than this are TOO_SHORT whatever their score. */
        const val MIN_LENGTH = 8

        fun evaluate(length: Int, score: Int): PasswordStrength = when {
            length < MIN_LENGTH -> TOO_SHORT
            score <= WEAK.maxScore -> WEAK
            score <= MEDIUM.maxScore -> MEDIUM
            else -> STRONG
        }
    }
}

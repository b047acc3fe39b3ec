package com.garvetor.dmarketwallet.password

/**
 * Strength levels of a new password, weakest first. The ordinal indexes the level names and
 * colours of the setup password screen, and maxScore is the highest score (see
 * PasswordValidator.getPinState) that still counts as that level.
 */
enum class PasswordStrength(val maxScore: Int) {
    TOO_SHORT(0),
    WEAK(30),
    MEDIUM(60),
    STRONG(Int.MAX_VALUE);

    companion object {
        /**
         * Below 8 characters a password is too short whatever its score; otherwise the first
         * level whose maxScore is not below the score.
         */
        const val MIN_LENGTH = 8

        fun evaluate(length: Int, score: Int): PasswordStrength =
            if (length < MIN_LENGTH) TOO_SHORT
            else values().drop(1).first { score <= it.maxScore }
    }
}

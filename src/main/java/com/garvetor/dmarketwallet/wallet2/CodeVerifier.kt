/*
 * Declares a Boolean check on a password string and a parameterless reset.
 */
package com.garvetor.dmarketwallet.wallet2

interface CodeVerifier {
    fun verifyCode(password: String): Boolean
    fun reset()
}

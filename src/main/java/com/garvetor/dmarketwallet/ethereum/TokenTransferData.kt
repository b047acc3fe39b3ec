/*
 * Value type for a decoded token transfer, holding the recipient address text and the raw integer
 * amount, with equality over both fields.
 */
package com.garvetor.dmarketwallet.ethereum

import java.math.BigInteger

class TokenTransferData(val address: String, val amount: BigInteger) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is TokenTransferData) {
            // Addresses are compared as exact strings, so a difference in letter case makes two
            // instances unequal.
            return address == other.address && amount == other.amount
        }

        return false
    }

    override fun hashCode(): Int {
        var result = address.hashCode()
        result = 31 * result + amount.hashCode()
        return result
    }

    override fun toString(): String = "TokenTransferData(address=$address, amount=$amount)"
}

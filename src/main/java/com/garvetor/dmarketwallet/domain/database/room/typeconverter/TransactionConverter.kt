/*
 * Converts nullable numbers and transaction statuses to and from strings so they can be stored as
 * text. Each pair is meant to round-trip, so a value written by one method must parse in its
 * partner.
 */
package com.garvetor.dmarketwallet.domain.database.room.typeconverter

import com.garvetor.dmarketwallet.asset.TransactionStatus
import java.math.BigDecimal
import java.math.BigInteger

class TransactionConverter {

    fun fromBigDecimalToString(bigDecimal: BigDecimal?): String? {
        // toPlainString avoids exponent form, so 1E+3 is stored as "1000", which
        // BigDecimal(String) parses back.
        return bigDecimal?.toPlainString()
    }

    fun fromStringToBigDecimal(string: String?): BigDecimal? {
        return string?.let { BigDecimal(it) }
    }

    fun fromBigIntegerToString(bigInteger: BigInteger?): String? {
        return bigInteger?.toString()
    }

    fun fromStringToBigInteger(string: String?): BigInteger? {
        return string?.let { BigInteger(it) }
    }

    fun fromStringToTransactionStatus(status: String?): TransactionStatus {
        // A null column reads as FAILED, but a non-null name that matches no constant makes
        // valueOf throw.
        return status?.let { TransactionStatus.valueOf(it) } ?: TransactionStatus.FAILED
    }

    fun fromTransactionStatusToString(status: TransactionStatus): String {
        return status.name
    }
}

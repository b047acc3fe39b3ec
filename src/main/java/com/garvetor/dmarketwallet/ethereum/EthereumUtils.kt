@file:JvmName("EthereumUtils")

package com.garvetor.dmarketwallet.ethereum

import com.garvetor.dmarketwallet.util.AppInfo
import f.b.m_2
import f.b.s
import java.util.Random
import java.util.concurrent.Callable
import l.a.e.c_2

/**
 * f is called for every connector while the chain is built, in iteration order, not only after an
 * earlier connector fails.
 */
fun <P, R> queryAllConnectors(
    rpcRepositoryList: Iterable<l.a.b.o.b_2>,
    callParameter: P,
    f: (l.a.b.o.b_2, P) -> m_2<R>
): s<R> = s.i(Callable { // deferred, so a crash in rpcRepositoryList.iterator() ends up as an error of the Single
    val iterator = rpcRepositoryList.iterator()
    if (iterator.hasNext()) {
        queryRecursive(iterator, callParameter, f)
    } else {
        // An empty list gives an immediate error instead of the generic failure at the end of the
        // chain.
        s.o(IllegalStateException("There is no EthereumRpcConnector instances"))
    }
})

private fun <P, R> queryRecursive(
    iterator: Iterator<l.a.b.o.b_2>,
    parameter: P,
    f: (l.a.b.o.b_2, P) -> m_2<R>
): s<R> = if (iterator.hasNext()) {
    val next = iterator.next()
    val nextQuery = f(next, parameter)
    nextQuery.w().z(queryRecursive(iterator, parameter, f))
} else {
    // End of the chain, reached once every connector has been used.
    s.o(Exception("Cannot get Ethereum data"))
}


/**
 * Returns null unless the data, with an optional "0x" prefix, starts with method id A9059CBB (any
 * case) and both the address and the amount parse. Layout: characters 0..7 are the id, 8..71 are
 * the 64-character address word, and 72 onward is the amount.
 */
fun parseTokenTransfer(inputData: String): TokenTransferData? {
    val optimizedInputData = inputData.removePrefix("0x")
    if (optimizedInputData.length >= 8) {
        val methodId = optimizedInputData.substring(0..7).toUpperCase()
        if (methodId == "A9059CBB") { // transfer
            val address = AppInfo.runOrDefault<k.d.a.e.a_2?>(null) {
                k.d.a.e.a_2(optimizedInputData.substring(8..71))
            }
            val amount = AppInfo.runOrDefault<l.a.e.b_2?>(null) {
                l.a.e.b_2.d.a().a(
                    c_2.a_2.d.a(optimizedInputData.substring(72))
                )
            }
            if (address != null && amount != null) {
                return TokenTransferData(address.b(), amount.b())
            }
        }
    }

    return null
}

/**
 * Compare two versions of format 9.8.7.6
 *
 * @param version1 first version
 * @param version2 second version
 * @return 0 if @param{version1} == @param{version2}
 * -1 if @param{version1} < @param{version2}
 * 1 if @param{version1} > @param{version2}
 */
fun compareVersions(version1: String, version2: String): Int {
    // Each part is parsed with a default of 0. Parts compare numerically, so "1.10" vs "1.9" gives
    // 1. When the shared prefix is equal, the longer list wins, so "1.2" vs "1.2.0" gives -1.
    val firstDigits = version1.split(".").map { AppInfo.runOrDefault(0) { it.toInt() } }
    val secondDigits = version2.split(".").map { AppInfo.runOrDefault(0) { it.toInt() } }

    val minSize = Math.min(firstDigits.size, secondDigits.size)
    for (i in 0 until minSize) {
        if (firstDigits[i] < secondDigits[i]) {
            return -1
        } else if (firstDigits[i] > secondDigits[i]) {
            return 1
        }
    }

    return firstDigits.size.compareTo(secondDigits.size)
}

/**
 * Joins a 10-digit and a 9-digit number, so the result always has 19 digits and a nonzero first
 * digit.
 */
fun generateRandomNumericId():String{
    val random = Random()
    return randomInRange(random, 1_000_000_000, 9_999_999_999) + randomInRange(random, 100_000_000, 999_999_999)
}

/**
 * nextDouble is in [0, 1), so the floor falls in min..max inclusive.
 */
private fun randomInRange(random: Random, min: Long, max: Long) = Math.floor(random.nextDouble() * (max - min + 1) + min).toLong().toString()

/*
 * Shared Ethereum helpers: a query that tries RPC repositories in order until one yields a value,
 * a decoder for token transfer call data, a dotted version comparator and a random numeric id
 * generator. The query path goes from queryAllConnectors, which rejects an empty list, to
 * queryRecursive, which makes each repository the error fallback of the one before it. The other
 * helpers are independent and keep no state.
 */
package com.garvetor.dmarketwallet.ethereum

import com.garvetor.dmarketwallet.util.AppInfo
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Random
import java.util.concurrent.Callable
import org.web3j.abi.datatypes.Address
import pm.gnosis.ethereum.rpc.RpcEthereumRepository
import pm.gnosis.model.Solidity
import pm.gnosis.model.SolidityBase

object EthereumUtils {

/**
 * Emits the first item of f's Observable for the first repository that succeeds, trying
 * repositories in iteration order and moving on after each failure; an empty iterable fails with
 * IllegalStateException.
 */
fun <P, R> queryAllConnectors(
    rpcRepositoryList: Iterable<RpcEthereumRepository>,
    callParameter: P,
    f: (RpcEthereumRepository, P) -> Observable<R>
): Single<R> = Single.defer(Callable { // deferred, so a crash in rpcRepositoryList.iterator() ends up as an error of the Single
    val iterator = rpcRepositoryList.iterator()
    if (iterator.hasNext()) {
        queryRecursive(iterator, callParameter, f)
    } else {
        Single.error(IllegalStateException("There is no EthereumRpcConnector instances"))
    }
})

private fun <P, R> queryRecursive(
    iterator: Iterator<RpcEthereumRepository>,
    parameter: P,
    f: (RpcEthereumRepository, P) -> Observable<R>
): Single<R> = if (iterator.hasNext()) {
    val next = iterator.next()
    val nextQuery = f(next, parameter)
    // The recursive call builds the fallback right away, so f is invoked for every remaining
    // repository while the chain is assembled; onErrorResumeNext subscribes to a fallback only
    // after the previous query errors, and firstOrError also turns an empty Observable into an
    // error.
    nextQuery.firstOrError().onErrorResumeNext(queryRecursive(iterator, parameter, f))
} else {
    // Reached once every repository has failed; this error replaces the last repository's error.
    Single.error(Exception("Cannot get Ethereum data"))
}


/**
 * Returns null unless the data starts with the transfer selector and both the address and the
 * amount decode; e.g. "0xa9059cbb" followed by two 64-hex-char words yields both values.
 */
fun parseTokenTransfer(inputData: String): TokenTransferData? {
    val optimizedInputData = inputData.removePrefix("0x")
    if (optimizedInputData.length >= 8) {
        // The selector is the first 4 bytes, which is 8 hex chars; uppercasing lets lower-case
        // input match the constant.
        val methodId = optimizedInputData.substring(0..7).toUpperCase()
        if (methodId == "A9059CBB") { // transfer
            val address = AppInfo.runOrDefault<Address?>(null) {
                // Chars 8..71 are the 64-hex-char address argument, and chars 72 onward hold the
                // amount.
                Address(optimizedInputData.substring(8..71))
            }
            val amount = AppInfo.runOrDefault<Solidity.UInt256?>(null) {
                Solidity.UInt256.DECODER.decode(
                    SolidityBase.PartitionData.of(optimizedInputData.substring(72))
                )
            }
            // null is the default passed to runOrDefault for each part, so a result is built only
            // when both parts produced a value.
            if (address != null && amount != null) {
                return TokenTransferData(address.toString(), amount.value)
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
    // runOrDefault is given 0 as the default for a part that fails toInt, so "1.x" compares like
    // "1.0".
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

    // When the shared prefix is equal, the longer list is greater, so "1.2" against "1.2.0"
    // returns -1.
    return firstDigits.size.compareTo(secondDigits.size)
}

fun generateRandomNumericId():String{
    val random = Random()
    // Joins a 10-digit number and a 9-digit number, giving a 19-digit string.
    return randomInRange(random, 1_000_000_000, 9_999_999_999) + randomInRange(random, 100_000_000, 999_999_999)
}

/**
 * nextDouble is in [0, 1), so the floor lands in [min, max]; e.g. 0.5 with
 * 100_000_000..999_999_999 gives 550_000_000.
 */
private fun randomInRange(random: Random, min: Long, max: Long) = Math.floor(random.nextDouble() * (max - min + 1) + min).toLong().toString()
}

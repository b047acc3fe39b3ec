// Stand-in for the request classes of pm.gnosis.ethereum (gnosis svalinn-kotlin "ethereum", not served
// by a registry): one Ethereum JSON-RPC call each, holding its response once executed.
package pm.gnosis.ethereum

import pm.gnosis.model.Solidity
import pm.gnosis.models.Wei
import java.math.BigInteger

sealed class EthRequest<T>(val id: Int) {
    var response: Response<T>? = null

    fun result(): T? = (response as? Response.Success)?.data

    /** The result, or an exception when the call failed or has not been executed. */
    fun checkedResult(errorMsg: String? = null): T =
        when (val current = response) {
            is Response.Success -> current.data
            is Response.Failure -> throw RequestFailedException(current.error + (errorMsg?.let { " ($it)" } ?: ""))
            null -> throw RequestNotExecutedException(errorMsg)
        }

    sealed class Response<T> {
        data class Success<T>(val data: T) : Response<T>()
        data class Failure<T>(val error: String) : Response<T>()
    }
}

class EthBalance(val address: Solidity.Address, id: Int = 0, val block: Block = Block.PENDING) : EthRequest<Wei>(id)

class EthGasPrice(id: Int = 0) : EthRequest<BigInteger>(id)

class EthGetTransactionCount(val from: Solidity.Address, id: Int = 0, val block: Block = Block.PENDING) :
    EthRequest<BigInteger>(id)

class EthSendRawTransaction(val signedData: String, id: Int = 0) : EthRequest<String>(id)

class RequestFailedException(msg: String? = null) : RuntimeException(msg)

class RequestNotExecutedException(msg: String? = null) : RuntimeException(msg)

/** The block a state query refers to, written as the JSON-RPC block parameter. */
sealed class Block(val parameter: String) {
    object Pending : Block("pending")
    object Latest : Block("latest")

    companion object {
        val PENDING: Block = Pending
        val LATEST: Block = Latest
    }
}

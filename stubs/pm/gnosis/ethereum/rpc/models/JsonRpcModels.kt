// Stand-in for the JSON-RPC models of pm.gnosis.ethereum.rpc.models (gnosis svalinn-kotlin "ethereum",
// not served by a registry). The classes that have a <Model>JsonAdapter are marked @JsonClass(generateAdapter
// = true), so that a plain Moshi (no KotlinJsonAdapterFactory) finds that adapter: the block, transaction and
// receipt adapters are in src/main/java/pm/gnosis/ethereum/rpc/models, the request, result and error
// adapters beside this file.
package pm.gnosis.ethereum.rpc.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import pm.gnosis.model.Solidity
import java.math.BigInteger

@JsonClass(generateAdapter = true)
data class JsonRpcRequest(
    @Json(name = "jsonrpc") val jsonRpc: String = "2.0",
    @Json(name = "method") val method: String,
    @Json(name = "params") val params: List<Any> = emptyList(),
    @Json(name = "id") val id: Int = 1
)

@JsonClass(generateAdapter = true)
data class JsonRpcError(
    @Json(name = "code") val code: Int,
    @Json(name = "message") val message: String
)

@JsonClass(generateAdapter = true)
data class JsonRpcResult(
    @Json(name = "id") val id: Int,
    @Json(name = "jsonrpc") val jsonRpc: String,
    @Json(name = "error") val error: JsonRpcError? = null,
    @Json(name = "result") val result: String?
)

@JsonClass(generateAdapter = true)
data class JsonRpcBlockResult(
    val id: Int,
    val jsonRpc: String,
    val error: JsonRpcError? = null,
    val result: JsonBlock?
) {
    data class JsonBlock(
        @Json(name = "number") val number: BigInteger?,
        @Json(name = "hash") val hash: String?,
        @Json(name = "parentHash") val parentHash: String?,
        @Json(name = "miner") val miner: Solidity.Address?,
        @Json(name = "gasLimit") val gasLimit: BigInteger,
        @Json(name = "gasUsed") val gasUsed: BigInteger,
        @Json(name = "timestamp") val timestamp: BigInteger
    )
}

@JsonClass(generateAdapter = true)
data class JsonRpcTransactionResult(
    val id: Int,
    val jsonRpc: String,
    val error: JsonRpcError? = null,
    val result: JsonTransaction?
) {
    data class JsonTransaction(
        @Json(name = "hash") val hash: String,
        @Json(name = "nonce") val nonce: BigInteger,
        @Json(name = "blockHash") val blockHash: String?,
        @Json(name = "blockNumber") val blockNumber: BigInteger?,
        @Json(name = "from") val from: Solidity.Address,
        @Json(name = "to") val to: Solidity.Address?,
        @Json(name = "value") val value: BigInteger,
        @Json(name = "gasPrice") val gasPrice: BigInteger,
        @Json(name = "gas") val gas: BigInteger,
        @Json(name = "input") val data: String?
    )
}

@JsonClass(generateAdapter = true)
data class JsonRpcTransactionReceiptResult(
    val id: Int,
    val jsonRpc: String,
    val error: JsonRpcError? = null,
    val result: TransactionReceipt?
) {
    @JsonClass(generateAdapter = true)
    data class TransactionReceipt(
        val status: BigInteger,
        val transactionHash: String,
        val transactionIndex: BigInteger,
        val blockHash: String,
        val blockNumber: BigInteger,
        val from: Solidity.Address,
        val to: Solidity.Address,
        val cumulativeGasUsed: BigInteger,
        val gasUsed: BigInteger,
        val contractAddress: Solidity.Address?,
        val logs: List<Event>
    ) {
        @JsonClass(generateAdapter = true)
        data class Event(
            val logIndex: BigInteger,
            val data: String,
            val topics: List<String>
        )
    }
}

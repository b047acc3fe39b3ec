// Stands in for the Ethereum side of the chain servers (Infura / MyEtherApi JSON-RPC, Etherscan, Etherchain,
// TrustWallet): balances in wei, nonces, ERC-20 token contracts; signed raw transactions decoded with web3j.
package localserver

import org.web3j.abi.FunctionEncoder
import org.web3j.abi.TypeEncoder
import org.web3j.abi.datatypes.Type
import org.web3j.abi.datatypes.Utf8String
import org.web3j.abi.datatypes.generated.Uint256
import org.web3j.abi.datatypes.generated.Uint8
import org.web3j.crypto.Hash
import org.web3j.crypto.SignedRawTransaction
import org.web3j.crypto.TransactionDecoder
import java.math.BigDecimal
import java.math.BigInteger

internal class EthereumLedger(private val chain: Chain, private val market: Market) {

    private class Token(val contract: String, val name: String, val symbol: String, val decimals: Int) {
        val balances = LinkedHashMap<String, BigInteger>()
    }

    private class Transfer(val token: Token, val from: String, val to: String, val amount: BigInteger)

    private class Tx(
        val hash: String, val nonce: BigInteger, val from: String, val to: String?, val value: BigInteger,
        val gas: BigInteger, val gasPrice: BigInteger, val input: String, val height: Long,
        val success: Boolean, val gasUsed: BigInteger, val transfer: Transfer?, val v: String?, val r: String?, val s: String?
    )

    /** Outcome of running a call: whether it succeeded, the gas it used, and the token transfer it makes. */
    private class Run(val success: Boolean, val gasUsed: BigInteger, val transfer: Transfer?, val error: String? = null)

    private val balances = HashMap<String, BigInteger>()
    private val nonces = HashMap<String, BigInteger>()
    private val tokens = LinkedHashMap<String, Token>()
    private val txs = LinkedHashMap<String, Tx>()
    private var faucetNonce = BigInteger.ZERO

    /** Lowest gas price the gas price answers give, in wei (1 gwei until seeded). */
    var gasPriceFloor: BigInteger = BigInteger.TEN.pow(9)

    fun balance(address: String): BigInteger = balances[norm(address)] ?: BigInteger.ZERO
    fun nonce(address: String): BigInteger = nonces[norm(address)] ?: BigInteger.ZERO
    fun tokenBalance(contract: String, address: String): BigInteger = token(contract).balances[norm(address)] ?: BigInteger.ZERO
    fun supply(): BigInteger = balances.values.fold(BigInteger.ZERO, BigInteger::add)
    fun tokenSupply(symbol: String): BigDecimal? = tokens.values.firstOrNull { it.symbol.equals(symbol, true) }
        ?.let { t -> coins(t.balances.values.fold(BigInteger.ZERO, BigInteger::add), t.decimals) }

    // ---- seeds ----

    fun fund(address: String, wei: BigInteger): String {
        val to = norm(address)
        balances[to] = balance(to) + wei
        return record(null, FAUCET, faucetNonce, to, wei, BigInteger.ZERO, "0x", Run(true, BigInteger.ZERO, null))
    }

    fun registerToken(contract: String, name: String, symbol: String, decimals: Int) {
        tokens.getOrPut(norm(contract)) { Token(norm(contract), name, symbol, decimals) }
    }

    fun mint(contract: String, address: String, amount: BigInteger): String {
        val token = token(contract)
        val to = norm(address)
        token.balances[to] = tokenBalance(contract, to) + amount
        return record(null, FAUCET, faucetNonce, token.contract, BigInteger.ZERO, BigInteger.ZERO, transferData(to, amount),
            Run(true, BigInteger.ZERO, Transfer(token, FAUCET, to, amount)))
    }

    // ---- transactions ----

    /** Decodes a signed raw transaction, checks it against the sender's account, applies it; returns its hash. */
    fun sendRaw(rawHex: String): String {
        val raw = try {
            TransactionDecoder.decode(rawHex)
        } catch (e: Exception) {
            throw LedgerException("rlp: could not decode transaction: ${e.message}")
        }
        val signed = raw as? SignedRawTransaction ?: throw LedgerException("transaction is not signed")
        // The chain id carried in the signature is not checked here, whereas an Ethereum mainnet
        // node rejects a transaction signed for another chain.
        val from = try { norm(signed.from) } catch (e: Exception) { throw LedgerException("invalid sender: ${e.message}") }
        val hash = Hash.sha3("0x" + rawHex.removePrefix("0x"))
        if (txs.containsKey(hash)) throw LedgerException("already known")
        val nonce = nonce(from)
        if (signed.nonce < nonce) throw LedgerException("nonce too low")
        // A nonce above the account's next nonce is refused outright here, where an Ethereum node
        // would normally hold such a transaction in its queue until the nonces before it arrive.
        if (signed.nonce > nonce) throw LedgerException("nonce too high: expected $nonce")
        val to = signed.to?.takeIf { it.removePrefix("0x").isNotEmpty() }?.let(::norm)
        val data = "0x" + (signed.data ?: "").removePrefix("0x")
        if (signed.gasLimit < intrinsicGas(data)) throw LedgerException("intrinsic gas too low")
        val cost = signed.value + signed.gasLimit * signed.gasPrice
        if (balance(from) < cost) throw LedgerException("insufficient funds for gas * price + value")
        val run = execute(from, to, signed.value, data, signed.gasLimit)
        balances[from] = balance(from) - run.gasUsed * signed.gasPrice
        if (run.success && to != null) {
            balances[from] = balance(from) - signed.value
            balances[to] = balance(to) + signed.value
        }
        run.transfer?.let { t ->
            t.token.balances[t.from] = tokenBalance(t.token.contract, t.from) - t.amount
            t.token.balances[t.to] = tokenBalance(t.token.contract, t.to) + t.amount
        }
        nonces[from] = nonce + BigInteger.ONE
        val sig = signed.signatureData
        return record(hash, from, signed.nonce, to, signed.value, signed.gasPrice, data, run, signed.gasLimit,
            listOf(byteArrayOf(sig.v), sig.r, sig.s).map { "0x" + hex(it) })
    }

    private fun record(
        givenHash: String?, from: String, nonce: BigInteger, to: String?, value: BigInteger, gasPrice: BigInteger,
        data: String, run: Run, gas: BigInteger = run.gasUsed.max(BigInteger.valueOf(21000)), vrs: List<String?> = listOf(null, null, null)
    ): String {
        if (from == FAUCET) faucetNonce += BigInteger.ONE
        val hash = givenHash ?: Hash.sha3String("faucet:$nonce:$to:$value:$data")
        val height = chain.mine()
        txs[hash] = Tx(hash, nonce, from, to, value, gas, gasPrice, data, height, run.success, run.gasUsed, run.transfer, vrs[0], vrs[1], vrs[2])
        if (run.success && value.signum() > 0) market.recordVolume("ETH", coins(value, 18))
        run.transfer?.let { market.recordVolume(it.token.symbol, coins(it.amount, it.token.decimals)) }
        return hash
    }

    /** Runs a call: a plain transfer, or an ERC-20 transfer(to, amount) on a served token contract. */
    private fun execute(from: String, to: String?, value: BigInteger, data: String, gasLimit: BigInteger): Run {
        val base = intrinsicGas(data)
        val token = to?.let { tokens[it] }
        val run = when {
            // Deploying a contract, which Ethereum accepts, is not served here: a transaction with
            // no recipient always fails and is charged its whole gas limit.
            to == null -> Run(false, gasLimit, null, "contract creation is not served")
            // Every address that is not a registered token counts as holding no code here, so the
            // value moves and the data runs nothing, where Ethereum would run whatever contract
            // code sits at that address.
            token == null -> Run(true, base, null)
            value.signum() > 0 -> Run(false, base + BigInteger.valueOf(REVERT_GAS), null, "execution reverted: not payable")
            data.startsWith("0x$TRANSFER") && data.length >= 2 + 8 + 128 -> {
                val recipient = norm(data.substring(10 + 24, 10 + 64))
                val amount = BigInteger(data.substring(10 + 64, 10 + 128), 16)
                val held = token.balances[from] ?: BigInteger.ZERO
                if (held < amount) Run(false, base + BigInteger.valueOf(REVERT_GAS), null, "execution reverted: transfer amount exceeds balance")
                else {
                    // storage writes: the sender's slot changes, the recipient's is set (new) or changed, then the log
                    val newSlot = (token.balances[recipient] ?: BigInteger.ZERO).signum() == 0 && recipient != from
                    // Gas for a token transfer is a fixed sum of these constants rather than
                    // metered instruction by instruction as the EVM does, so it only approximates
                    // what a deployed contract would use.
                    val gas = base + BigInteger.valueOf(REVERT_GAS + 5000 + (if (newSlot) 20000 else 5000) + LOG_GAS)
                    Run(true, gas, Transfer(token, from, recipient, amount))
                }
            }
            else -> Run(false, base + BigInteger.valueOf(REVERT_GAS), null, "execution reverted")
        }
        return if (run.gasUsed > gasLimit) Run(false, gasLimit, null, "out of gas") else run
    }

    private fun intrinsicGas(data: String): BigInteger {
        val bytes = unhex(data)
        return BigInteger.valueOf(21000L + bytes.sumOf { if (it.toInt() == 0) 4L else 16L })
    }

    /** Gas prices of the last 20 sent transactions, lowest first. */
    private fun recentGasPrices() = txs.values.filter { it.from != FAUCET }.takeLast(20).map { it.gasPrice }.sorted()

    private fun gasPricePercentile(fraction: Double): BigInteger {
        val prices = recentGasPrices()
        if (prices.isEmpty()) return gasPriceFloor
        return prices[((prices.size - 1) * fraction).toInt()].max(gasPriceFloor)
    }

    // ---- JSON-RPC ----

    fun rpc(method: String, params: List<*>): Any? {
        fun param(i: Int): String = params.getOrNull(i) as? String ?: throw LedgerException("missing params[$i]", rpcCode = -32602)
        fun callObject(): Map<*, *> = params.getOrNull(0) as? Map<*, *> ?: throw LedgerException("missing call object", rpcCode = -32602)
        // Block tags given after the address to eth_getBalance and eth_getTransactionCount are
        // ignored, and eth_call and eth_estimateGas likewise take no block, so every answer
        // reflects the latest state, where Ethereum nodes answer for the block named.
        return when (method) {
            "eth_getBalance" -> quantity(balance(param(0)))
            "eth_getTransactionCount" -> quantity(nonce(param(0)))
            "eth_gasPrice" -> quantity(gasPricePercentile(0.5))
            "eth_blockNumber" -> quantity(BigInteger.valueOf(chain.height))
            "eth_chainId" -> "0x1"
            "net_version" -> "1"
            "eth_sendRawTransaction" -> sendRaw(param(0))
            "eth_call" -> call(callObject())
            "eth_estimateGas" -> {
                val call = callObject()
                val run = execute(norm(call["from"] as? String ?: FAUCET), (call["to"] as? String)?.let(::norm),
                    number(call["value"]), "0x" + ((call["data"] ?: call["input"]) as? String ?: "").removePrefix("0x"), BLOCK_GAS_LIMIT)
                if (!run.success) throw LedgerException(run.error ?: "execution reverted", rpcCode = 3)
                quantity(run.gasUsed)
            }
            "eth_getTransactionByHash" -> txs[param(0).toLowerCase()]?.let(::rpcTx)
            "eth_getTransactionReceipt" -> txs[param(0).toLowerCase()]?.let(::receipt)
            "eth_getBlockByNumber" -> {
                val tag = param(0)
                val height = when (tag) {
                    "latest", "pending" -> chain.height
                    "earliest" -> 0L
                    else -> BigInteger(tag.removePrefix("0x"), 16).toLong()
                }
                if (height > chain.height) null else block(height, params.getOrNull(1) == true)
            }
            else -> throw LedgerException("the method $method does not exist/is not available", rpcCode = -32601)
        }
    }

    private fun call(call: Map<*, *>): String {
        // Unlike Ethereum, which runs the code at the called address, only the five selectors
        // below are answered, and only on registered tokens; any other selector reverts, and a
        // call to any other address returns "0x".
        val token = tokens[norm(call["to"] as? String ?: throw LedgerException("missing to", rpcCode = -32602))]
        val data = ((call["data"] ?: call["input"]) as? String ?: "").removePrefix("0x")
        if (token == null) return "0x"
        val result: Type<*> = when (data.take(8)) {
            "70a08231" -> Uint256(token.balances[norm(data.drop(8 + 24).take(40))] ?: BigInteger.ZERO)
            "18160ddd" -> Uint256(token.balances.values.fold(BigInteger.ZERO, BigInteger::add))
            "313ce567" -> Uint8(token.decimals.toLong())
            "95d89b41" -> return "0x" + FunctionEncoder.encodeConstructor(listOf<Type<*>>(Utf8String(token.symbol)))
            "06fdde03" -> return "0x" + FunctionEncoder.encodeConstructor(listOf<Type<*>>(Utf8String(token.name)))
            else -> throw LedgerException("execution reverted", rpcCode = 3)
        }
        return "0x" + TypeEncoder.encode(result)
    }

    private fun rpcTx(tx: Tx): Map<String, Any?> = mapOf(
        "hash" to tx.hash, "nonce" to quantity(tx.nonce), "blockHash" to blockHash(tx.height),
        "blockNumber" to quantity(BigInteger.valueOf(tx.height)), "transactionIndex" to "0x0",
        "from" to tx.from, "to" to tx.to, "value" to quantity(tx.value), "gas" to quantity(tx.gas),
        "gasPrice" to quantity(tx.gasPrice), "input" to tx.input, "v" to tx.v, "r" to tx.r, "s" to tx.s
    )

    private fun receipt(tx: Tx): Map<String, Any?> = mapOf(
        "status" to if (tx.success) "0x1" else "0x0", "transactionHash" to tx.hash, "transactionIndex" to "0x0",
        "blockHash" to blockHash(tx.height), "blockNumber" to quantity(BigInteger.valueOf(tx.height)),
        "from" to tx.from, "to" to tx.to, "cumulativeGasUsed" to quantity(tx.gasUsed), "gasUsed" to quantity(tx.gasUsed),
        "contractAddress" to null,
        "logs" to listOfNotNull(tx.transfer?.let { t ->
            mapOf(
                "logIndex" to "0x0", "address" to t.token.contract, "data" to "0x" + TypeEncoder.encode(Uint256(t.amount)),
                "topics" to listOf(TRANSFER_TOPIC, topic(t.from), topic(t.to)), "blockNumber" to quantity(BigInteger.valueOf(tx.height)),
                "blockHash" to blockHash(tx.height), "transactionHash" to tx.hash, "transactionIndex" to "0x0", "removed" to false
            )
        })
    )

    private fun block(height: Long, full: Boolean): Map<String, Any?> {
        val inBlock = txs.values.filter { it.height == height }
        return mapOf(
            "number" to quantity(BigInteger.valueOf(height)), "hash" to blockHash(height),
            "parentHash" to if (height == 0L) "0x" + "0".repeat(64) else blockHash(height - 1),
            "timestamp" to quantity(BigInteger.valueOf(chain.time(height))), "miner" to FAUCET,
            "gasLimit" to quantity(BLOCK_GAS_LIMIT), "gasUsed" to quantity(inBlock.fold(BigInteger.ZERO) { a, t -> a + t.gasUsed }),
            "difficulty" to "0x1", "transactions" to inBlock.map { if (full) rpcTx(it) else it.hash }
        )
    }

    // ---- Etherscan ----

    fun etherscan(query: Map<String, String>): Map<String, Any?> {
        val address = query["address"]
        fun ok(result: Any?) = mapOf("status" to "1", "message" to "OK", "result" to result)
        fun list(items: List<Map<String, Any?>>): Map<String, Any?> {
            val page = query["page"]?.toIntOrNull() ?: 0
            val offset = query["offset"]?.toIntOrNull() ?: 0
            val shown = if (page >= 1 && offset > 0) items.drop((page - 1) * offset).take(offset) else items
            return if (shown.isEmpty()) mapOf("status" to "0", "message" to "No transactions found", "result" to shown) else ok(shown)
        }
        // The sort, startblock and endblock parameters that Etherscan honours are ignored here, so
        // lists always come oldest first in ledger order; contract/getabi returns one fixed ERC-20
        // ABI for every registered token instead of the contract's own verified ABI.
        return when ("${query["module"]}/${query["action"]}") {
            "account/balance" -> ok(balance(address ?: return notOk("missing address")).toString())
            "account/tokenbalance" -> {
                val contract = query["contractaddress"] ?: return notOk("missing contractaddress")
                ok((tokens[norm(contract)]?.balances?.get(norm(address ?: return notOk("missing address"))) ?: BigInteger.ZERO).toString())
            }
            "account/txlist" -> {
                val a = norm(address ?: return notOk("missing address"))
                list(txs.values.filter { it.from == a || it.to == a }.map(::etherscanTx))
            }
            "account/tokentx" -> {
                val a = address?.let(::norm)
                val contract = query["contractaddress"]?.let(::norm)
                list(txs.values.filter { tx ->
                    val t = tx.transfer
                    t != null && tx.success && (contract == null || t.token.contract == contract) && (a == null || t.from == a || t.to == a)
                }.map(::etherscanTokenTx))
            }
            "contract/getabi" -> if (tokens.containsKey(norm(address ?: return notOk("missing address")))) ok(ERC20_ABI)
            else notOk("Contract source code not verified")
            else -> notOk("Error! Missing Or invalid Module name")
        }
    }

    private fun notOk(result: String) = mapOf("status" to "0", "message" to "NOTOK", "result" to result)

    private fun etherscanTx(tx: Tx): Map<String, Any?> = mapOf(
        "blockNumber" to tx.height.toString(), "timeStamp" to chain.time(tx.height).toString(), "hash" to tx.hash,
        "nonce" to tx.nonce.toString(), "blockHash" to blockHash(tx.height), "transactionIndex" to "0",
        "from" to tx.from, "to" to (tx.to ?: ""), "value" to tx.value.toString(), "gas" to tx.gas.toString(),
        "gasPrice" to tx.gasPrice.toString(), "isError" to if (tx.success) "0" else "1",
        "txreceipt_status" to if (tx.success) "1" else "0", "input" to tx.input, "contractAddress" to "",
        "cumulativeGasUsed" to tx.gasUsed.toString(), "gasUsed" to tx.gasUsed.toString(),
        "confirmations" to chain.confirmations(tx.height).toString()
    )

    private fun etherscanTokenTx(tx: Tx): Map<String, Any?> {
        val t = tx.transfer!!
        return mapOf(
            "blockNumber" to tx.height.toString(), "timeStamp" to chain.time(tx.height).toString(), "hash" to tx.hash,
            "nonce" to tx.nonce.toString(), "blockHash" to blockHash(tx.height), "from" to t.from,
            "contractAddress" to t.token.contract, "to" to t.to, "value" to t.amount.toString(),
            "tokenName" to t.token.name, "tokenSymbol" to t.token.symbol, "tokenDecimal" to t.token.decimals.toString(),
            "transactionIndex" to "0", "gas" to tx.gas.toString(), "gasPrice" to tx.gasPrice.toString(),
            "gasUsed" to tx.gasUsed.toString(), "cumulativeGasUsed" to tx.gasUsed.toString(), "input" to "deprecated",
            "confirmations" to chain.confirmations(tx.height).toString()
        )
    }

    // ---- Etherchain, TrustWallet ----

    /** Gas price tiers in gwei from the prices recent transactions paid, never below the floor. */
    fun gasPriceOracle(): Map<String, String> = mapOf(
        "safeLow" to gwei(gasPricePercentile(0.0)), "standard" to gwei(gasPricePercentile(0.5)),
        "fast" to gwei(gasPricePercentile(0.75)), "fastest" to gwei(gasPricePercentile(1.0))
    )

    fun trustWalletTokens(address: String): Map<String, Any?> = mapOf(
        "docs" to tokens.values.filter { it.balances.containsKey(norm(address)) }.map { t ->
            mapOf(
                "balance" to t.balances.getValue(norm(address)).toString(),
                "contract" to mapOf("address" to t.contract, "contract" to t.contract, "name" to t.name, "symbol" to t.symbol, "decimals" to t.decimals)
            )
        }
    )

    private fun token(contract: String) = tokens[norm(contract)] ?: throw LedgerException("no token contract at $contract")

    private fun blockHash(height: Long) = "0x" + hex(chain.hash(height))

    private fun topic(address: String) = "0x" + "0".repeat(24) + address.removePrefix("0x")

    private fun transferData(to: String, amount: BigInteger) =
        "0x" + TRANSFER + "0".repeat(24) + to.removePrefix("0x") + TypeEncoder.encode(Uint256(amount))

    private fun gwei(wei: BigInteger) = BigDecimal(wei, 9).stripTrailingZeros().toPlainString()

    private fun quantity(value: BigInteger) = "0x" + value.toString(16)

    private fun number(value: Any?): BigInteger = when (value) {
        is String -> if (value.startsWith("0x")) BigInteger(value.removePrefix("0x").ifEmpty { "0" }, 16) else BigInteger(value)
        is Number -> BigInteger.valueOf(value.toLong())
        else -> BigInteger.ZERO
    }

    companion object {
        const val FAUCET = "0x0000000000000000000000000000000000000000"
        const val TRANSFER = "a9059cbb"
        const val TRANSFER_TOPIC = "0xddf252ad1be2c89b69c2b068fc378daa952ba7f163c4a11628f55a4df523b3ef"
        const val REVERT_GAS = 2300L
        const val LOG_GAS = 1756L
        val BLOCK_GAS_LIMIT: BigInteger = BigInteger.valueOf(8_000_000)
        const val ERC20_ABI = """[{"constant":true,"inputs":[{"name":"owner","type":"address"}],"name":"balanceOf","outputs":[{"name":"","type":"uint256"}],"type":"function"},{"constant":false,"inputs":[{"name":"to","type":"address"},{"name":"value","type":"uint256"}],"name":"transfer","outputs":[{"name":"","type":"bool"}],"type":"function"},{"constant":true,"inputs":[],"name":"decimals","outputs":[{"name":"","type":"uint8"}],"type":"function"},{"constant":true,"inputs":[],"name":"symbol","outputs":[{"name":"","type":"string"}],"type":"function"},{"constant":true,"inputs":[],"name":"name","outputs":[{"name":"","type":"string"}],"type":"function"},{"constant":true,"inputs":[],"name":"totalSupply","outputs":[{"name":"","type":"uint256"}],"type":"function"},{"anonymous":false,"inputs":[{"indexed":true,"name":"from","type":"address"},{"indexed":true,"name":"to","type":"address"},{"indexed":false,"name":"value","type":"uint256"}],"name":"Transfer","type":"event"}]"""

        /** An address as 0x and 40 lower-case hex digits, whatever the case or leading zeros it came with. */
        fun norm(address: String): String {
            val digits = address.removePrefix("0x").removePrefix("0X")
            if (digits.isEmpty() || digits.length > 40 || digits.any { Character.digit(it, 16) < 0 })
                throw LedgerException("invalid address: $address", rpcCode = -32602)
            return "0x" + digits.toLowerCase().padStart(40, '0')
        }
    }
}

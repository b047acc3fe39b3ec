// Stands in for the Bitcoin side of the chain servers (insight API of BitPay / BlockExplorer, SmartBit,
// blockchain.info, BitGo fee estimates): UTXOs per address, raw transactions parsed and checked with bitcoinj.
package localserver

import org.bitcoinj.core.Address
import org.bitcoinj.core.Coin
import org.bitcoinj.core.NetworkParameters
import org.bitcoinj.core.Transaction
import org.bitcoinj.core.TransactionInput
import org.bitcoinj.core.Utils
import org.bitcoinj.params.MainNetParams
import org.bitcoinj.script.Script
import org.bitcoinj.script.ScriptBuilder
import org.bitcoinj.script.ScriptPattern
import java.math.BigDecimal
import java.math.BigInteger

/**
 * Keeps the whole chain in memory and answers in those services' JSON shapes. Unlike them, it has
 * no mempool: each accepted transaction is stored at the height that chain.mine() returns, so a
 * pushed transaction never appears as unconfirmed. Only spends of P2PKH, P2WPKH and P2SH-wrapped
 * P2WPKH outputs are checked and accepted, while a real node also takes other script types.
 */
internal class BitcoinLedger(private val chain: Chain, private val market: Market) {

    private class Output(
        val txid: String, val n: Int, val address: String?, val script: ByteArray, val value: Long,
        var spentTxId: String? = null, var spentIndex: Int? = null, var spentHeight: Long? = null
    )

    private class Input(val output: Output?, val scriptSig: ByteArray, val sequence: Long)

    private class Tx(
        val txid: String, val version: Long, val lockTime: Long, val inputs: List<Input>, val outputs: List<Output>,
        val height: Long, val size: Int, val fee: Long
    ) {
        fun touches(address: String) = inputs.any { it.output?.address == address } || outputs.any { it.address == address }
    }

    private val txs = LinkedHashMap<String, Tx>()
    private val unspent = LinkedHashMap<String, Output>()
    private var funded = 0L

    /** Lowest fee rate the estimate gives, satoshi per kB (Bitcoin Core's minimum relay fee until seeded). */
    var feeFloorPerKb = 1000L

    /**
     * No real service offers this: it creates coins from nothing, with no signature, so that an
     * address can be funded.
     */
    fun fund(address: String, sats: Long): String {
        if (sats <= 0) throw LedgerException("amount must be positive")
        val to = parse(address)
        val tx = Transaction(to.parameters)
        // a coinbase-style input; its script makes each funding transaction unique
        tx.addInput(TransactionInput(to.parameters, tx, ScriptBuilder().number(++funded).number(chain.height + 1).build().program))
        tx.addOutput(Coin.valueOf(sats), to)
        return accept(tx, emptyList(), to.parameters, 0)
    }

    /** Parses, checks and applies a raw transaction; returns its txid. */
    fun push(rawHex: String): String {
        val tx = try {
            Transaction(MainNetParams.get(), unhex(rawHex.trim()))
        } catch (e: Exception) {
            throw LedgerException("TX decode failed: ${e.message}")
        }
        val txid = tx.txId.toString()
        if (txs.containsKey(txid)) throw LedgerException("transaction already in block chain")
        if (tx.inputs.isEmpty() || tx.outputs.isEmpty()) throw LedgerException("transaction has no inputs or no outputs")
        if (tx.isCoinBase) throw LedgerException("coinbase transactions are not accepted")
        val spent = tx.inputs.mapIndexed { index, input ->
            val key = outpoint(input.outpoint.hash.toString(), input.outpoint.index.toInt())
            val output = unspent[key] ?: throw LedgerException("Missing inputs: $key is not an unspent output")
            if (tx.inputs.take(index).any { it.outpoint == input.outpoint }) throw LedgerException("duplicate input $key")
            verify(tx, index, output)
            output
        }
        val valueIn = spent.sumOf { it.value }
        if (tx.outputs.any { it.value.value < 0 }) throw LedgerException("negative output")
        val valueOut = tx.outputs.sumOf { it.value.value }
        // Unlike a real node, this checks no minimum relay fee, dust limit, lock time or size
        // rule, so a zero-fee transaction is accepted.
        if (valueOut > valueIn) throw LedgerException("outputs ($valueOut) exceed inputs ($valueIn)")
        val params = spent.firstNotNullOfOrNull { it.address?.let { a -> parse(a).parameters } } ?: MainNetParams.get()
        return accept(tx, spent, params, valueIn - valueOut)
    }

    private fun accept(tx: Transaction, spent: List<Output>, params: NetworkParameters, fee: Long): String {
        val height = chain.mine()
        val txid = tx.txId.toString()
        val outputs = tx.outputs.mapIndexed { n, out ->
            val address = try { out.scriptPubKey.getToAddress(params).toString() } catch (e: Exception) { null }
            Output(txid, n, address, out.scriptBytes, out.value.value)
        }
        spent.forEachIndexed { i, output ->
            unspent.remove(outpoint(output.txid, output.n))
            output.spentTxId = txid
            output.spentIndex = i
            output.spentHeight = height
        }
        outputs.forEach { unspent[outpoint(txid, it.n)] = it }
        val inputs = if (spent.isEmpty()) tx.inputs.map { Input(null, it.scriptBytes, it.sequenceNumber) }
        else tx.inputs.mapIndexed { i, input -> Input(spent[i], input.scriptBytes, input.sequenceNumber) }
        txs[txid] = Tx(txid, tx.version, tx.lockTime, inputs, outputs, height, tx.bitcoinSerialize().size, fee)
        market.recordVolume("BTC", BigDecimal.valueOf(outputs.sumOf { it.value }, 8))
        return txid
    }

    /** Checks the input's signature against the output it spends (P2PKH, P2WPKH and P2WPKH nested in P2SH). */
    private fun verify(tx: Transaction, index: Int, output: Output) {
        val input = tx.inputs[index]
        val pubKey = Script(output.script)
        val value = Coin.valueOf(output.value)
        // bitcoinj checks a P2WPKH witness signature but not that its key is the one the program names
        fun checkWitnessKey(program: Script) {
            val key = if (input.witness.pushCount == 2) input.witness.getPush(1) else throw LedgerException("P2WPKH input needs 2 witness items")
            if (!Utils.sha256hash160(key).contentEquals(ScriptPattern.extractHashFromP2WH(program)))
                throw LedgerException("witness key does not match the output")
        }
        try {
            when {
                ScriptPattern.isP2PKH(pubKey) -> input.scriptSig.correctlySpends(tx, index, input.witness, value, pubKey, Script.ALL_VERIFY_FLAGS)
                ScriptPattern.isP2WPKH(pubKey) -> {
                    if (input.scriptBytes.isNotEmpty()) throw LedgerException("native P2WPKH input with a script")
                    checkWitnessKey(pubKey)
                    input.scriptSig.correctlySpends(tx, index, input.witness, value, pubKey, Script.ALL_VERIFY_FLAGS)
                }
                ScriptPattern.isP2SH(pubKey) -> {
                    val redeem = input.scriptSig.chunks.singleOrNull()?.data ?: throw LedgerException("P2SH input without a redeem script")
                    if (!Utils.sha256hash160(redeem).contentEquals(ScriptPattern.extractHashFromP2SH(pubKey)))
                        throw LedgerException("redeem script does not match the output")
                    val witnessProgram = Script(redeem)
                    if (!ScriptPattern.isP2WPKH(witnessProgram)) throw LedgerException("only P2WPKH is served inside P2SH")
                    checkWitnessKey(witnessProgram)
                    Script(ByteArray(0)).correctlySpends(tx, index, input.witness, value, witnessProgram, Script.ALL_VERIFY_FLAGS)
                }
                else -> throw LedgerException("output script type is not served")
            }
        } catch (e: LedgerException) {
            throw e
        } catch (e: Exception) {
            throw LedgerException("mandatory-script-verify-flag-failed: input $index: ${e.message}")
        }
    }

    // ---- reads ----

    fun balance(address: String): Long = unspent.values.filter { it.address == address }.sumOf { it.value }

    fun supply(): Long = unspent.values.sumOf { it.value }

    private fun received(address: String) = txs.values.flatMap { it.outputs }.filter { it.address == address }

    private fun history(addresses: List<String>) = txs.values.filter { tx -> addresses.any { tx.touches(it) } }.reversed()

    private fun utxosOf(addresses: List<String>) = unspent.values.filter { it.address in addresses }

    /** Fee rates (satoshi per kB) of the last 20 pushed transactions. */
    private fun recentRates() = txs.values.filter { it.inputs.any { i -> i.output != null } }.takeLast(20)
        .map { it.fee * 1000 / it.size }.sorted()

    /** Rate for confirmation within [blocks]: the rate that 1/blocks of recent transactions paid at least. */
    private fun rateFor(blocks: Int): Long {
        val rates = recentRates()
        if (rates.isEmpty()) return feeFloorPerKb
        val index = ((rates.size - 1) * (1.0 - 1.0 / maxOf(blocks, 1))).toInt()
        return maxOf(feeFloorPerKb, rates[index])
    }

    fun feeEstimate(numBlocks: Int): Map<String, Any?> {
        val targets = (listOf(1, 2, 3, 6, 12, 24) + numBlocks).distinct().sorted()
        return mapOf(
            "feePerKb" to rateFor(numBlocks),
            "cpfpFeePerKb" to rateFor(numBlocks),
            "numBlocks" to numBlocks,
            "confidence" to 80,
            "feeByBlockTarget" to targets.associate { it.toString() to rateFor(it) }
        )
    }

    fun balances(addresses: List<String>): Map<String, Any?> = addresses.associateWith { address ->
        mapOf(
            "final_balance" to balance(address),
            "n_tx" to txs.values.count { it.touches(address) },
            "total_received" to received(address).sumOf { it.value }
        )
    }

    fun insightUtxos(addresses: List<String>): List<Map<String, Any?>> = utxosOf(addresses).map {
        val tx = txs.getValue(it.txid)
        mapOf(
            "address" to it.address, "txid" to it.txid, "vout" to it.n, "scriptPubKey" to hex(it.script),
            "amount" to btc(it.value).toDouble(), "satoshis" to it.value, "height" to tx.height,
            "confirmations" to chain.confirmations(tx.height)
        )
    }

    fun insightTxs(addresses: List<String>, from: Int, to: Int): Map<String, Any?> {
        val all = history(addresses)
        val page = all.drop(from).take(maxOf(to - from, 0))
        return mapOf("totalItems" to all.size, "from" to from, "to" to from + page.size, "items" to page.map(::insightTx))
    }

    private fun insightTx(tx: Tx): Map<String, Any?> {
        val valueIn = tx.inputs.sumOf { it.output?.value ?: 0 }
        val valueOut = tx.outputs.sumOf { it.value }
        return mapOf(
            "txid" to tx.txid, "version" to tx.version, "locktime" to tx.lockTime,
            "vin" to tx.inputs.mapIndexed { n, input ->
                val out = input.output
                if (out == null) mapOf("coinbase" to hex(input.scriptSig), "sequence" to input.sequence, "n" to n)
                else mapOf(
                    "txid" to out.txid, "vout" to out.n, "sequence" to input.sequence, "n" to n,
                    "scriptSig" to mapOf("hex" to hex(input.scriptSig), "asm" to asm(input.scriptSig)),
                    "addr" to out.address, "valueSat" to out.value, "value" to btc(out.value).toDouble(), "doubleSpentTxID" to null
                )
            },
            "vout" to tx.outputs.map {
                mapOf(
                    "value" to btc(it.value).toPlainString(), "n" to it.n,
                    "scriptPubKey" to mapOf("hex" to hex(it.script), "asm" to asm(it.script), "addresses" to listOfNotNull(it.address), "type" to type(it.script)),
                    "spentTxId" to it.spentTxId, "spentIndex" to it.spentIndex, "spentHeight" to it.spentHeight
                )
            },
            "blockhash" to hex(chain.hash(tx.height)), "blockheight" to tx.height,
            "confirmations" to chain.confirmations(tx.height), "time" to chain.time(tx.height), "blocktime" to chain.time(tx.height),
            "valueOut" to btc(valueOut).toDouble(), "size" to tx.size,
            "valueIn" to if (tx.inputs.any { it.output == null }) null else btc(valueIn).toDouble(),
            "isCoinBase" to tx.inputs.any { it.output == null },
            "fees" to btc(tx.fee).toDouble()
        )
    }

    fun smartBitUtxos(addresses: List<String>): Map<String, Any?> = mapOf(
        "success" to true,
        "unspent" to utxosOf(addresses).map {
            val tx = txs.getValue(it.txid)
            mapOf(
                "addresses" to listOfNotNull(it.address), "value" to btc(it.value).toPlainString(), "value_int" to it.value,
                "txid" to it.txid, "n" to it.n, "script_pub_key" to mapOf("asm" to asm(it.script), "hex" to hex(it.script)),
                "req_sigs" to 1, "type" to type(it.script), "confirmations" to chain.confirmations(tx.height),
                "id" to txs.keys.indexOf(it.txid) * 1000 + it.n
            )
        }
    )

    fun smartBitBalances(addresses: List<String>): Map<String, Any?> = mapOf(
        "success" to true,
        "addresses" to addresses.map { address ->
            val received = received(address)
            val spent = received.filter { it.spentTxId != null }
            val inputCount = txs.values.sumOf { tx -> tx.inputs.count { it.output?.address == address } }
            mapOf(
                "address" to address,
                "total" to mapOf(
                    "received" to btc(received.sumOf { it.value }).toPlainString(), "received_int" to received.sumOf { it.value },
                    "spent" to btc(spent.sumOf { it.value }).toPlainString(), "spent_int" to spent.sumOf { it.value },
                    "balance" to btc(balance(address)).toPlainString(), "balance_int" to balance(address),
                    "input_count" to inputCount, "output_count" to received.size,
                    "transaction_count" to txs.values.count { it.touches(address) }
                )
            )
        }
    )

    private fun parse(address: String): Address = try {
        Address.fromString(null, address)
    } catch (e: Exception) {
        throw LedgerException("not a Bitcoin address: $address")
    }

    private fun outpoint(txid: String, n: Int) = "$txid:$n"

    private fun btc(sats: Long): BigDecimal = coins(BigInteger.valueOf(sats), 8)

    private fun asm(script: ByteArray) = try { Script(script).toString() } catch (e: Exception) { "" }

    private fun type(script: ByteArray): String = try {
        val s = Script(script)
        when {
            ScriptPattern.isP2PKH(s) -> "pubkeyhash"
            ScriptPattern.isP2SH(s) -> "scripthash"
            ScriptPattern.isP2WPKH(s) -> "witness_v0_keyhash"
            ScriptPattern.isP2WSH(s) -> "witness_v0_scripthash"
            else -> "nonstandard"
        }
    } catch (e: Exception) {
        "nonstandard"
    }
}

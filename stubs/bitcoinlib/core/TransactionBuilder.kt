// Stand-in for the transaction builder of the Bitcoin library the app was built with (not identified,
// so it has plain names here, in the same bitcoinlib package as the library's Base58 stand-in).
// bitcoinj builds and signs the transaction.
package bitcoinlib.core

import org.bitcoinj.core.Address
import org.bitcoinj.core.Coin
import org.bitcoinj.core.DumpedPrivateKey
import org.bitcoinj.core.ECKey
import org.bitcoinj.core.NetworkParameters
import org.bitcoinj.core.Sha256Hash
import org.bitcoinj.core.Transaction
import org.bitcoinj.core.TransactionInput
import org.bitcoinj.core.TransactionOutPoint
import org.bitcoinj.core.TransactionWitness
import org.bitcoinj.core.Utils
import org.bitcoinj.params.MainNetParams
import org.bitcoinj.params.TestNet3Params
import org.bitcoinj.script.Script
import org.bitcoinj.script.ScriptBuilder
import org.bitcoinj.script.ScriptPattern

/**
 * Collects inputs (each with the WIF key that spends it), outputs, a change address and a fee, and
 * builds a signed transaction. Whatever the inputs hold beyond the outputs and the fee goes to the
 * change address, unless it is dust, which is left to the fee.
 */
class TransactionBuilder private constructor(private val params: NetworkParameters) {

    private class Input(
        val txHash: String,
        val outputIndex: Int,
        val lockingScript: String,
        val satoshi: Long,
        val privateKeyWif: String
    )

    private val inputs = mutableListOf<Input>()
    private val outputs = mutableListOf<Pair<String, Long>>()
    private var changeAddress: String? = null
    private var feeSatoshi = 0L

    /** An unspent output to spend: its transaction, index, locking script (hex) and value. */
    fun addInput(txHash: String, outputIndex: Int, lockingScript: String, satoshi: Long, privateKeyWif: String) = apply {
        inputs += Input(txHash, outputIndex, lockingScript, satoshi, privateKeyWif)
    }

    fun addOutput(address: String, satoshi: Long) = apply {
        outputs += address to satoshi
    }

    fun changeAddress(address: String) = apply {
        changeAddress = address
    }

    fun fee(satoshi: Long) = apply {
        feeSatoshi = satoshi
    }

    /**
     * Throws IllegalStateException when there is no input or output, or the inputs do not cover
     * the outputs and the fee; IllegalArgumentException for an address, key or locking script it
     * cannot use.
     */
    fun build(): SignedTransaction {
        check(inputs.isNotEmpty()) { "No inputs" }
        check(outputs.isNotEmpty()) { "No outputs" }
        val inputTotal = inputs.sumOf { it.satoshi }
        val change = inputTotal - outputs.sumOf { it.second } - feeSatoshi
        check(change >= 0) { "Inputs of $inputTotal satoshi do not cover the outputs and a fee of $feeSatoshi satoshi" }

        val transaction = Transaction(params)
        outputs.forEach { (address, satoshi) -> transaction.addOutput(Coin.valueOf(satoshi), parseAddress(address)) }
        val changeTo = changeAddress
        if (change >= DUST_LIMIT_SATOSHI) {
            checkNotNull(changeTo) { "No change address for $change satoshi of change" }
            transaction.addOutput(Coin.valueOf(change), parseAddress(changeTo))
        }
        val keys = inputs.map { input ->
            transaction.addInput(
                TransactionInput(
                    params, transaction, ByteArray(0),
                    TransactionOutPoint(params, input.outputIndex.toLong(), Sha256Hash.wrap(input.txHash)),
                    Coin.valueOf(input.satoshi)
                )
            )
            parseKey(input.privateKeyWif)
        }
        inputs.forEachIndexed { index, input -> sign(transaction, index, input, keys[index]) }
        return SignedTransaction(transaction)
    }

    private fun sign(transaction: Transaction, index: Int, input: Input, key: ECKey) {
        val lockingScript = Script(Utils.HEX.decode(input.lockingScript))
        val transactionInput = transaction.getInput(index.toLong())
        when {
            ScriptPattern.isP2PKH(lockingScript) -> {
                val signature = transaction.calculateSignature(index, key, lockingScript, Transaction.SigHash.ALL, false)
                transactionInput.scriptSig = ScriptBuilder.createInputScript(signature, key)
            }
            // The wallet's P2SH addresses wrap a P2WPKH script (BIP 49).
            ScriptPattern.isP2SH(lockingScript) -> {
                val redeemScript = ScriptBuilder.createP2WPKHOutputScript(key)
                val signature = transaction.calculateWitnessSignature(
                    index, key, ScriptBuilder.createP2PKHOutputScript(key), Coin.valueOf(input.satoshi), Transaction.SigHash.ALL, false
                )
                transactionInput.witness = TransactionWitness.redeemP2WPKH(signature, key)
                transactionInput.scriptSig = ScriptBuilder().data(redeemScript.program).build()
            }
            ScriptPattern.isP2WPKH(lockingScript) -> {
                val signature = transaction.calculateWitnessSignature(
                    index, key, ScriptBuilder.createP2PKHOutputScript(key), Coin.valueOf(input.satoshi), Transaction.SigHash.ALL, false
                )
                transactionInput.witness = TransactionWitness.redeemP2WPKH(signature, key)
            }
            else -> throw IllegalArgumentException("Unsupported locking script: ${input.lockingScript}")
        }
    }

    private fun parseAddress(address: String): Address =
        try {
            Address.fromString(params, address)
        } catch (e: Exception) {
            throw IllegalArgumentException("Invalid address: $address", e)
        }

    private fun parseKey(wif: String): ECKey =
        try {
            DumpedPrivateKey.fromBase58(params, wif).key
        } catch (e: Exception) {
            throw IllegalArgumentException("Invalid private key", e)
        }

    companion object {
        /** Change below this is not worth an output (the usual relay dust limit). */
        private const val DUST_LIMIT_SATOSHI = 546L

        @JvmStatic
        fun create(mainnet: Boolean): TransactionBuilder =
            TransactionBuilder(if (mainnet) MainNetParams.get() else TestNet3Params.get())
    }
}

/** A built, signed Bitcoin transaction. */
class SignedTransaction internal constructor(private val transaction: Transaction) {

    /** The serialized transaction in hex, ready to broadcast. */
    fun toHex(): String = Utils.HEX.encode(transaction.bitcoinSerialize())
}

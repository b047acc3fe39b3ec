// Stands in for the DMarket explorer: DMC balances and items owned per wallet public key, transfers built as
// unsigned hex, signed by the wallet with Ed25519 (TweetNaCl) and checked here with the JDK's Ed25519.
package localserver

import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import org.threeten.bp.Instant

internal class DmcLedger(private val chain: Chain, private val market: Market) {

    private class Item(val id: String, var title: String?, var gameTitle: String?, var imageUrl: String?)

    private class Tx(val hash: String, val request: Map<*, *>, val height: Long, val status: String) {
        val body get() = request["body"] as Map<*, *>
    }

    private val balances = HashMap<String, BigInteger>()
    private val owned = HashMap<String, LinkedHashMap<String, Int>>()
    private val catalogue = LinkedHashMap<String, Item>()
    private val txs = LinkedHashMap<String, Tx>()

    fun balance(publicKey: String): BigInteger = balances[key(publicKey)] ?: BigInteger.ZERO
    fun items(publicKey: String): Map<String, Int> = LinkedHashMap(owned[key(publicKey)].orEmpty())
    fun supply(): BigInteger = balances.values.fold(BigInteger.ZERO, BigInteger::add)

    fun fund(publicKey: String, amount: BigInteger) {
        balances[key(publicKey)] = balance(publicKey) + amount
    }

    fun giveItem(publicKey: String, assetId: String, count: Int, title: String?, gameTitle: String?, imageUrl: String?) {
        val item = catalogue.getOrPut(assetId) { Item(assetId, title, gameTitle, imageUrl) }
        title?.let { item.title = it }
        gameTitle?.let { item.gameTitle = it }
        imageUrl?.let { item.imageUrl = it }
        val items = owned.getOrPut(key(publicKey)) { LinkedHashMap() }
        items[assetId] = (items[assetId] ?: 0) + count
    }

    // ---- explorer endpoints ----

    fun wallet(publicKey: String) = mapOf("address" to publicKey, "balance" to balance(publicKey).toString())

    fun assets(publicKey: String, skip: Int, limit: Int): Map<String, Any?> {
        val all = owned[key(publicKey)].orEmpty().filter { it.value > 0 }.map { mapOf("id" to it.key, "amount" to it.value) }
        val page = all.drop(skip).take(limit)
        return mapOf("assets" to page, "total" to all.size, "count" to page.size)
    }

    fun assetInfo(assetId: String): Map<String, Any?> {
        val item = catalogue[assetId] ?: throw LedgerException("asset $assetId not found", 404)
        return mapOf("assetId" to item.id, "title" to item.title, "gameTitle" to item.gameTitle, "imageUrl" to item.imageUrl)
    }

    fun transactions(publicKey: String, skip: Int, limit: Int): Map<String, Any?> {
        val k = key(publicKey)
        val all = txs.values.filter { tx -> listOf("from", "to").any { (tx.body[it] as? String)?.toLowerCase() == k } }.reversed()
        return mapOf("objects" to all.drop(skip).take(limit).map { tx ->
            mapOf(
                "tx_hash" to tx.hash, "created_at" to created(tx), "block_height" to tx.height, "position_in_block" to 0,
                "type" to "transfer", "execute_status" to tx.status, "body" to tx.body
            ) + envelope(tx.request)
        }, "total" to all.size)
    }

    fun transaction(hash: String): Map<String, Any?> {
        val tx = txs[hash] ?: throw LedgerException("transaction $hash not found", 404)
        return mapOf(
            "location" to mapOf("block_height" to tx.height, "position_in_block" to 0),
            "type" to "transfer", "execute_status" to tx.status, "created_at" to created(tx),
            "content" to mapOf("body" to tx.body) + envelope(tx.request)
        )
    }

    /** The bytes the wallet signs for this transfer, as hex. */
    fun unsignedHex(request: Map<*, *>): String = hex(message(request))

    /**
     * Checks the signature of a transfer by its sender's key and commits it in a new block. A transfer the sender
     * cannot cover is committed with status Fail and moves nothing. Returns the transaction hash.
     */
    fun submit(request: Map<*, *>): String {
        val message = message(request)
        val body = request["body"] as Map<*, *>
        val from = key(body["from"] as String)
        val to = key(body["to"] as String)
        val signature = unhex(request["signature"] as? String ?: throw LedgerException("missing signature"))
        if (!verify(from, message, signature)) throw LedgerException("invalid signature")
        val hash = hex(sha256(message + signature))
        if (txs.containsKey(hash)) throw LedgerException("transaction already exists")
        val amount = BigInteger(body["amount"] as String)
        val assets = (body["assets"] as? List<*>).orEmpty().map { it as Map<*, *> }
            .map { it["id"] as String to (it["amount"] as String).toInt() }
        if (amount.signum() < 0 || assets.any { it.second <= 0 }) throw LedgerException("amounts must be positive")
        val mine = owned[from].orEmpty()
        val covered = balance(from) >= amount &&
            assets.groupBy({ it.first }, { it.second }).all { (id, counts) -> (mine[id] ?: 0) >= counts.sum() }
        if (covered) {
            balances[from] = balance(from) - amount
            balances[to] = balance(to) + amount
            val sender = owned.getOrPut(from) { LinkedHashMap() }
            val receiver = owned.getOrPut(to) { LinkedHashMap() }
            assets.forEach { (id, count) ->
                sender[id] = sender.getValue(id) - count
                if (sender[id] == 0) sender.remove(id)
                receiver[id] = (receiver[id] ?: 0) + count
            }
        }
        txs[hash] = Tx(hash, request, chain.mine(), if (covered) "Success" else "Fail")
        if (covered && amount.signum() > 0) market.recordVolume("DMT", coins(amount, 8))
        return hash
    }

    /**
     * The signed message: network_id, protocol_version (one byte each), message_id, service_id (two bytes each,
     * little-endian), then the body fields from, to, amount, seed, each asset's id and amount, and data_info, each
     * as a four-byte little-endian length and UTF-8 text.
     */
    private fun message(request: Map<*, *>): ByteArray {
        val body = request["body"] as? Map<*, *> ?: throw LedgerException("missing body")
        if ((request["message_id"] as? Double ?: 200.0).toInt() != TRANSFER) throw LedgerException("only transfers (message_id 200) are served")
        val out = ByteArrayOutputStream()
        fun int(value: Any?, bytes: Int) {
            val v = (value as? Double)?.toInt() ?: 0
            for (i in 0 until bytes) out.write(v ushr (8 * i))
        }
        fun text(value: Any?) {
            val b = (value as? String ?: "").toByteArray(Charsets.UTF_8)
            for (i in 0 until 4) out.write(b.size ushr (8 * i))
            out.write(b)
        }
        int(request["network_id"], 1)
        int(request["protocol_version"], 1)
        int(request["message_id"] ?: TRANSFER.toDouble(), 2)
        int(request["service_id"] ?: 2.0, 2)
        key(body["from"] as? String ?: throw LedgerException("missing from"))
        key(body["to"] as? String ?: throw LedgerException("missing to"))
        if ((body["amount"] as? String)?.toBigIntegerOrNull() == null) throw LedgerException("amount must be a whole number")
        listOf("from", "to", "amount", "seed").forEach { text(body[it]) }
        val assets = (body["assets"] as? List<*>).orEmpty()
        int(assets.size.toDouble(), 4)
        assets.forEach {
            val asset = it as? Map<*, *> ?: throw LedgerException("bad asset")
            if ((asset["amount"] as? String)?.toIntOrNull() == null) throw LedgerException("asset amount must be a whole number")
            text(asset["id"]); text(asset["amount"])
        }
        text(body["data_info"])
        return out.toByteArray()
    }

    private fun verify(publicKey: String, message: ByteArray, signature: ByteArray): Boolean = try {
        val spec = X509EncodedKeySpec(unhex(ED25519_X509_PREFIX + publicKey))
        val verifier = Signature.getInstance("Ed25519")
        verifier.initVerify(KeyFactory.getInstance("Ed25519").generatePublic(spec))
        verifier.update(message)
        signature.size == 64 && verifier.verify(signature)
    } catch (e: Exception) {
        false
    }

    private fun envelope(request: Map<*, *>) = mapOf(
        "message_id" to ((request["message_id"] as? Double)?.toInt() ?: TRANSFER),
        "network_id" to ((request["network_id"] as? Double)?.toInt() ?: 0),
        "protocol_version" to ((request["protocol_version"] as? Double)?.toInt() ?: 0),
        "service_id" to ((request["service_id"] as? Double)?.toInt() ?: 2),
        "signature" to request["signature"]
    )

    private fun created(tx: Tx) = Instant.ofEpochSecond(chain.time(tx.height)).toString()

    /** A wallet key: 64 lower-case hex digits (the Ed25519 public key). */
    private fun key(publicKey: String): String {
        if (!publicKey.matches(Regex("^[0-9a-fA-F]{64}$"))) throw LedgerException("invalid public key: $publicKey")
        return publicKey.toLowerCase()
    }

    companion object {
        const val TRANSFER = 200

        /** DER prefix that makes a raw 32-byte Ed25519 public key an X.509 SubjectPublicKeyInfo. */
        const val ED25519_X509_PREFIX = "302a300506032b6570032100"
    }
}

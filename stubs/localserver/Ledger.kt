// Stands in for the shared state of the chain and market servers (block height and time, market prices and
// volumes) behind LocalChainServer.
package localserver

import java.math.BigDecimal
import java.math.BigInteger
import java.math.MathContext
import java.math.RoundingMode
import java.security.MessageDigest

/** One chain of blocks shared by the Bitcoin, Ethereum and DMC ledgers: each accepted transaction gets a block. */
internal class Chain {
    private val hashes = mutableListOf(sha256("genesis".toByteArray()))
    private val times = mutableListOf(nowSeconds())

    val height: Long get() = (hashes.size - 1).toLong()

    /** Adds a block and returns its height. */
    fun mine(): Long {
        times.add(maxOf(nowSeconds(), times.last()))
        hashes.add(sha256(hashes.last() + longBytes(hashes.size.toLong())))
        return height
    }

    fun time(height: Long): Long = times[height.toInt()]
    fun hash(height: Long): ByteArray = hashes[height.toInt()]
    fun confirmations(height: Long): Long = this.height - height + 1
}

/** USD prices set by the seeding calls, and the volume the ledgers move, per ticker. */
internal class Market(private val chain: Chain) {
    private class Asset(var name: String?, val prices: MutableList<Pair<Long, BigDecimal>> = mutableListOf())

    private val assets = LinkedHashMap<String, Asset>()
    private val volumes = HashMap<String, MutableList<Pair<Long, BigDecimal>>>()

    fun setPrice(symbol: String, price: BigDecimal, name: String?) {
        val asset = assets.getOrPut(symbol.toUpperCase()) { Asset(name) }
        if (name != null) asset.name = name
        asset.prices.add(nowSeconds() to price)
    }

    /** Records [amount] (whole coins) of [symbol] moved now. */
    fun recordVolume(symbol: String, amount: BigDecimal) {
        volumes.getOrPut(symbol.toUpperCase()) { mutableListOf() }.add(chain.time(chain.height) to amount)
    }

    fun coinCapAssets(limit: Int, offset: Int, supplyOf: (String) -> BigDecimal?): Map<String, Any?> {
        val dayAgo = nowSeconds() - DAY
        val rows = assets.map { (symbol, asset) ->
            val price = asset.prices.last().second
            // the price a day ago is the last one set before then, else the first one set
            val before = asset.prices.lastOrNull { it.first <= dayAgo }?.second ?: asset.prices.first().second
            val change = if (before.signum() == 0) BigDecimal.ZERO
            else (price - before).multiply(BigDecimal(100)).divide(before, MathContext.DECIMAL64)
            val day = asset.prices.filter { it.first > dayAgo }.map { it.second }.ifEmpty { listOf(price) }
            val vwap = day.fold(BigDecimal.ZERO, BigDecimal::add).divide(BigDecimal(day.size), MathContext.DECIMAL64)
            val volume = volumes[symbol].orEmpty().filter { it.first > dayAgo }.fold(BigDecimal.ZERO) { a, v -> a + v.second }
            val supply = supplyOf(symbol)
            mapOf(
                "id" to (asset.name ?: symbol).toLowerCase().replace(' ', '-'),
                "symbol" to symbol,
                "name" to (asset.name ?: symbol),
                "supply" to supply?.stripTrailingZeros()?.toPlainString(),
                "maxSupply" to null,
                "marketCapUsd" to supply?.multiply(price)?.plain(),
                "volumeUsd24Hr" to volume.multiply(price).plain(),
                "priceUsd" to price.plain(),
                "changePercent24Hr" to change.plain(),
                "vwap24Hr" to vwap.plain()
            )
        }.sortedByDescending { (it["marketCapUsd"] as String?)?.toBigDecimal() ?: BigDecimal.ZERO }
        val page = rows.mapIndexed { i, row -> row + ("rank" to (i + 1).toString()) }.drop(offset).take(limit)
        return mapOf("data" to page, "timestamp" to System.currentTimeMillis())
    }

    private fun BigDecimal.plain() = setScale(maxOf(scale(), 0).coerceAtMost(16), RoundingMode.HALF_EVEN).stripTrailingZeros().toPlainString()

    companion object {
        const val DAY = 24 * 60 * 60L
    }
}

internal fun nowSeconds() = System.currentTimeMillis() / 1000

internal fun sha256(bytes: ByteArray): ByteArray = MessageDigest.getInstance("SHA-256").digest(bytes)

internal fun longBytes(value: Long) = ByteArray(8) { (value ushr (8 * (7 - it))).toByte() }

internal fun hex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }

internal fun unhex(text: String): ByteArray {
    val s = text.removePrefix("0x").removePrefix("0X")
    if (s.length % 2 != 0 || s.any { Character.digit(it, 16) < 0 }) throw LedgerException("not hex: $text")
    return ByteArray(s.length / 2) { ((Character.digit(s[2 * it], 16) shl 4) + Character.digit(s[2 * it + 1], 16)).toByte() }
}

/** Whole coins from base units: 150000000 with 8 decimals is 1.5. */
internal fun coins(units: BigInteger, decimals: Int): BigDecimal = BigDecimal(units, decimals)

// Stands in for the chain and market servers the app's REST interfaces call: the DMarket explorer, BitPay /
// BlockExplorer (insight), SmartBit, blockchain.info, BitGo, Etherchain, Etherscan, MyEtherApi and Infura (Ethereum
// JSON-RPC), TrustWallet and CoinCap. One in-process HTTP server on 127.0.0.1 over one ledger (Ledger.kt,
// BitcoinLedger.kt, EthereumLedger.kt, DmcLedger.kt); tests and the start command create it and seed it.
package localserver

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.math.BigDecimal
import java.math.BigInteger
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Each API sits under its own first path segment: http://127.0.0.1:<port>/<api>/ with <api> one of [APIS].
 * Paths written with a leading slash in the app's interfaces arrive without that segment; both forms are served,
 * since with the segment dropped every path is still unique (BitPay and BlockExplorer share one form).
 */
class LocalChainServer @JvmOverloads constructor(private val requestedPort: Int = DEFAULT_PORT) {

    private val chain = Chain()
    private val market = Market(chain)
    private val btc = BitcoinLedger(chain, market)
    private val eth = EthereumLedger(chain, market)
    private val dmc = DmcLedger(chain, market)
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** The port actually bound (differs from the one given only when that was 0). */
    val port: Int get() = server?.address?.port ?: requestedPort

    fun baseUrl(api: String): String = "http://$HOST:$port/$api/"

    @Synchronized
    fun start(): LocalChainServer {
        if (server != null) return this
        val http = HttpServer.create(InetSocketAddress(InetAddress.getByName(HOST), requestedPort), 0)
        val pool = Executors.newCachedThreadPool { r -> Thread(r, "local-chain-server").apply { isDaemon = true } }
        http.executor = pool
        http.createContext("/") { exchange -> serve(exchange) }
        http.start()
        server = http
        executor = pool
        return this
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    // ---- seeds: data the test or the start command gives ----

    /** Pays [sats] to a Bitcoin address in a new block; returns the txid. */
    fun fundBtc(address: String, sats: Long): String = synchronized(chain) { btc.fund(address, sats) }

    /** Pays [wei] to an Ethereum address in a new block; returns the transaction hash. */
    fun fundEth(address: String, wei: BigInteger): String = synchronized(chain) { eth.fund(address, wei) }

    /** Serves an ERC-20 contract at [contract] (balanceOf, transfer, decimals, symbol, name). */
    fun registerToken(contract: String, name: String, symbol: String, decimals: Int) =
        synchronized(chain) { eth.registerToken(contract, name, symbol, decimals) }

    /** Mints [amount] raw units of the token at [contract] to [address]; returns the transaction hash. */
    fun fundToken(contract: String, address: String, amount: BigInteger): String =
        synchronized(chain) { eth.mint(contract, address, amount) }

    /** Credits a DMC wallet (public key hex) with [amount] base units (8 decimals). */
    fun fundDmc(publicKey: String, amount: BigInteger) = synchronized(chain) { dmc.fund(publicKey, amount) }

    /** Gives [count] of item [assetId] to a DMC wallet; title, game and image describe the item. */
    @JvmOverloads
    fun giveItem(
        publicKey: String,
        assetId: String,
        count: Int = 1,
        title: String? = null,
        gameTitle: String? = null,
        imageUrl: String? = null
    ) = synchronized(chain) { dmc.giveItem(publicKey, assetId, count, title, gameTitle, imageUrl) }

    /** Sets the USD price of [symbol] now; the 24 h change comes from the prices set before. */
    @JvmOverloads
    fun setUsdPrice(symbol: String, price: BigDecimal, name: String? = null) =
        synchronized(chain) { market.setPrice(symbol, price, name) }

    /** Lowest Bitcoin fee rate the fee estimate gives, in satoshi per kB. */
    fun setBtcFeeFloor(satoshiPerKb: Long) = synchronized(chain) { btc.feeFloorPerKb = satoshiPerKb }

    /** Lowest gas price the gas price answers give, in wei. */
    fun setEthGasPriceFloor(wei: BigInteger) = synchronized(chain) { eth.gasPriceFloor = wei }

    /** Adds empty blocks, so earlier transactions gain confirmations. */
    fun mineBlocks(count: Int) = synchronized(chain) { repeat(count) { chain.mine() } }

    // ---- reads ----

    fun btcBalance(address: String): Long = synchronized(chain) { btc.balance(address) }
    fun ethBalance(address: String): BigInteger = synchronized(chain) { eth.balance(address) }
    fun ethNonce(address: String): BigInteger = synchronized(chain) { eth.nonce(address) }
    fun tokenBalance(contract: String, address: String): BigInteger =
        synchronized(chain) { eth.tokenBalance(contract, address) }
    fun dmcBalance(publicKey: String): BigInteger = synchronized(chain) { dmc.balance(publicKey) }
    fun dmcItems(publicKey: String): Map<String, Int> = synchronized(chain) { dmc.items(publicKey) }
    val height: Long get() = synchronized(chain) { chain.height }

    // ---- HTTP ----

    private fun serve(exchange: HttpExchange) {
        val reply = try {
            val request = Request(exchange)
            synchronized(chain) { route(request) }
        } catch (e: LedgerException) {
            Reply(e.status, json(mapOf("error" to e.message)))
        } catch (e: Exception) {
            Reply(400, json(mapOf("error" to (e.message ?: e.javaClass.simpleName))))
        }
        val bytes = reply.body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(r: Request): Reply {
        val p = r.segments
        val get = r.method == "GET"
        val post = r.method == "POST"
        fun at(vararg parts: String?) = p.size == parts.size && parts.indices.all { parts[it] == null || parts[it] == p[it] }
        return when {
            // Etherscan: GET api?module=..&action=..
            get && at("api") -> ok(eth.etherscan(r.query))
            // insight (BitPay, BlockExplorer)
            get && at("api", "addrs", null, "utxo") -> ok(btc.insightUtxos(addresses(p[2])))
            get && at("api", "addrs", null, "txs") ->
                ok(btc.insightTxs(addresses(p[2]), r.int("from") ?: 0, r.int("to") ?: 10))
            post && at("api", "tx", "send") -> ok(mapOf("txid" to btc.push(r.form()["rawtx"] ?: missing("rawtx"))))
            // BitGo
            get && at("api", "v1", "tx", "fee") -> ok(btc.feeEstimate(r.int("numBlocks") ?: 2))
            // Etherchain
            get && at("api", "gasPriceOracle") -> ok(eth.gasPriceOracle())
            // DMarket explorer
            get && at("api", "wallets", null) -> ok(dmc.wallet(p[2]))
            get && at("api", "wallets", null, "assets") -> ok(dmc.assets(p[2], r.int("skip") ?: 0, r.int("limit") ?: 20))
            get && at("api", "wallets", null, "transactions") ->
                ok(dmc.transactions(p[2], r.int("skip") ?: 0, r.int("limit") ?: 20))
            post && at("api", "transactions") -> ok(mapOf("Ok" to mapOf("Ok" to mapOf("tx_hash" to dmc.submit(r.jsonObject())))))
            get && at("api", "transactions", null) -> ok(dmc.transaction(p[2]))
            get && at("api", "assets", null, "info") -> ok(dmc.assetInfo(p[2]))
            post && at("hex", "transactions") -> ok(mapOf("Ok" to mapOf("hex" to dmc.unsignedHex(r.jsonObject()))))
            // blockchain.info
            get && at("balance") -> ok(btc.balances(addresses(r.query["active"] ?: missing("active"))))
            post && at("pushtx") -> Reply(200, "Transaction Submitted " + btc.push(r.form()["tx"] ?: missing("tx")), TEXT)
            // SmartBit
            get && at("v1", "blockchain", "address", null) -> ok(btc.smartBitBalances(addresses(p[3])))
            get && at("v1", "blockchain", "address", null, "unspent") -> ok(btc.smartBitUtxos(addresses(p[3])))
            post && at("v1", "blockchain", "pushtx") ->
                ok(mapOf("success" to true, "txid" to btc.push(r.jsonObject()["hex"] as? String ?: missing("hex"))))
            // TrustWallet
            get && at("tokens") -> ok(eth.trustWalletTokens(r.query["address"] ?: missing("address")))
            // CoinCap
            get && at("v2", "assets") -> ok(market.coinCapAssets(r.int("limit") ?: 100, r.int("offset") ?: 0, ::supplyOf))
            // Ethereum JSON-RPC: Infura POST v3/{key}, MyEtherApi POST {network}
            post && (at("v3", null) || p.size <= 1) -> ok(rpc(r.json()))
            else -> throw LedgerException("no such endpoint: ${r.method} /${p.joinToString("/")}", 404)
        }
    }

    private fun rpc(body: Any?): Any? = when (body) {
        is List<*> -> body.map { rpcOne(it as? Map<*, *> ?: emptyMap<Any, Any>()) }
        is Map<*, *> -> rpcOne(body)
        else -> throw LedgerException("not a JSON-RPC request")
    }

    private fun rpcOne(call: Map<*, *>): Map<String, Any?> {
        val id = (call["id"] as? Double)?.toLong() ?: call["id"]
        return try {
            mapOf("id" to id, "jsonrpc" to "2.0", "result" to eth.rpc(call["method"] as? String ?: "", call["params"] as? List<*> ?: emptyList<Any>()))
        } catch (e: LedgerException) {
            mapOf("id" to id, "jsonrpc" to "2.0", "error" to mapOf("code" to e.rpcCode, "message" to e.message))
        }
    }

    /** Coins in existence per ticker, for CoinCap's supply and market cap. */
    private fun supplyOf(symbol: String): BigDecimal? = when (symbol.toUpperCase()) {
        "BTC" -> BigDecimal.valueOf(btc.supply(), 8)
        "ETH" -> BigDecimal(eth.supply(), 18)
        // the DMC coin on the explorer and its ERC-20 token share the ticker
        "DMT" -> BigDecimal(dmc.supply(), 8) + (eth.tokenSupply(symbol) ?: BigDecimal.ZERO)
        else -> eth.tokenSupply(symbol)
    }

    private fun addresses(composed: String) = composed.split(',', '|').map { it.trim() }.filter { it.isNotEmpty() }

    private fun ok(value: Any?) = Reply(200, json(value))

    private fun missing(name: String): Nothing = throw LedgerException("missing $name")

    private class Reply(val status: Int, val body: String, val contentType: String = JSON)

    private class Request(exchange: HttpExchange) {
        val method: String = exchange.requestMethod.toUpperCase()
        val segments: List<String>
        val query: Map<String, String> = decodeForm(exchange.requestURI.rawQuery ?: "")
        val body: String = exchange.requestBody.use { it.readBytes() }.toString(Charsets.UTF_8)

        init {
            val parts = (exchange.requestURI.rawPath ?: "/").split('/').filter { it.isNotEmpty() }
                .map { URLDecoder.decode(it.replace("+", "%2B"), "UTF-8") }
            segments = if (parts.firstOrNull() in APIS) parts.drop(1) else parts
        }

        fun int(name: String): Int? = query[name]?.toIntOrNull()
        fun form(): Map<String, String> = decodeForm(body)
        fun json(): Any? = ANY.fromJson(body)
        fun jsonObject(): Map<*, *> = json() as? Map<*, *> ?: throw LedgerException("expected a JSON object")
    }

    companion object {
        const val DEFAULT_PORT = 18545
        const val HOST = "127.0.0.1"
        val APIS = listOf(
            "bitpay", "blockexplorer", "smartbit", "blockchaininfo", "bitgo", "etherchain", "etherscan",
            "myetherapi", "infura", "trustwallet", "coincap", "explorer"
        )
        private const val JSON = "application/json; charset=utf-8"
        private const val TEXT = "text/plain; charset=utf-8"
        private val ANY = Moshi.Builder().build().adapter(Any::class.java).serializeNulls()

        internal fun json(value: Any?): String = ANY.toJson(value)

        private fun decodeForm(text: String): Map<String, String> = text.split('&').filter { it.isNotEmpty() }
            .associate {
                val i = it.indexOf('=')
                if (i < 0) URLDecoder.decode(it, "UTF-8") to ""
                else URLDecoder.decode(it.substring(0, i), "UTF-8") to URLDecoder.decode(it.substring(i + 1), "UTF-8")
            }

        /** Starts a server on [port] (default 18545) until the process ends. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = LocalChainServer(args.firstOrNull()?.toInt() ?: DEFAULT_PORT).start()
            println("local chain server on ${server.baseUrl("<api>")}")
        }
    }
}

/** A request the ledger refuses; [status] is the HTTP status, [rpcCode] the JSON-RPC error code. */
class LedgerException(message: String, val status: Int = 400, val rpcCode: Int = -32000) : Exception(message)

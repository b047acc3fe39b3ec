/*
 * Checks Ethereum, token and Bitcoin transfers end to end. setUp starts the local chain server on
 * its fixed port, builds the app's component through StartDriver, restores the wallet from PHRASE
 * with PASSWORD, and takes the component's SyncApi. Each test funds addresses on the server, reads
 * fees, rates and balances back through SyncApi, and sends through send or finish. It then checks
 * both the server's ledger and the app's history. The io and finish helpers run every Rx call on
 * the io scheduler with a 30-second timeout and block the test thread for the result.
 */
package com.garvetor.dmarketwallet.sync

import android.content.Context
import com.garvetor.dmarketwallet.StartDriver
import com.garvetor.dmarketwallet.asset.TransactionStatus
import com.garvetor.dmarketwallet.asset.WalletTransaction
import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.asset.coin.SyncMode
import com.garvetor.dmarketwallet.di.*
import com.garvetor.dmarketwallet.exchange.fee.GasFeeData
import com.garvetor.dmarketwallet.exchange.fee.SatoshiFeeData
import com.garvetor.dmarketwallet.wallet.WalletController
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers.io
import java.math.BigDecimal
import java.math.BigInteger
import java.net.BindException
import java.util.concurrent.TimeUnit
import localserver.LocalChainServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Transfers through the app's SyncApi and asset operators, as the app's own DaggerAppComponent wires them with
 * the rest.xml URLs, against the local chain server: a wallet restored from the BIP39 test phrase signs,
 * the server moves the coins, and the app's history, fees and rates come back from it.
 */
@RunWith(RobolectricTestRunner::class)
class ChainTransferTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = LocalChainServer(LocalChainServer.DEFAULT_PORT)
    private lateinit var wallet: WalletController
    private lateinit var sync: SyncApi
    private lateinit var ethAddress: String
    /**
     * Lazy because wallet is only set in setUp. The asset is looked up by CoinNetworkConfig's DMT
     * contract address, and the cast fails unless it is an ERC-20 asset type.
     */
    private val dmt by lazy { wallet.findAsset(CoinNetworkConfig().getDmtContractAddress(context)) as AssetType.Erc20AssetType }

    @Before
    fun setUp() {
        startServer()
        val component = StartDriver.appComponent()
        wallet = StartDriver.restoreWallet(PASSWORD, PHRASE, component)
        // Takes the component's binding named syncApiProvider; every test call goes through this
        // one instance.
        sync = StartDriver.binding(component, "syncApiProvider")
        ethAddress = wallet.fetchAddress(AssetType.EthereumAssetType.name)
    }

    @After
    fun tearDown() = server.stop()

    /** The rest.xml URLs name port 18545; another test run on this machine may hold it for a while. */
    private fun startServer() {
        // Tries to bind every 250 ms for up to 180 seconds, then rethrows the last BindException.
        val deadline = System.currentTimeMillis() + 180_000
        while (true) {
            try {
                server.start()
                return
            } catch (e: BindException) {
                if (System.currentTimeMillis() > deadline) throw e
                Thread.sleep(250)
            }
        }
    }

    @Test
    fun etherTransferMovesTheBalanceAndShowsInHistory() {
        server.fundEth(ethAddress, ether("1"))
        server.setEthGasPriceFloor(gwei(3))
        server.setUsdPrice("ETH", BigDecimal("2000"))
        // With a gas price floor of 3 gwei on the server, the app's default gas price must read
        // back as 3.
        val fee = io { sync.getFeeData(AssetType.EthereumAssetType) } as GasFeeData
        assertEquals(BigInteger.valueOf(3), fee.gasGweiDefault)
        // compareTo is used rather than equals, because BigDecimal equals also compares scale, so
        // 2000 and 2000.00 would differ.
        assertEquals(0, BigDecimal("2000").compareTo(io { sync.fetchExchangeRate(AssetType.EthereumAssetType) }.usdRate))
        assertEquals(0, BigDecimal.ONE.compareTo(io { sync.fetchBalance(AssetType.EthereumAssetType) }))

        // send returns null when the transfer completes. The gas limit is the app's default and
        // the price is 3 gwei.
        assertNull(send(AssetType.EthereumAssetType, RECIPIENT, BigDecimal("0.25"), fee.gasLimitDefault, gwei(3)))

        assertEquals(ether("0.25"), server.ethBalance(RECIPIENT))
        // The sender pays the amount plus the full gas limit × price. With a limit of 21,000, for
        // example, 0.75 ether − 63,000 gwei would remain.
        val left = ether("0.75") - fee.gasLimitDefault * gwei(3)
        assertEquals(left, server.ethBalance(ethAddress))
        // BigDecimal(left, 18) turns wei into ether, the unit fetchBalance returns.
        assertEquals(0, BigDecimal(left, 18).compareTo(io { sync.fetchBalance(AssetType.EthereumAssetType) }))
        // single() fails unless the history holds exactly one SENT entry.
        val sent = history(AssetType.EthereumAssetType).single { it.status == TransactionStatus.SENT }
        assertEquals(0, BigDecimal("0.25").compareTo(sent.amount))
        // The addresses are compared ignoring case, so an address stored in another letter case
        // still matches.
        assertTrue(RECIPIENT.equals(sent.to, ignoreCase = true))
    }

    @Test
    fun tokenTransferMovesTheTokenBalanceAndShowsInHistory() {
        // Registers the token with the name, ticker and scale the app's asset carries, so the
        // server and the app count units the same way.
        server.registerToken(dmt.contractAddress, dmt.displayName, dmt.ticker, dmt.scale)
        // 1,000,000,000 base units. The later checks read 2.5 tokens as 250,000,000 units and 7.5
        // tokens left, which holds with a scale of 8.
        server.fundToken(dmt.contractAddress, ethAddress, BigInteger.valueOf(10_0000_0000))
        // A token transfer still pays gas in ether, so the sender also gets 0.1 ether.
        server.fundEth(ethAddress, ether("0.1"))
        server.setUsdPrice("DMT", BigDecimal("0.5"))
        val fee = io { sync.getFeeData(dmt) } as GasFeeData
        assertEquals(BigInteger.valueOf(60_000), fee.gasLimitDefault)
        assertEquals(0, BigDecimal("0.5").compareTo(io { sync.fetchExchangeRate(dmt) }.usdRate))

        // The fee's default price in gwei is converted to wei for sendCurrency.
        assertNull(send(dmt, RECIPIENT, BigDecimal("2.5"), fee.gasLimitDefault, gwei(fee.gasGweiDefault.toLong())))

        assertEquals(BigInteger.valueOf(2_5000_0000), server.tokenBalance(dmt.contractAddress, RECIPIENT))
        assertEquals(0, BigDecimal("7.5").compareTo(io { sync.fetchBalance(dmt) }))
        val sent = history(dmt).single { it.status == TransactionStatus.SENT }
        assertEquals(0, BigDecimal("2.5").compareTo(sent.amount))
    }

    @Test
    fun bitcoinTransactionFromUnspentOutputsIsAccepted() {
        // Two outputs, on the phrase's legacy and compatibility addresses, total 110,000 satoshi;
        // fetchBalance shows this as 0.0011.
        server.fundBtc(BTC_LEGACY, 60_000)
        server.fundBtc(BTC_COMPATIBILITY, 50_000)
        server.setBtcFeeFloor(5_000)
        val fee = io { sync.getFeeData(AssetType.BitcoinAssetType) } as SatoshiFeeData
        assertEquals(BigInteger.valueOf(5), fee.feePerByte)
        assertEquals(0, BigDecimal("0.0011").compareTo(io { sync.fetchBalance(AssetType.BitcoinAssetType) }))

        val outputs = io { sync.getUnspentOutputs(AssetType.BitcoinAssetType) }
        // Neither output alone covers 80,000 satoshi (60,000 and 50,000), so calculateFee must
        // select both. It returns the fee in BTC and the chosen outputs.
        val (feeBtc, selected) = io { sync.calculateFee(AssetType.BitcoinAssetType, outputs, BigInteger.valueOf(80_000), fee.feePerByte) }
        assertEquals(2, selected.size)
        // toBigIntegerExact throws unless the fee is a whole number of satoshi.
        val satoshiFee = feeBtc.movePointRight(8).toBigIntegerExact()
        // The value loaded for the legacy mode goes to sendCurrency's change parameter.
        val change = io { wallet.loadPrivateKey(AssetType.BitcoinAssetType.name, SyncMode.LEGACY) }
        // Gives the password first and sends afterwards, the same order send follows.
        wallet.removeWallet(PASSWORD)
        assertNull(finish { sync.sendCurrency(AssetType.BitcoinAssetType, BTC_RECIPIENT, BigDecimal("0.0008"), change, null, null, selected, satoshiFee, null) })

        val sent = history(AssetType.BitcoinAssetType).single { it.status == TransactionStatus.SENT }
        assertEquals(0, BigDecimal("0.0008").compareTo(sent.amount))
        assertEquals(satoshiFee, sent.txFeeSatoshi)
        assertEquals(80_000L, server.btcBalance(BTC_RECIPIENT))
        // The expected remainder is 110,000 − 80,000 − fee; with a fee of 2,000 satoshi, for
        // example, 28,000 would remain.
        val left = 110_000L - 80_000L - satoshiFee.toLong()
        assertEquals(0, BigDecimal.valueOf(left, 8).compareTo(io { sync.fetchBalance(AssetType.BitcoinAssetType) }))
    }

    @Test
    fun transferAboveTheBalanceIsRefused() {
        server.fundEth(ethAddress, ether("0.1"))
        // 0.2 ether is sent against a 0.1 balance, with 21,000 gas at 1 gwei.
        val error = send(AssetType.EthereumAssetType, RECIPIENT, BigDecimal("0.2"), BigInteger.valueOf(21_000), gwei(1))
        // the node refuses the signed transaction on every connector, and the app reports its own error
        assertEquals("Cannot get Ethereum data", error?.message)
        // Both the balance and the nonce are unchanged, so the server accepted no transaction.
        assertEquals(ether("0.1"), server.ethBalance(ethAddress))
        assertEquals(BigInteger.ZERO, server.ethNonce(ethAddress))
    }

    /** An Ethereum or token transfer as the confirm step sends it: the password given, then the pending transfer sent. */
    private fun send(asset: AssetType, to: String, amount: BigDecimal, gasLimit: BigInteger, gasPriceWei: BigInteger): Throwable? {
        wallet.removeWallet(PASSWORD)
        // For account-based assets, the change, output and fee arguments of sendCurrency are null.
        return finish { sync.sendCurrency(asset, to, amount, null, gasLimit, gasPriceWei, null, null, null) }
    }

    /** The app's history read: the stored first page, once the sync that the first read starts has stored the server's list. */
    private fun history(asset: AssetType): List<WalletTransaction> {
        // The first read starts the sync; only the second read returns what that sync stored.
        readHistory(asset)
        return readHistory(asset)
    }

    /** One read of the first page, waiting for the sync it starts to end. */
    private fun readHistory(asset: AssetType): List<WalletTransaction> {
        // Subscribes to the status before the read starts the sync, so the end of that sync is not
        // missed. cache() keeps the first status that is not IN_PROGRESS for the blockingGet
        // below.
        val synced = sync.observeStatus().filter { it != SyncStatus.IN_PROGRESS }.firstOrError().cache()
        // The empty subscriber starts the cached stream now and ignores errors until blockingGet
        // reports them.
        synced.subscribe({}, {})
        // Keeps only the first element of the pair that fetchTransactions returns.
        val page = io { sync.fetchTransactions(asset, 0, 20) }.first
        // Blocks for up to 20 seconds until the sync ends. The page returned is the one read
        // before it ended.
        synced.timeout(20, TimeUnit.SECONDS).blockingGet()
        return page
    }

    /**
     * defer creates the Single only on subscription, so the call itself runs on the io scheduler
     * and not on the test thread.
     */
    private fun <T> io(single: () -> Single<T>): T = Single.defer(single).subscribeOn(io()).timeout(30, TimeUnit.SECONDS).blockingGet()

    /** Runs the work off the main thread; the error it ends with, or null. */
    private fun finish(work: () -> Completable): Throwable? = Completable.defer(work).subscribeOn(io()).timeout(30, TimeUnit.SECONDS).blockingGet()

    /**
     * For example, ether("0.25") is 250,000,000,000,000,000 wei; toBigIntegerExact throws if the
     * value has more than 18 decimals.
     */
    private fun ether(value: String) = BigDecimal(value).movePointRight(18).toBigIntegerExact()

    /**
     * For example, gwei(3) is 3,000,000,000 wei.
     */
    private fun gwei(value: Long) = BigInteger.valueOf(value).multiply(BigInteger.TEN.pow(9))

    private companion object {
        const val PHRASE = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about"
        const val PASSWORD = "Password1"
        const val RECIPIENT = "0x00000000000000000000000000000000000000bb"
        // BIP44 and BIP49 receive addresses at index 0 of the phrase (see KeyDerivationVectorsTest)
        const val BTC_LEGACY = "1LqBGSKuX5yYUonjxT5qGfpUsXKYYWeabA"
        const val BTC_COMPATIBILITY = "37VucYSaXLCAsxYyAPfbSi9eh4iEcbShgf"
        const val BTC_RECIPIENT = "1BoatSLRHtKNngkdXEeobR76b53LETtpyT"
    }
}

package com.garvetor.dmarketwallet.sync

import android.content.Context
import com.garvetor.dmarketwallet.api.ExchangeApiFactory
import com.garvetor.dmarketwallet.asset.TransactionStatus
import com.garvetor.dmarketwallet.asset.WalletTransaction
import com.garvetor.dmarketwallet.asset.coin.AssetRepository
import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.asset.coin.SyncMode
import com.garvetor.dmarketwallet.asset.coin.SyncServiceFactory
import com.garvetor.dmarketwallet.auth.AuthApiFactory
import com.garvetor.dmarketwallet.auth.SessionSource
import com.garvetor.dmarketwallet.bitcoin.transactions.AssetOperator
import com.garvetor.dmarketwallet.bitcoin.transactions.BtcRepositoryImpl
import com.garvetor.dmarketwallet.bitcoin.transactions.EthereumRepository
import com.garvetor.dmarketwallet.bitcoin.transactions.EtherscanSyncFactory
import com.garvetor.dmarketwallet.bitcoin.transactions.EtherscanTransactionFactory
import com.garvetor.dmarketwallet.bitcoin.transactions.ExplorerSyncFactory
import com.garvetor.dmarketwallet.bitcoin.transactions.ExplorerWalletRepository
import com.garvetor.dmarketwallet.bitcoin.transactions.NoArgTransactionFactory
import com.garvetor.dmarketwallet.bitcoin.transactions.TransactionSyncFactory
import com.garvetor.dmarketwallet.bitcoin.transactions.TransactionSyncMapFactory
import com.garvetor.dmarketwallet.bitcoin.transactions.UnsupportedAssetOperator
import com.garvetor.dmarketwallet.di.*
import com.garvetor.dmarketwallet.di.session.SessionStoreFactory
import com.garvetor.dmarketwallet.domain.asset.keys.BaseKeysManager
import com.garvetor.dmarketwallet.domain.asset.keys.BitcoinKeysManager
import com.garvetor.dmarketwallet.domain.asset.keys.EthereumKeyGenerator
import com.garvetor.dmarketwallet.domain.asset.keys.KeyDataFactory
import com.garvetor.dmarketwallet.domain.asset.keys.KeyHolderFactory
import com.garvetor.dmarketwallet.domain.asset.keys.KeyRegistryFactory
import com.garvetor.dmarketwallet.domain.asset.keys.StringKeyFactory
import com.garvetor.dmarketwallet.domain.asset.keys.TweetNaClKeysManager
import com.garvetor.dmarketwallet.domain.asset.keys.TweetNaClKeysManagerFactory
import com.garvetor.dmarketwallet.domain.asset.keys.UnsupportedAssetKeyGenerator
import com.garvetor.dmarketwallet.domain.database.firebase.FirebaseRemoteDatabaseStorage_Factory
import com.garvetor.dmarketwallet.domain.database.room.RoomDatabaseStorage_Factory
import com.garvetor.dmarketwallet.domain.rest.ethereum.infura.InfuraApiFactory
import com.garvetor.dmarketwallet.domain.rest.ethereum.myetherapi.MyEtherApiFactory
import com.garvetor.dmarketwallet.exchange.fee.BitGoFeeProvider
import com.garvetor.dmarketwallet.exchange.fee.BitGoSyncFactory
import com.garvetor.dmarketwallet.exchange.fee.EtherchainStateFactory
import com.garvetor.dmarketwallet.exchange.fee.EtherchainSyncerFactory
import com.garvetor.dmarketwallet.exchange.fee.FeeData
import com.garvetor.dmarketwallet.exchange.fee.FeeDataProvider
import com.garvetor.dmarketwallet.exchange.fee.GasFeeData
import com.garvetor.dmarketwallet.exchange.fee.GasFeeLoader
import com.garvetor.dmarketwallet.exchange.fee.NoArgSyncFactory
import com.garvetor.dmarketwallet.exchange.fee.SatoshiFeeData
import com.garvetor.dmarketwallet.exchange.fee.SyncProviderMapFactory
import com.garvetor.dmarketwallet.exchange.fee.ZeroFeeProvider
import com.garvetor.dmarketwallet.exchange.rates.CoinRateSourceFactory
import com.garvetor.dmarketwallet.fingerprint.SessionRepositoryFactory
import com.garvetor.dmarketwallet.remoteconfig.AccountFactory
import com.garvetor.dmarketwallet.remoteconfig.AccountInfo
import com.garvetor.dmarketwallet.exchange.rates.CoinRateSource
import com.garvetor.dmarketwallet.secrets.KeyValueStore
import com.garvetor.dmarketwallet.secrets.SettingsStore
import com.garvetor.dmarketwallet.db.WalletDao2
import com.garvetor.dmarketwallet.db.AssetDao2
import com.garvetor.dmarketwallet.secrets.PreferencesFactory
import com.garvetor.dmarketwallet.secrets.SettingsStoreFactory
import com.garvetor.dmarketwallet.settings.DatabaseFactory
import com.garvetor.dmarketwallet.wallet.WalletController
import com.garvetor.dmarketwallet.wallet.WalletManagerFactory
import com.garvetor.dmarketwallet.wallet.WalletStorageFactory
import com.garvetor.dmarketwallet.wallet.WalletType
import com.orhanobut.hawk.Hawk
import dagger.internal.DoubleCheck
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers.io
import java.math.BigDecimal
import java.math.BigInteger
import java.net.BindException
import java.util.concurrent.TimeUnit
import javax.inject.Provider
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
import pm.gnosis.ethereum.rpc.EthereumRpcConnector

/**
 * Transfers through the app's SyncApi and asset operators, wired by the di/ factories and ApiModule with
 * the rest.xml URLs, against the local chain server: a wallet restored from the BIP39 test phrase signs,
 * the server moves the coins, and the app's history, fees and rates come back from it.
 */
@RunWith(RobolectricTestRunner::class)
class ChainTransferTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val contextProvider = Provider { context }
    private val server = LocalChainServer(LocalChainServer.DEFAULT_PORT)
    private lateinit var wallet: WalletController
    private lateinit var sync: SyncApi
    private lateinit var assets: Provider<AssetRepository>
    private lateinit var ethAddress: String
    private val dmt by lazy { wallet.findAsset(CoinNetworkConfig().getDmtContractAddress(context)) as AssetType.Erc20AssetType }

    @Before
    fun setUp() {
        startServer()
        Hawk.init(context).build()
        buildGraph()
        restoreWallet()
        ethAddress = wallet.fetchAddress(AssetType.EthereumAssetType.name)
    }

    @After
    fun tearDown() = server.stop()

    /** The rest.xml URLs name port 18545; another test run on this machine may hold it for a while. */
    private fun startServer() {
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
        val fee = io { sync.getFeeData(AssetType.EthereumAssetType) } as GasFeeData
        assertEquals(BigInteger.valueOf(3), fee.gasGweiDefault)
        assertEquals(0, BigDecimal("2000").compareTo(io { sync.fetchExchangeRate(AssetType.EthereumAssetType) }.usdRate))
        assertEquals(0, BigDecimal.ONE.compareTo(io { sync.fetchBalance(AssetType.EthereumAssetType) }))

        assertNull(send(AssetType.EthereumAssetType, RECIPIENT, BigDecimal("0.25"), fee.gasLimitDefault, gwei(3)))

        assertEquals(ether("0.25"), server.ethBalance(RECIPIENT))
        val left = ether("0.75") - fee.gasLimitDefault * gwei(3)
        assertEquals(left, server.ethBalance(ethAddress))
        assertEquals(0, BigDecimal(left, 18).compareTo(io { sync.fetchBalance(AssetType.EthereumAssetType) }))
        val sent = history(AssetType.EthereumAssetType).single { it.status == TransactionStatus.SENT }
        assertEquals(0, BigDecimal("0.25").compareTo(sent.amount))
        assertTrue(RECIPIENT.equals(sent.to, ignoreCase = true))
    }

    @Test
    fun tokenTransferMovesTheTokenBalanceAndShowsInHistory() {
        server.registerToken(dmt.contractAddress, dmt.displayName, dmt.ticker, dmt.scale)
        server.fundToken(dmt.contractAddress, ethAddress, BigInteger.valueOf(10_0000_0000))
        server.fundEth(ethAddress, ether("0.1"))
        server.setUsdPrice("DMT", BigDecimal("0.5"))
        val fee = io { sync.getFeeData(dmt) } as GasFeeData
        assertEquals(BigInteger.valueOf(60_000), fee.gasLimitDefault)
        assertEquals(0, BigDecimal("0.5").compareTo(io { sync.fetchExchangeRate(dmt) }.usdRate))

        assertNull(send(dmt, RECIPIENT, BigDecimal("2.5"), fee.gasLimitDefault, gwei(fee.gasGweiDefault.toLong())))

        assertEquals(BigInteger.valueOf(2_5000_0000), server.tokenBalance(dmt.contractAddress, RECIPIENT))
        assertEquals(0, BigDecimal("7.5").compareTo(io { sync.fetchBalance(dmt) }))
        val sent = history(dmt).single { it.status == TransactionStatus.SENT }
        assertEquals(0, BigDecimal("2.5").compareTo(sent.amount))
    }

    @Test
    fun bitcoinTransactionFromUnspentOutputsIsAccepted() {
        server.fundBtc(BTC_LEGACY, 60_000)
        server.fundBtc(BTC_COMPATIBILITY, 50_000)
        server.setBtcFeeFloor(5_000)
        val fee = io { sync.getFeeData(AssetType.BitcoinAssetType) } as SatoshiFeeData
        assertEquals(BigInteger.valueOf(5), fee.feePerByte)
        assertEquals(0, BigDecimal("0.0011").compareTo(io { sync.fetchBalance(AssetType.BitcoinAssetType) }))

        val outputs = io { sync.getUnspentOutputs(AssetType.BitcoinAssetType) }
        val (feeBtc, selected) = io { sync.calculateFee(AssetType.BitcoinAssetType, outputs, BigInteger.valueOf(80_000), fee.feePerByte) }
        assertEquals(2, selected.size)
        val satoshiFee = feeBtc.movePointRight(8).toBigIntegerExact()
        val change = io { wallet.loadPrivateKey(AssetType.BitcoinAssetType.name, SyncMode.LEGACY) }
        wallet.removeWallet(PASSWORD)
        assertNull(finish { sync.sendCurrency(AssetType.BitcoinAssetType, BTC_RECIPIENT, BigDecimal("0.0008"), change, null, null, selected, satoshiFee, null) })

        val sent = history(AssetType.BitcoinAssetType).single { it.status == TransactionStatus.SENT }
        assertEquals(0, BigDecimal("0.0008").compareTo(sent.amount))
        assertEquals(satoshiFee, sent.txFeeSatoshi)
        assertEquals(80_000L, server.btcBalance(BTC_RECIPIENT))
        val left = 110_000L - 80_000L - satoshiFee.toLong()
        assertEquals(0, BigDecimal.valueOf(left, 8).compareTo(io { sync.fetchBalance(AssetType.BitcoinAssetType) }))
    }

    @Test
    fun transferAboveTheBalanceIsRefused() {
        server.fundEth(ethAddress, ether("0.1"))
        val error = send(AssetType.EthereumAssetType, RECIPIENT, BigDecimal("0.2"), BigInteger.valueOf(21_000), gwei(1))
        // the node refuses the signed transaction on every connector, and the app reports its own error
        assertEquals("Cannot get Ethereum data", error?.message)
        assertEquals(ether("0.1"), server.ethBalance(ethAddress))
        assertEquals(BigInteger.ZERO, server.ethNonce(ethAddress))
    }

    /** An Ethereum or token transfer as the confirm step sends it: the password given, then the pending transfer sent. */
    private fun send(asset: AssetType, to: String, amount: BigDecimal, gasLimit: BigInteger, gasPriceWei: BigInteger): Throwable? {
        wallet.removeWallet(PASSWORD)
        return finish { sync.sendCurrency(asset, to, amount, null, gasLimit, gasPriceWei, null, null, null) }
    }

    /** The app's history read: the stored first page, once the sync that the first read starts has stored the server's list. */
    private fun history(asset: AssetType): List<WalletTransaction> {
        readHistory(asset)
        return readHistory(asset)
    }

    /** One read of the first page, waiting for the sync it starts to end. */
    private fun readHistory(asset: AssetType): List<WalletTransaction> {
        val synced = sync.observeStatus().filter { it != SyncStatus.IN_PROGRESS }.firstOrError().cache()
        synced.subscribe({}, {})
        val page = io { sync.fetchTransactions(asset, 0, 20) }.first
        synced.timeout(20, TimeUnit.SECONDS).blockingGet()
        return page
    }

    private fun <T> io(single: () -> Single<T>): T = Single.defer(single).subscribeOn(io()).timeout(30, TimeUnit.SECONDS).blockingGet()

    /** Runs the work off the main thread; the error it ends with, or null. */
    private fun finish(work: () -> Completable): Throwable? = Completable.defer(work).subscribeOn(io()).timeout(30, TimeUnit.SECONDS).blockingGet()

    private fun ether(value: String) = BigDecimal(value).movePointRight(18).toBigIntegerExact()

    private fun gwei(value: Long) = BigInteger.valueOf(value).multiply(BigInteger.TEN.pow(9))

    /** The restore flow: password, phrase, the paths of the app's own wallet type and a name, then the listed assets added (as WalletOperations.onStop does). */
    private fun restoreWallet() {
        wallet.removeWallet(PASSWORD)
        wallet.setPasscodeValue(PHRASE)
        wallet.setWalletLabel(context.getString(WalletType.DETERMINATE.address!!))
        wallet.setMnemonic(context.getString(WalletType.DETERMINATE.mnemonic!!))
        wallet.setCurrentWallet(context.getString(WalletType.DETERMINATE.wallet!!))
        wallet.setActiveAddress("Main")
        assertNull(finish { assets.get().getAssetDataList().flatMapCompletable { list -> wallet.addAssets(list.map { it.type }) } })
        assertNull(finish { wallet.resetWallets() })
    }

    /** What a binding of an interface to its implementation gives. */
    private fun <T> bind(provider: Provider<out T>): Provider<T> = Provider { provider.get() }

    private fun buildGraph() {
        val api = ApiModule()
        val coins = CoinNetworkConfig()
        val moshi = MoshiFactory.create(api)
        val builder = ProvideCoreFactory.create(api, WalletDatabaseFactory.create(api, WalletDatabaseBuilderFactory.create(api)), OkHttpBuilderFactory.create(api))
        val requestCount = ProvideAppIntFactory.create(api, contextProvider)
        val etherscanBuilder = ProvideCoreFactory.create(api,
            ProvideAppConfigFactory.create(api, contextProvider, requestCount, WalletDatabaseBuilderFactory.create(api)),
            ProvideOptionsFactory.create(api, requestCount))
        val etherscan = DoubleCheck.provider(Provider {
            api.provideEtherscanRestApi(api.provideEtherscanRetrofit(api.provideEtherscanBaseUrl(context), etherscanBuilder.get(), moshi.get()))
        })
        val infura = Provider { api.provideInfuraRestApi(api.provideInfuraRetrofit(api.provideInfuraBaseUrl(context), builder.get())) }
        val explorer = Provider { api.provideExplorerRestApi(api.provideExplorerRetrofit(api.provideExplorerBaseUrl(context), builder.get(), moshi.get())) }
        val bitGo = Provider { api.provideBitGoRestApi(api.provideBitGoRetrofit(api.provideBitGoBaseUrl(context), builder.get(), moshi.get())) }
        val bitPay = BitPayRestApiFactory.create(api, RetrofitFactory.create(api, Provider { api.provideBitPayBaseUrl(context) }, builder, moshi))
        val blockchainInfo = BlockchainInfoRestApiFactory.create(api, RetrofitWithMoshiFactory.create(api, BlockchainInfoBaseUrlFactory.create(api, contextProvider), builder, moshi))
        val smartBit = SmartBitRestApiFactory.create(api, RetrofitWithConverterFactory.create(api, SmartBitBaseUrlFactory.create(api, contextProvider), builder, moshi))
        val etherchain = ProvideEtherchainRestApiFactory.create(api, ProvideHttpClientFactory.create(api, ProvideAppStringFactory.create(api, contextProvider), builder, moshi))
        val trustWallet = ProvideTrustWalletApiFactory.create(api, ProvideRestClientFactory.create(api, TrustWalletBaseUrlFactory.create(api, contextProvider), builder, moshi))
        val coinCap = CoinCapRestApiFactory.create(api, RetrofitWithSerializerFactory.create(api, CoinCapBaseUrlFactory.create(api, contextProvider), builder, moshi))
        val myEtherApi = MyEtherApiRestApiFactory.create(api, RetrofitWithoutMoshiFactory.create(api, MyEtherApiBaseUrlFactory.create(api, contextProvider), builder))

        val account = bind<AccountInfo>(DoubleCheck.provider(AccountFactory.getInstance()))
        val rpc = Provider<Set<EthereumRpcConnector>> {
            linkedSetOf(MyEtherApiFactory.create(myEtherApi, MyEtherApiNetworkFactory.create(api, contextProvider)).get(),
                InfuraApiFactory.create(infura, account).get())
        }
        val rates = bind<CoinRateSource>(DoubleCheck.provider(CoinRateSourceFactory.create(coinCap)))

        val keyValues = bind<KeyValueStore>(DoubleCheck.provider(SettingsStoreFactory.create(contextProvider)))
        val secrets = bind<SettingsStore>(PreferencesFactory.getInstance())
        val room = DoubleCheck.provider(RoomDatabaseStorage_Factory.create(contextProvider, ProvideConfigTokenFactory.create(coins, contextProvider)))
        val database = bind<WalletDao2>(room)
        val remote = bind<AssetDao2>(DoubleCheck.provider(FirebaseRemoteDatabaseStorage_Factory.create()))
        assets = bind(DoubleCheck.provider(SyncServiceFactory.create(contextProvider, keyValues, database, remote, trustWallet, Provider { coins.getDmtContractAddress(context) })))
        val bitcoinKeys = KeyDataFactory.create(secrets, database,
            ProvideConfigNameFactory.create(coins, contextProvider), ProvideConfigTokenFactory.create(coins, contextProvider),
            ProvideConfigIntFactory.create(coins, contextProvider), ProvideConfigCountFactory.create(coins, contextProvider),
            Provider { coins.getBtcWifPrefix(context) }, ProvideConfigStringFactory.create(coins, contextProvider),
            Provider { coins.getBtcPublicVersion(context) })
        val keyManagers = mapOf<Class<out BaseKeysManager>, Provider<BaseKeysManager>>(
            BitcoinKeysManager::class.java to Provider { bitcoinKeys.get() },
            EthereumKeyGenerator::class.java to Provider { StringKeyFactory.create(Provider { coins.getEthOriginPath(context) }).get() },
            TweetNaClKeysManager::class.java to Provider { TweetNaClKeysManagerFactory.create().get() },
            UnsupportedAssetKeyGenerator::class.java to Provider { KeyHolderFactory.create().get() })
        val walletController = bind<WalletController>(DoubleCheck.provider(WalletManagerFactory.create(
            bind(DoubleCheck.provider(SessionStoreFactory.create(keyValues, database, secrets, assets, moshi))),
            bind(ExchangeApiFactory.getInstance()),
            bind(com.garvetor.dmarketwallet.auth.SessionRepositoryFactory.create(Provider<SessionSource> { AuthApiFactory.create(contextProvider).get() })),
            bind(DoubleCheck.provider(WalletStorageFactory.create(keyValues, secrets, database, assets))),
            bind(KeyRegistryFactory.create(Provider { keyManagers })),
            bind(SessionRepositoryFactory.create(contextProvider, secrets, bind(DatabaseFactory.create(contextProvider)))))))
        val operators = mapOf<Class<out AssetOperator>, Provider<AssetOperator>>(
            EthereumRepository::class.java to Provider { EtherscanSyncFactory.create(walletController, rates, etherscan, rpc, account).get() },
            BtcRepositoryImpl::class.java to Provider { TransactionSyncFactory.create(walletController, rates, blockchainInfo, bitPay, smartBit, database, account).get() },
            ExplorerWalletRepository::class.java to Provider { ExplorerSyncFactory.create(rates, explorer, walletController, account).get() },
            UnsupportedAssetOperator::class.java to Provider { NoArgTransactionFactory.getInstance().get() })
        val fees = mapOf<Class<out FeeDataProvider<out FeeData>>, Provider<FeeDataProvider<out FeeData>>>(
            BitGoFeeProvider::class.java to Provider { BitGoSyncFactory.create(bitGo).get() },
            GasFeeLoader.FixedGasLimitLoader::class.java to Provider { EtherchainSyncerFactory.create(etherchain, rpc).get() },
            GasFeeLoader.RemoteGasFeeLoader::class.java to Provider { EtherchainStateFactory.create(account, etherchain, rpc).get() },
            ZeroFeeProvider::class.java to Provider { NoArgSyncFactory.getInstance().get() })
        wallet = walletController.get()
        sync = SyncApiFactory.create(walletController,
            bind(TransactionSyncMapFactory.create(Provider { operators }, bind(EtherscanTransactionFactory.create(walletController, rates, etherscan, rpc, account)))),
            bind(SyncProviderMapFactory.create(Provider { fees })), database, remote).get()
    }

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

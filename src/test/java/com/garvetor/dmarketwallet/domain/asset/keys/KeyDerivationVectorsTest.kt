/*
 * Checks that the app's seed and key managers turn the fixed twelve-word phrase into the expected
 * BIP39 seed and the expected first Bitcoin and Ethereum addresses and keys. Every test wires its
 * managers by hand through the generated factories, with providers over one Robolectric context
 * and one CoinNetworkConfig. Bitcoin is checked two ways: from the seed at index 0, and from the
 * stored account public keys. The restored-wallet test instead goes through StartDriver and the
 * wallet controller. The seed is computed lazily and blocks on the io scheduler, so a test that
 * never touches it does not compute it.
 */
package com.garvetor.dmarketwallet.domain.asset.keys

import android.content.Context
import com.garvetor.dmarketwallet.StartDriver
import com.garvetor.dmarketwallet.asset.Wallet
import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.asset.coin.SyncMode
import com.garvetor.dmarketwallet.auth.AuthApiFactory
import com.garvetor.dmarketwallet.auth.SessionRepositoryFactory
import com.garvetor.dmarketwallet.auth.SessionSource
import com.garvetor.dmarketwallet.db.WalletDao2
import com.garvetor.dmarketwallet.di.CoinNetworkConfig
import com.garvetor.dmarketwallet.di.ProvideConfigCountFactory
import com.garvetor.dmarketwallet.di.ProvideConfigIntFactory
import com.garvetor.dmarketwallet.di.ProvideConfigNameFactory
import com.garvetor.dmarketwallet.di.ProvideConfigStringFactory
import com.garvetor.dmarketwallet.di.ProvideConfigTokenFactory
import com.garvetor.dmarketwallet.domain.database.room.RoomDatabaseStorage_Factory
import com.garvetor.dmarketwallet.secrets.PreferencesFactory
import com.garvetor.dmarketwallet.secrets.SettingsStore
import com.orhanobut.hawk.Hawk
import io.reactivex.schedulers.Schedulers.io
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The BIP39 test phrase "abandon x11 about" (no passphrase) through the app's seed, key managers and
 * the paths of res/values: the first receive addresses that BIP44, BIP49 and BIP44 for Ethereum give.
 */
@RunWith(RobolectricTestRunner::class)
class KeyDerivationVectorsTest {

    /**
     * The Robolectric application. contextProvider wraps it because the factories take javax
     * Providers, not a Context.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    private val contextProvider = Provider { context }
    /**
     * Supplies the per-coin settings (paths, prefixes, versions) that the factories below read
     * through the context.
     */
    private val config = CoinNetworkConfig()
    private val phrase = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about"

    /**
     * Lazy, so only tests that read the seed compute it. JUnit makes a new instance per test
     * method, so each such test computes it once, blocking until the mnemonic call finishes on the
     * io scheduler.
     */
    private val seed: String by lazy {
        SessionRepositoryFactory(Provider<SessionSource> { AuthApiFactory.create(contextProvider).get() }).get()
            .getMnemonic(phrase).subscribeOn(io()).blockingGet()
    }

    /** The key manager registry the wallet asks for each asset type's manager. */
    private fun registry(vararg managers: Pair<Class<out BaseKeysManager>, Provider<out BaseKeysManager>>): KeyDeriver =
        KeyRegistryFactory.create(Provider { managers.associate { (type, provider) -> type to Provider<BaseKeysManager> { provider.get() } } }).get()

    /**
     * The seed is compared as the hex string getMnemonic returns, so a change of case or encoding
     * in that string fails here, too.
     */
    @Test
    fun seedIsTheBip39Seed() {
        // The expected value is one hex string split over two literals only to keep the line
        // short.
        assertEquals("5eb00bbddcf069084889a8ab9155568165f5c453ccb85e70811aaed6f6da5fc1" +
            "9a5ac40b389cd370d086206dec8aa6c43daea6690f20ad3d8d48b2d2ce9e38e4", seed)
    }

    @Test
    fun bitcoinAddressesMatchBip44AndBip49() {
        // Hawk has to be initialised before the SettingsStore provider below is first called. That
        // provider is lazy, so this only has to come before createKeys.
        Hawk.init(context).build()
        // The Room storage is built here rather than inside a Provider, because the same instance
        // is used again below to insert the wallet row.
        val storage = RoomDatabaseStorage_Factory.create(contextProvider, ProvideConfigTokenFactory.create(config, contextProvider)).get()
        // The arguments are positional providers, each reading one value from config. They have to
        // stay in the factory's order.
        val bitcoinKeys = KeyDataFactory.create(
            Provider<SettingsStore> { PreferencesFactory.getInstance().get() },
            Provider<WalletDao2> { storage },
            ProvideConfigNameFactory.create(config, contextProvider),
            ProvideConfigTokenFactory.create(config, contextProvider),
            ProvideConfigIntFactory.create(config, contextProvider),
            ProvideConfigCountFactory.create(config, contextProvider),
            Provider { config.getBtcWifPrefix(context) },
            ProvideConfigStringFactory.create(config, contextProvider),
            Provider { config.getBtcPublicVersion(context) }
        )
        // createKeys returns the manager registered for the class whose key matches the asset
        // type. The cast is needed for the Bitcoin-only deriveIndexedKeys and deriveAddresses, and
        // it throws if the registry returns another manager.
        val bitcoin = registry(BitcoinKeysManager::class.java to bitcoinKeys).createKeys(AssetType.BitcoinAssetType) as BitcoinKeysManager

        // From the seed: address and private key (WIF) at index 0 of each path.
        val legacy = bitcoin.deriveIndexedKeys(1, SyncMode.LEGACY, seed, listOf(0L), null).subscribeOn(io()).blockingGet()[0]!!
        // The index list holds only 0, so element 0 of the result is that index's address and WIF
        // pair. The !! fails the test if it is null.
        assertEquals(DerivedAssetKeys("1LqBGSKuX5yYUonjxT5qGfpUsXKYYWeabA", "L4c3z9KTj0t7sUjaB7VQESqZksKFNvWjz5VBlKsmFwcKFNTdk1tg"), legacy)
        // For the compatibility path, only the address is checked, not the private key.
        val compatibility = bitcoin.deriveIndexedKeys(1, SyncMode.COMPATIBILITY, seed, listOf(0L), null).subscribeOn(io()).blockingGet()[0]!!
        assertEquals("37VucYSaXLCAsxYyAPfbSi9eh4iEcbShgf", compatibility.public)

        // From the stored account public keys and chain codes, as receive addresses are made.
        val keys = bitcoin.deriveAssetKeys(1, seed, null).subscribeOn(io()).blockingGet()
        // The wallet row with id 1 is stored before addresses are derived for wallet 1 from the
        // account public keys.
        storage.insertWallet(Wallet(1, "Main", null, null, null)).subscribeOn(io()).blockingAwait()
        // Deriving from the account public key, starting at 0 with a count of 1, must give the
        // same single address as deriving from the seed at index 0.
        assertEquals(listOf("1LqBGSKuX5yYUonjxT5qGfpUsXKYYWeabA"),
            bitcoin.deriveAddresses(1, SyncMode.LEGACY, keys.publicKey.legacyPublicKey, 0, 1).subscribeOn(io()).blockingGet())
        assertEquals(listOf("37VucYSaXLCAsxYyAPfbSi9eh4iEcbShgf"),
            bitcoin.deriveAddresses(1, SyncMode.COMPATIBILITY, keys.publicKey.compatibilityPublicKey!!, 0, 1).subscribeOn(io()).blockingGet())
    }

    /**
     * A wallet restored from the phrase must already report each path's first address, before any
     * sync has stored one.
     */
    @Test
    fun restoredWalletsReceiveAddressesAreEachPathsFirst() {
        // before any sync has stored an address, as a receive screen opened at once asks for them
        val wallet = StartDriver.restoreWallet("Password1", phrase)
        // loadPrivateKey is expected here to return the legacy path's index-0 address, the same
        // value as in bitcoinAddressesMatchBip44AndBip49.
        assertEquals("1LqBGSKuX5yYUonjxT5qGfpUsXKYYWeabA",
            wallet.loadPrivateKey(AssetType.BitcoinAssetType.name, SyncMode.LEGACY).subscribeOn(io()).blockingGet())
        // The compatibility path is expected to give the same address as the COMPATIBILITY
        // derivation from the seed.
        assertEquals("37VucYSaXLCAsxYyAPfbSi9eh4iEcbShgf",
            wallet.loadPrivateKey(AssetType.BitcoinAssetType.name, SyncMode.COMPATIBILITY).subscribeOn(io()).blockingGet())
    }

    /**
     * Only the Ethereum path from config is supplied, and StringKeyFactory is keyed under
     * EthereumKeyGenerator.
     */
    @Test
    fun ethereumAddressMatchesBip44() {
        val ethereumKeys = StringKeyFactory.create(Provider { config.getEthOriginPath(context) })
        // createKeys is not cast here, because deriveAssetKeys is called on whatever manager it
        // returns.
        val ethereum = registry(EthereumKeyGenerator::class.java to ethereumKeys).createKeys(AssetType.EthereumAssetType)
        val keys = ethereum.deriveAssetKeys(1, seed, null).subscribeOn(io()).blockingGet()
        // Both sides are lowercased, so letter case in the address does not affect the comparison.
        assertEquals("0x9858EfFD232B4033E47d90003D41EC34EcaEda94".lowercase(), keys.publicKey.legacyPublicKey.lowercase())
        // The secret key is compared exactly, including its 0x prefix and lowercase hex.
        assertEquals("0x117e13ce84f3e1bd644f621f87f6b4bff11321978daa4f8d7bc38765c2f93acc", keys.secretKey.legacySecretKey)
    }
}

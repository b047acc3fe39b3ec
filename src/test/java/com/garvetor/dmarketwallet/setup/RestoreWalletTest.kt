/*
 * Restores wallets through the setup screens under Robolectric with a fixed 12-word phrase, each
 * test against a fresh local chain server. Two helpers drive the screens: toWalletType goes from
 * the start screen past the terms to the wallet type choice, and enterPhrase fills the word fields
 * and moves on. The determinate flow is checked end to end against the default derivation paths.
 * The derivation flow picks a word count, takes the phrase, then lets the user edit paths, which
 * must be valid. Expected addresses are fixed values or come from the key helper, which derives
 * keys with bitcoinj; stored BTC keys become addresses through the app's own key manager built by
 * bitcoinKeys.
 */
package com.garvetor.dmarketwallet.setup

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.StartDriver
import com.garvetor.dmarketwallet.asset.coin.SyncMode
import com.garvetor.dmarketwallet.db.WalletDao2
import com.garvetor.dmarketwallet.di.CoinNetworkConfig
import com.garvetor.dmarketwallet.di.ProvideConfigCountFactory
import com.garvetor.dmarketwallet.di.ProvideConfigIntFactory
import com.garvetor.dmarketwallet.di.ProvideConfigNameFactory
import com.garvetor.dmarketwallet.di.ProvideConfigStringFactory
import com.garvetor.dmarketwallet.di.ProvideConfigTokenFactory
import com.garvetor.dmarketwallet.domain.asset.keys.BitcoinKeysManager
import com.garvetor.dmarketwallet.domain.asset.keys.KeyDataFactory
import com.garvetor.dmarketwallet.domain.database.room.RoomDatabaseStorage
import com.garvetor.dmarketwallet.secrets.PreferencesSecretStore
import com.garvetor.dmarketwallet.secrets.SettingsStore
import javax.inject.Provider
import com.garvetor.dmarketwallet.ui.activity.main.MainActivity
import com.garvetor.dmarketwallet.ui.activity.setup.SetupStep
import com.garvetor.dmarketwallet.ui.view.MnemonicWordEditView
import io.reactivex.schedulers.Schedulers.io
import localserver.LocalChainServer
import org.junit.After
import org.bitcoinj.crypto.ChildNumber
import org.bitcoinj.crypto.DeterministicKey
import org.bitcoinj.crypto.HDKeyDerivation
import org.bitcoinj.crypto.MnemonicCode
import org.bitcoinj.core.LegacyAddress
import org.bitcoinj.params.MainNetParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.web3j.crypto.Keys
import org.web3j.crypto.Sign

/** Job 4 (restore a wallet from its phrase) and job 33 (derivation paths while restoring). */
@RunWith(RobolectricTestRunner::class)
class RestoreWalletTest {

    /**
     * The standard BIP39 test phrase: eleven "abandon" and "about" make a valid checksum, and its
     * 12 words match the count picked in the derivation flow.
     */
    private val phrase = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about"

    private lateinit var server: LocalChainServer

    @Before
    fun startServer() {
        server = LocalChainServer().start()
    }

    @After
    fun stopServer() {
        server.stop()
        StartDriver.endProcess()
    }

    private fun toWalletType(): SetupDriver = SetupDriver.open().click(R.id.secondaryButton)
        .at(SetupStep.CONFIRM_TERMS_RESTORE).acceptTerms()
        .at(SetupStep.WALLET_TYPE)

    private fun SetupDriver.enterPhrase(words: List<String>): SetupDriver {
        // Waits until the layout has exactly one field per word, so a 12-word list waits for 12
        // fields, then fills them by index; returning click's driver keeps the call chain going.
        val fields = StartDriver.waitFor { view<ViewGroup>(R.id.wordsLayout).takeIf { it.childCount == words.size } }!!
        words.forEachIndexed { index, word ->
            (fields.getChildAt(index) as MnemonicWordEditView).setWord(word)
        }
        return click(R.id.nextStepButton)
    }

    @Test
    fun knownPhraseRestoresTheWallet() {
        // Rows are found by their localized label, so the resource string selects the determinate
        // type.
        val driver = toWalletType().clickRow(R.id.recyclerView, RuntimeEnvironment.getApplication().getString(R.string.wallet_type_determinate))
            .at(SetupStep.DETERMINATE_RESTORE_PHRASE).enterPhrase(phrase.split(" "))
            .setPassword(SetupStep.DETERMINATE_SETUP_PASSWORD_RESTORE, SetupStep.DETERMINATE_CONFIRM_PASSWORD_RESTORE, "Restore2024")

        val main = driver.finished()
        assertEquals(MainActivity::class.java.name, main?.component?.className)
        assertTrue(StartDriver.launch(main!!).get() is MainActivity)

        // The wallet has the paths a new wallet gets, and the keys stored for it give the first
        // addresses BIP44/BIP49 give for the phrase: the addresses it would have if created with it.
        val context = RuntimeEnvironment.getApplication()
        val storage = RoomDatabaseStorage(context, context.getString(R.string.btc_p2sh_origin_path))
        val wallet = storage.getAllWallets().subscribeOn(io()).blockingGet().single()
        // With no paths entered, the stored paths must equal the app's default resource paths.
        assertEquals(context.getString(R.string.eth_origin_path), wallet.ethDerivationPath)
        assertEquals(context.getString(R.string.btc_p2pkh_origin_path), wallet.btcDerivationPath)
        assertEquals(context.getString(R.string.btc_p2sh_origin_path), wallet.btcCompatibilityDerivationPath)
        val assets = storage.getActiveAssets(wallet.walletId).subscribeOn(io()).blockingGet().associateBy { it.name }
        // Lowercased so letter case in the stored key does not affect the comparison.
        assertEquals("0x9858effd232b4033e47d90003d41ec34ecaeda94", assets.getValue("ETH").publicKey.lowercase())
        val bitcoin = bitcoinKeys(storage)
        val btc = assets.getValue("BTC")
        assertEquals(listOf("1LqBGSKuX5yYUonjxT5qGfpUsXKYYWeabA"),
            bitcoin.deriveAddresses(wallet.walletId, SyncMode.LEGACY, btc.publicKey, 0, 1).subscribeOn(io()).blockingGet())
        assertEquals(listOf("37VucYSaXLCAsxYyAPfbSi9eh4iEcbShgf"),
            bitcoin.deriveAddresses(wallet.walletId, SyncMode.COMPATIBILITY, btc.compatibilityPublicKey!!, 0, 1).subscribeOn(io()).blockingGet())
    }

    /** The app's Bitcoin key manager, made by its factory with the network values of res/values. */
    private fun bitcoinKeys(storage: RoomDatabaseStorage): BitcoinKeysManager {
        val context = RuntimeEnvironment.getApplication()
        val contextProvider = Provider<Context> { context }
        // Each config provider reads its value from the app's resources through the context
        // provider; the arguments must follow the order of the factory's create parameters.
        val config = CoinNetworkConfig()
        return KeyDataFactory.create(
            Provider<SettingsStore> { PreferencesSecretStore() },
            Provider<WalletDao2> { storage },
            ProvideConfigNameFactory.create(config, contextProvider),
            ProvideConfigTokenFactory.create(config, contextProvider),
            ProvideConfigIntFactory.create(config, contextProvider),
            ProvideConfigCountFactory.create(config, contextProvider),
            Provider { config.getBtcWifPrefix(context) },
            ProvideConfigStringFactory.create(config, contextProvider),
            Provider { config.getBtcPublicVersion(context) }
        ).get()
    }

    @Test
    fun wordOutsideTheWordListIsRefused() {
        // Index 3 is the fourth word; the replacement is not in the word list, so validation
        // should refuse it.
        val words = phrase.split(" ").toMutableList().apply { this[3] = "abandonne" }
        val driver = toWalletType().clickRow(R.id.recyclerView, RuntimeEnvironment.getApplication().getString(R.string.wallet_type_determinate))
            .at(SetupStep.DETERMINATE_RESTORE_PHRASE).enterPhrase(words)

        // Setup must stay on the phrase step after next is pressed.
        driver.at(SetupStep.DETERMINATE_RESTORE_PHRASE)
        // Polls until the fourth field's error text is shown; if it never is, field stays null and
        // the assertion below fails.
        val field = StartDriver.waitFor {
            (driver.view<ViewGroup>(R.id.wordsLayout).getChildAt(3) as MnemonicWordEditView)
                .findViewById<TextView>(R.id.textError).takeIf { it.isShown }
        }
        assertEquals(driver.setup.getString(R.string.restore_phrase_error_wrong_word), field?.text?.toString())
    }

    @Test
    fun invalidDerivationPathIsRefused() {
        val context = RuntimeEnvironment.getApplication()
        val driver = toWalletType().clickRow(R.id.recyclerView, context.getString(R.string.wallet_type_derivation))
            .at(SetupStep.WALLETS_WORDS).clickRow(R.id.wordsCountRecyclerView, context.getString(R.string.wallet_words_count_template, 12))
            .at(SetupStep.RESTORE_PHRASE).enterPhrase(phrase.split(" "))
            .at(SetupStep.WALLET_DERIVATION)

        // The "zero'" segment is not a number, so the path is invalid.
        driver.type(R.id.etEthDerivation, "m/44'/60'/zero'/0").click(R.id.btnConfirm)

        driver.at(SetupStep.WALLET_DERIVATION)
        assertTrue(driver.shown(R.id.tvEthDerivationError))
        assertEquals(context.getString(R.string.wallet_derivation_error), driver.text(R.id.tvEthDerivationError))
    }

    @Test
    fun customDerivationPathsGiveTheirAddresses() {
        val context = RuntimeEnvironment.getApplication()
        // Account 1 rather than the default account 0, so these paths must give other addresses;
        // the key helper then adds the leaf index /0.
        val ethPath = "m/44'/60'/1'/0"
        val btcPath = "m/44'/0'/1'/0"
        // The first address of each path, derived from the phrase with bitcoinj and web3j.
        val eth = "0x" + Keys.getAddress(Sign.publicKeyFromPrivate(key("$ethPath/0").privKey))
        val btc = LegacyAddress.fromKey(MainNetParams.get(), key("$btcPath/0")).toString()
        // Guards against paths that coincide with the defaults, which would let the test pass even
        // if the typed paths were ignored.
        assertNotEquals("0x9858effd232b4033e47d90003d41ec34ecaeda94", eth)
        assertNotEquals("1LqBGSKuX5yYUonjxT5qGfpUsXKYYWeabA", btc)

        val driver = toWalletType().clickRow(R.id.recyclerView, context.getString(R.string.wallet_type_derivation))
            .at(SetupStep.WALLETS_WORDS).clickRow(R.id.wordsCountRecyclerView, context.getString(R.string.wallet_words_count_template, 12))
            .at(SetupStep.RESTORE_PHRASE).enterPhrase(phrase.split(" "))
            .at(SetupStep.WALLET_DERIVATION).type(R.id.etEthDerivation, ethPath).type(R.id.etBtcLegacyDerivation, btcPath)
        // Waits until the derivation screen shows the address of the typed ETH path, compared
        // without regard to case.
        assertNotNull(StartDriver.waitFor { driver.text(R.id.tvEthAddress).takeIf { it.equals(eth, ignoreCase = true) } })
        // The derivation flow uses its own password steps, not the determinate ones.
        driver.click(R.id.btnConfirm)
            .setPassword(SetupStep.SETUP_PASSWORD_RESTORE, SetupStep.CONFIRM_PASSWORD_RESTORE, "Restore2024")

        val main = driver.finished()
        assertEquals(MainActivity::class.java.name, main?.component?.className)
        assertTrue(StartDriver.launch(main!!).get() is MainActivity)

        val storage = RoomDatabaseStorage(context, context.getString(R.string.btc_p2sh_origin_path))
        val wallet = storage.getAllWallets().subscribeOn(io()).blockingGet().single()
        // The stored paths are the typed ones, not the defaults.
        assertEquals(ethPath, wallet.ethDerivationPath)
        assertEquals(btcPath, wallet.btcDerivationPath)
        val assets = storage.getActiveAssets(wallet.walletId).subscribeOn(io()).blockingGet().associateBy { it.name }
        assertEquals(eth, assets.getValue("ETH").publicKey.lowercase())
        assertEquals(listOf(btc), bitcoinKeys(storage)
            .deriveAddresses(wallet.walletId, SyncMode.LEGACY, assets.getValue("BTC").publicKey, 0, 1).subscribeOn(io()).blockingGet())
    }

    /** The key of [path] ("m/44'/0'/0'/0/0") for the phrase, by BIP32 from its BIP39 seed. */
    private fun key(path: String): DeterministicKey =
        path.split("/").drop(1).map { ChildNumber(it.trimEnd('\'').toInt(), it.endsWith("'")) }
            .fold(HDKeyDerivation.createMasterPrivateKey(MnemonicCode.toSeed(phrase.split(" "), ""))) { key, child ->
                HDKeyDerivation.deriveChildKey(key, child)
            }
}

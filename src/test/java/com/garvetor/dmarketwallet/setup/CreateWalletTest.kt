/*
 * Walks the setup screens through creating a new wallet under Robolectric, against a local chain
 * server that each test starts fresh and stops afterwards. The test chooses create, accepts the
 * terms and sets a password. It then reads the shown recovery words from their views and answers
 * both confirmation steps by looking up the requested word numbers in that list. Finally it
 * expects setup to end in MainActivity and reads the app's Room storage and secret store directly,
 * to check that the stored phrase hides the words and decrypts back to them with the password.
 */
package com.garvetor.dmarketwallet.setup

import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.StartDriver
import com.garvetor.dmarketwallet.api.AesStringCipher
import com.garvetor.dmarketwallet.domain.database.room.RoomDatabaseStorage
import com.garvetor.dmarketwallet.secrets.PreferencesSecretStore
import com.garvetor.dmarketwallet.ui.activity.main.MainActivity
import com.garvetor.dmarketwallet.ui.activity.setup.SetupStep
import com.garvetor.dmarketwallet.ui.view.MnemonicWordView
import io.reactivex.schedulers.Schedulers.io
import localserver.LocalChainServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 3: a new wallet made through the setup screens. */
@RunWith(RobolectricTestRunner::class)
class CreateWalletTest {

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

    @Test
    fun createdWalletIsStoredWithItsPhraseEncryptedByThePassword() {
        val password = "Wallet2024"
        val driver = SetupDriver.open().click(R.id.primaryButton)
            .at(SetupStep.CONFIRM_TERMS_CREATE).acceptTerms()
            .setPassword(SetupStep.SETUP_PASSWORD_CREATE, SetupStep.CONFIRM_PASSWORD_CREATE, password)
            .at(SetupStep.PHRASE_INTRODUCTION).click(R.id.secondaryActionButton)
            .at(SetupStep.PHRASE)

        // Polls until every word view has text: the takeIf gives null while any word is still
        // empty, and the !! turns a null result into a failure.
        val words = StartDriver.waitFor { phraseWords(driver).takeIf { list -> list.all { it.isNotEmpty() } } }!!
        assertEquals(12, words.size)
        driver.click(R.id.nextStepButton)

        for (step in listOf(SetupStep.PHRASE_CONFIRMATION, SetupStep.PHRASE_CONFIRMATION_2)) {
            driver.at(step)
            // The confirmation label carries a 1-based word number after '#': a label ending in
            // "#7" gives 7, so words[6] is typed.
            val number = driver.text(R.id.wordTextView).substringAfter("#").trim().toInt()
            driver.type(R.id.wordEditText, words[number - 1]).click(R.id.nextStepButton)
        }

        val main = driver.finished()
        assertEquals(MainActivity::class.java.name, main?.component?.className)
        assertTrue(StartDriver.launch(main!!).get() is MainActivity)

        val context = RuntimeEnvironment.getApplication()
        // Opens the app's Room storage with the P2SH origin path resource it takes as argument;
        // blockingGet holds the test until the read on the io scheduler ends.
        val wallets = RoomDatabaseStorage(context, context.getString(R.string.btc_p2sh_origin_path))
            .getAllWallets().subscribeOn(io()).blockingGet()
        assertEquals(1, wallets.size)
        val encrypted = PreferencesSecretStore().getMnemonicForWallet(wallets[0].walletId).blockingGet()
        assertFalse(encrypted.contains(words[0]))
        assertEquals(words.joinToString(" "), AesStringCipher().fetchRate(encrypted, password).blockingGet())
    }

    /**
     * Reads the words in layout order, which is the order the confirmation numbers count in; any
     * child that is not a MnemonicWordView makes the cast throw.
     */
    private fun phraseWords(driver: SetupDriver): List<String> {
        val layout = driver.view<android.view.ViewGroup>(R.id.mnemonicLayout)
        return (0 until layout.childCount).map { layout.getChildAt(it) as MnemonicWordView }
            .map { it.findViewById<android.widget.TextView>(R.id.viewWord).text.toString() }
    }
}

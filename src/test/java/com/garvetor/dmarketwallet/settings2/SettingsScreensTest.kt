/*
 * Drives the app from its launcher as a new user, through onboarding and wallet setup, then
 * through the wallets menu, the settings and the Manage tab, with balances from a local chain
 * server. The current activity is whatever controller holds, and follow replaces controller as the
 * app starts activities, so activity and every lookup built on it read the latest instance. Each
 * tap and text entry idles the main looper so posted work runs, and checks poll with waitFor until
 * a text, fragment or dialog shows. setUp binds the server; tearDown stops it, ends the process
 * and clears the chosen locale.
 */
package com.garvetor.dmarketwallet.settings2

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.fragment.app.Fragment
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.StartDriver
import com.garvetor.dmarketwallet.StartDriver.fragments
import com.garvetor.dmarketwallet.StartDriver.waitFor
import com.garvetor.dmarketwallet.addwallet.AddWalletFragment
import com.garvetor.dmarketwallet.alert.AlertDialogFragment
import com.garvetor.dmarketwallet.assetwallet.WalletFragment
import com.garvetor.dmarketwallet.auth.container.AuthContainerDialog
import com.garvetor.dmarketwallet.authentication.SetupWalletsFragment
import com.garvetor.dmarketwallet.confirmpassword.ConfirmPasswordFragment
import com.garvetor.dmarketwallet.confirmphrase.ConfirmPhraseFragment
import com.garvetor.dmarketwallet.currentpassword.CurrentPasswordFragment
import com.garvetor.dmarketwallet.phrase.PhraseFragment
import com.garvetor.dmarketwallet.phraseintroduction.PhraseIntroductionFragment
import com.garvetor.dmarketwallet.receive2.ReceiveFragment
import com.garvetor.dmarketwallet.resetwallet.ResetWalletFragment
import com.garvetor.dmarketwallet.restorephrase.RestorePhraseFragment
import com.garvetor.dmarketwallet.setuppassword.SetupPasswordFragment
import com.garvetor.dmarketwallet.ui.activity.main.MainActivity
import com.garvetor.dmarketwallet.ui.activity.onboarding.OnboardingActivity
import com.garvetor.dmarketwallet.ui.activity.setup.SetupActivity
import com.garvetor.dmarketwallet.ui.fragment.confirmterms.ConfirmTermsFragment
import com.garvetor.dmarketwallet.ui.view.ActionBarView
import com.garvetor.dmarketwallet.ui.view.MnemonicWordEditView
import com.garvetor.dmarketwallet.util.LocaleManager
import com.garvetor.dmarketwallet.wallets.WalletsFragment
import com.garvetor.dmarketwallet.walletsmenu.WalletsMenuFragment
import com.garvetor.dmarketwallet.wallettype.WalletTypeFragment
import localserver.LocalChainServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.math.BigDecimal
import java.net.BindException
import java.security.Security
import java.time.Duration

/**
 * The wallets menu, the wallet page and the settings, driven from the app's start as a new user:
 * onboarding skipped, a first wallet created on the setup screens, then the screens of the menu
 * (add, switch, settings, language, change password, reset) and of the Manage tab (name, backup,
 * delete), with balances from the local chain server.
 */
@RunWith(RobolectricTestRunner::class)
// a phone tall enough for every settings row at once
@Config(qualifiers = "w360dp-h900dp")
class SettingsScreensTest {

    /**
     * Started per test in setUp; tearDown stops it only if setUp got that far.
     */
    private lateinit var server: LocalChainServer
    /**
     * Replaced by createFirstWallet and follow whenever a new activity is launched; the activity
     * getter reads it.
     */
    private lateinit var controller: ActivityController<Activity>

    /** The activity on screen: a recreated one (after a language change) is a new instance. */
    private val activity: Activity get() = controller.get()

    @Before
    fun setUp() {
        // the server's port is fixed (the app's REST base URLs name it): wait while another run holds it
        val deadline = System.currentTimeMillis() + 300_000
        // Allows 300 000 ms, five minutes, of retries every 250 ms while the port is held; after
        // that the BindException is rethrown.
        while (true) {
            try {
                server = LocalChainServer().start()
                return
            } catch (e: BindException) {
                if (System.currentTimeMillis() > deadline) throw e
                Thread.sleep(250)
            }
        }
    }

    @After
    fun tearDown() {
        // setUp may throw before server is assigned, so the lateinit is checked first.
        if (::server.isInitialized) server.stop()
        StartDriver.endProcess()
        // the language chosen stays in this process-wide field; a new process starts without it
        LocaleManager.currentLocale = null
    }

    @Test
    fun aWalletAddedFromTheMenuBecomesCurrentAndSwitchingBackShowsTheFirstOnesBalance() {
        createFirstWallet()
        val firstAddress = ownEthAddress()
        // 1.5 moved 18 places right is 1 500 000 000 000 000 000 wei, which the wallets screen is
        // expected to show as "1.5 ETH".
        server.fundEth(firstAddress, BigDecimal("1.5").movePointRight(18).toBigInteger())
        // the list may have read the balance before the funds came: the user pulls it to refresh
        pullToRefresh()
        // waitForBalance returns the expected text, or on timeout the screen's texts, which then
        // appear in the assertion failure.
        assertEquals("1.5 ETH", waitForBalance("Ethereum", "1.5 ETH"))

        openWalletsMenu()
        // single() requires exactly one wallet row before the second is added.
        val firstName = walletRows().single()
        tapText(activity.getString(R.string.wallets_menu_add_wallet))
        val addWallet = waitForFragment<AddWalletFragment>()
        setText(addWallet.requireView().findViewById(R.id.etWalletName), "Savings")
        tap(addWallet.requireView().findViewById(R.id.btnCreateWallet))
        // The new wallet's phrase goes through the same show-and-ask-back steps as the first, and
        // its words are kept to check that there are 12.
        val secondWords = phraseWords()
        enterPassword(PASSWORD)
        waitForMenuClosed()

        // the new wallet is current: its own (empty) balance, its own address, its name in the menu
        assertEquals("0 ETH", waitForBalance("Ethereum", "0 ETH"))
        // A different address shows that the new wallet has keys of its own.
        assertNotEquals(firstAddress, ownEthAddress())
        assertEquals(12, secondWords.size)
        openWalletsMenu()
        // The rows come in menu order: the first wallet, then the added one.
        assertEquals(listOf(firstName, "Savings"), walletRows())
        assertEquals("Savings", selectedWalletRow())

        // Tapping the first wallet's row switches back to it, after which the menu closes.
        tapText(firstName)
        waitForMenuClosed()
        assertEquals("1.5 ETH", waitForBalance("Ethereum", "1.5 ETH"))
        assertEquals(firstAddress, ownEthAddress())
    }

    @Test
    fun renamingTheWalletShowsTheNewNameAndTheBackupShowsItsWordsOnlyForTheRightPassword() {
        val words = createFirstWallet()

        openManage()
        tapText(activity.getString(R.string.settings_item_wallet_name))
        // The wallet-name dialog is picked out by its tag among the visible dialogs.
        val dialog = checkNotNull(waitFor { StartDriver.visibleDialogs(activity).firstOrNull { it.tag == "ALERT_WALLET_NAME" } })
        setText(dialog.requireView().findViewById(R.id.editText), "Daily")
        tap(dialog.requireView().findViewById(R.id.actionButton))
        // The Manage screen's title shows the wallet name once it is saved.
        assertNotNull(waitFor { settingsTitle()?.takeIf { it == "Daily" } })
        openWalletsMenu()
        assertEquals(listOf("Daily"), walletRows())
        // Back closes the menu before the Manage tab is opened again.
        activity.onBackPressed()

        openManage()
        tapText(activity.getString(R.string.settings_item_backup_phrase))
        // A wrong password must show the error and leave the phrase screen closed.
        enterCurrentPassword("Wrong password1")
        assertTrue(currentPasswordError())
        assertEquals(null, fragment<PhraseFragment>())
        // The right password on the same screen opens the phrase, whose words must equal those
        // from the setup.
        enterCurrentPassword(PASSWORD)
        assertEquals(words, shownWords())
    }

    @Test
    fun aChangedPasswordReplacesTheOldOneAndThePhraseStillDecrypts() {
        val words = createFirstWallet()

        openSettings()
        tapText(activity.getString(R.string.settings_item_change_password))
        // Changing the password first asks for the current one.
        enterCurrentPassword(PASSWORD)
        val setup = waitForFragment<SetupPasswordFragment>()
        setText(setup.requireView().findViewById(R.id.passwordEditText), NEW_PASSWORD)
        tap(setup.requireView().findViewById(R.id.nextStepButton))
        val confirm = waitForFragment<ConfirmPasswordFragment>()
        setText(confirm.requireView().findViewById(R.id.passwordEditText), NEW_PASSWORD)
        tap(confirm.requireView().findViewById(R.id.nextStepButton))
        // back on the settings, told that the password changed
        assertNotNull(waitFor { texts().firstOrNull { it == activity.getString(R.string.alert_password_changed_message) } })
        // Two backs leave the message and the settings for the main screen.
        activity.onBackPressed()
        activity.onBackPressed()

        openManage()
        tapText(activity.getString(R.string.settings_item_backup_phrase))
        enterCurrentPassword(PASSWORD)
        // After the change only the new password may open the phrase, and it must still show the
        // setup words.
        assertTrue("the old password no longer opens the phrase", currentPasswordError())
        enterCurrentPassword(NEW_PASSWORD)
        assertEquals(words, shownWords())
    }

    @Test
    fun switchingTheLanguageShowsTheScreensInIt() {
        createFirstWallet()

        openSettings()
        tapText(activity.getString(R.string.settings_item_language))
        // The language row lists the language by its own name.
        tapText("Русский")
        // the activity is made again in the new language, with the language page still open
        assertNotNull(waitFor { texts().firstOrNull { it == "Язык" } })
        activity.onBackPressed()
        // After back, the settings list shows its rows in Russian, with the chosen language named
        // on its row.
        assertNotNull(waitFor { texts().firstOrNull { it == "Сменить пароль" } })
        assertTrue(texts().contains("Русский"))
        activity.onBackPressed()
        activity.onBackPressed()
        // The Manage tab's rows follow the same language.
        openManage()
        assertNotNull(waitFor { texts().firstOrNull { it == "Название кошелька" } })
    }

    @Test
    fun deletingTheCurrentWalletLeavesTheOtherAndResettingTheAppStartsAgainWithNothingStored() {
        createFirstWallet()
        openWalletsMenu()
        val firstName = walletRows().single()
        tapText(activity.getString(R.string.wallets_menu_add_wallet))
        val addWallet = waitForFragment<AddWalletFragment>()
        setText(addWallet.requireView().findViewById(R.id.etWalletName), "Spare")
        tap(addWallet.requireView().findViewById(R.id.btnCreateWallet))
        phraseWords()
        enterPassword(PASSWORD)
        waitForMenuClosed()

        openManage()
        // On the Manage tab, the reset row removes the current wallet, which is the just-added
        // "Spare".
        tapText(activity.getString(R.string.settings_item_reset_wallet))
        // confirmReset checks the button's label, which tells a one-wallet reset from an
        // application reset.
        confirmReset(PASSWORD, R.string.reset_wallet_reset_button_wallet)
        waitForFragment<WalletsFragment>()
        openWalletsMenu()
        assertEquals(listOf(firstName), walletRows())
        activity.onBackPressed()

        openSettings()
        tapText(activity.getString(R.string.settings_item_reset_application))
        confirmReset(PASSWORD, R.string.reset_wallet_reset_button_application)
        // Resetting the application leads back to the setup activity.
        follow(SetupActivity::class.java)
        // the wallet set-up (onboarding is shown on the first launch only)
        assertTrue("${activity.javaClass.simpleName} after the reset", activity is SetupActivity)
        val app = RuntimeEnvironment.getApplication()
        // The app database file "storage"; its wallet table must hold no rows.
        val database = app.getDatabasePath("storage")
        val rows = android.database.sqlite.SQLiteDatabase.openDatabase(database.path, null, 0).use { db ->
            db.rawQuery("SELECT COUNT(*) FROM wallet", null).use { it.moveToFirst(); it.getInt(0) }
        }
        assertEquals(0, rows)
        // listFiles gives null when the directory is missing, which orEmpty turns into no files.
        // Any preferences file that mentions a mnemonic, in any letter case, fails the test.
        val secrets = File(app.applicationInfo.dataDir, "shared_prefs").listFiles().orEmpty()
            .filter { it.readText().contains("mnemonic", ignoreCase = true) }
        assertEquals(emptyList<File>(), secrets)
    }

    @Test
    fun theMenusManageButtonClosesItAndItsBottomRowOpensTheSettings() {
        createFirstWallet()
        openWalletsMenu()
        // The action view of the menu's action bar closes the menu and leaves the wallets screen
        // on top.
        tap(waitForFragment<WalletsMenuFragment>().requireView().findViewById<ActionBarView>(R.id.actionBar).actionView)
        waitForMenuClosed()
        waitForFragment<WalletsFragment>()

        openSettings()
        // The settings opened from the menu's bottom row carry the main settings title.
        assertEquals(activity.getString(R.string.settings_action_bar_title_main), settingsTitle())
    }

    @Test
    fun aWalletRestoredFromTheMenuBecomesCurrentWithThePhrasesAddress() {
        createFirstWallet()
        openWalletsMenu()
        tapText(activity.getString(R.string.wallets_menu_add_wallet))
        val addWallet = waitForFragment<AddWalletFragment>()
        setText(addWallet.requireView().findViewById(R.id.etWalletName), "Old")
        // Import leads to the wallet-type choice, then to the phrase entry.
        tap(addWallet.requireView().findViewById(R.id.btnImportWallet))
        waitForFragment<WalletTypeFragment>()
        tapText(activity.getString(R.string.wallet_type_determinate))
        val restore = waitForFragment<RestorePhraseFragment>()
        // Waits until all 12 word fields exist before filling them.
        val fields = checkNotNull(waitFor { restore.requireView().findViewById<ViewGroup>(R.id.wordsLayout).takeIf { it.childCount == 12 } })
        // Word i of the phrase goes into field i.
        RESTORED_PHRASE.split(" ").forEachIndexed { index, word -> (fields.getChildAt(index) as MnemonicWordEditView).setWord(word) }
        tap(restore.requireView().findViewById(R.id.nextStepButton))
        enterPassword(PASSWORD)
        waitForMenuClosed()

        // Compared in lower case, because the constant is all lower case while the shown address
        // may mix cases.
        assertEquals(RESTORED_ETH_ADDRESS, ownEthAddress().lowercase())
        openWalletsMenu()
        // Two rows: the wallet created first and the restored one, which must be the selected row.
        assertEquals(2, walletRows().size)
        assertEquals("Old", selectedWalletRow())
    }

    @Test
    fun unlockWithPasswordSwitchedOffLetsTheAppBackWithoutThePasswordAndOnAsksForIt() {
        createFirstWallet()
        openSettings()
        val unlock = activity.getString(R.string.settings_item_unlock_wallet)
        // Unlock with password is on for a new wallet.
        assertTrue(settingSwitch(unlock).isChecked)

        tapText(unlock)
        assertNotNull(waitFor { if (!settingSwitch(unlock).isChecked) true else null })
        toBackgroundAndBack()
        // With the switch off, no prompt may appear within 2 s of coming back.
        assertEquals(null, waitFor(2_000) { unlockPrompt() })

        tapText(unlock)
        assertNotNull(waitFor { if (settingSwitch(unlock).isChecked) true else null })
        toBackgroundAndBack()
        // With the switch on again, the prompt must come back.
        assertNotNull(waitFor { unlockPrompt() })
    }

    @Test
    fun fingerprintSwitchedOnWithThePasswordUnlocksByFingerprintAndOffAsksForThePasswordAgain() {
        // a phone with a fingerprint reader, a finger enrolled, and its key store
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        val reader = Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java))
        reader.setIsHardwareDetected(true)
        reader.setDefaultFingerprints(1)
        // The in-memory key store is appended as a provider and removed in finally, so later tests
        // in the process do not find it.
        Security.addProvider(FakeAndroidKeyStore())
        try {
            createFirstWallet()
            openSettings()
            val fingerprint = activity.getString(R.string.settings_item_fingerprint)
            assertFalse(settingSwitch(fingerprint).isChecked)
            tapText(fingerprint)
            // Switching fingerprint on asks for the password first.
            enterPassword(PASSWORD)
            assertNotNull(waitFor { if (settingSwitch(fingerprint).isChecked) true else null })

            toBackgroundAndBack()
            val prompt = checkNotNull(waitFor { unlockPrompt() })
            // On return from the background, the prompt must show its fingerprint part.
            assertNotNull(waitFor { prompt.view?.findViewById<View>(R.id.authFingerprintContainer)?.takeIf { it.isShown } })
            // the finger on the reader, once the prompt listens to it (it starts on an io thread)
            assertNotNull(waitFor { runCatching { reader.authenticationSucceeds() }.getOrNull() })
            // A matched finger must close the prompt.
            assertNotNull(waitFor { if (unlockPrompt() == null) true else null })

            tapText(fingerprint)
            assertNotNull(waitFor { if (!settingSwitch(fingerprint).isChecked) true else null })
            toBackgroundAndBack()
            val passwordPrompt = checkNotNull(waitFor { unlockPrompt() })
            // With fingerprint off, the prompt shows its password part and hides the fingerprint
            // part.
            assertNotNull(waitFor { passwordPrompt.view?.findViewById<View>(R.id.authPasswordContainer)?.takeIf { it.isShown } })
            assertFalse(passwordPrompt.requireView().findViewById<View>(R.id.authFingerprintContainer).isShown)
        } finally {
            Security.removeProvider(FakeAndroidKeyStore.NAME)
        }
    }

    @Test
    fun theSettingsShowTheTermsAndThePolicyAndWriteToSupportByEmail() {
        createFirstWallet()
        openSettings()
        tapText(activity.getString(R.string.settings_item_terms))
        // The terms page is recognised by its first heading; it must carry the terms title and not
        // the policy's heading.
        val terms = checkNotNull(waitFor { texts().takeIf { it.contains(activity.getString(R.string.terms_head_1)) } })
        assertTrue(terms.contains(activity.getString(R.string.action_bar_title_terms)))
        assertFalse(terms.contains(activity.getString(R.string.policy_head_1)))
        activity.onBackPressed()

        tapText(activity.getString(R.string.settings_item_privacy_policy))
        // The policy page is checked the same way, with the terms and policy strings swapped.
        val policy = checkNotNull(waitFor { texts().takeIf { it.contains(activity.getString(R.string.policy_head_1)) } })
        assertTrue(policy.contains(activity.getString(R.string.action_bar_title_policy)))
        assertFalse(policy.contains(activity.getString(R.string.terms_head_1)))
        activity.onBackPressed()

        tapText(activity.getString(R.string.settings_item_contact_support))
        // Contact support starts a chooser, read from the application's started activities.
        val chooser = checkNotNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The wrapped intent must be a SENDTO mailto intent to the support address string.
        val email = checkNotNull(chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java))
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("mailto", email.data?.scheme)
        assertEquals(activity.getString(R.string.support_email), email.data?.schemeSpecificPart)
    }

    // ---- a new user's first wallet ----

    private fun createFirstWallet(): List<String> {
        // Launches from the launcher intent; each step below waits for its screen before touching
        // it.
        controller = StartDriver.launch(StartDriver.launcherIntent())
        follow(OnboardingActivity::class.java)
        // Skipping onboarding makes the app start the setup activity.
        tapText(activity.getString(R.string.onboarding_skip))
        follow(SetupActivity::class.java)
        tapText("Create a new wallet")
        val terms = waitForFragment<ConfirmTermsFragment>()
        // All three checkboxes are ticked before Continue.
        listOf(R.id.deviceCheckBox, R.id.phraseCheckBox, R.id.termsCheckBox).forEach { tap(terms.requireView().findViewById(it)) }
        tap(terms.requireView().findViewById(R.id.continueButton))
        val setup = waitForFragment<SetupPasswordFragment>()
        // The same password is typed on the setup screen and on the confirm screen.
        setText(setup.requireView().findViewById(R.id.passwordEditText), PASSWORD)
        tap(setup.requireView().findViewById(R.id.nextStepButton))
        val confirm = waitForFragment<ConfirmPasswordFragment>()
        setText(confirm.requireView().findViewById(R.id.passwordEditText), PASSWORD)
        tap(confirm.requireView().findViewById(R.id.nextStepButton))
        // The phrase steps come before the main activity starts; the words are returned for later
        // checks against the backup.
        val words = phraseWords()
        follow(MainActivity::class.java)
        assertTrue(activity is MainActivity)
        waitForFragment<WalletsFragment>()
        return words
    }

    /** The phrase introduction, the phrase shown and asked back twice: the words shown. */
    private fun phraseWords(): List<String> {
        val introduction = waitForFragment<PhraseIntroductionFragment>()
        // The introduction's secondary button leads to the phrase being shown.
        tap(introduction.requireView().findViewById(R.id.secondaryActionButton))
        val words = shownWords()
        tap(waitForFragment<PhraseFragment>().requireView().findViewById(R.id.nextStepButton))
        repeat(2) { round ->
            val ask = checkNotNull(waitFor { fragment<ConfirmPhraseFragment>()?.takeIf { round == 0 || it.tag!!.endsWith("_2") } })
            val label = ask.requireView().findViewById<TextView>(R.id.wordTextView).text.toString()
            // The label ends with the asked word's 1-based number after '#': "#7" gives 7, and
            // words[6] is typed.
            val number = label.substringAfterLast('#').trim().toInt()
            setText(ask.requireView().findViewById(R.id.wordEditText), words[number - 1])
            tap(ask.requireView().findViewById(R.id.nextStepButton))
        }
        return words
    }

    private fun shownWords(): List<String> {
        val phrase = waitForFragment<PhraseFragment>()
        return checkNotNull(waitFor {
            StartDriver.texts(phrase.requireView().findViewById(R.id.mnemonicLayout)).map { it.text.toString() }
                .filter { !it.endsWith(".") }.takeIf { it.size == 12 }
        }) { "the phrase is shown" }
    }

    // ---- the user's steps in the opened wallet ----

    private fun ownEthAddress(): String {
        // a tap while the list reloads (a wallet just added or chosen) is ignored, as the presenter means: tap again
        val wallet = checkNotNull((1..40).firstNotNullOfOrNull {
            // Makes up to 40 tries, each a tap on the Ethereum row followed by a wait of up to 1.5
            // s for the wallet page.
            clickText(waitForFragment<WalletsFragment>().requireView(), "Ethereum")
            waitFor(1_500) { fragment<WalletFragment>() }
        }) { "WalletFragment is shown on ${StartDriver.describe(activity)}" }
        tap(wallet.requireView().findViewById(R.id.receiveButton))
        val receive = waitForFragment<ReceiveFragment>()
        // The address is read once its text is non-blank.
        val address = checkNotNull(waitFor { receive.view?.findViewById<TextView>(R.id.addressText)?.text?.toString()?.takeIf { it.isNotBlank() } })
        // Two backs, each followed by an idle, leave the receive screen and then the wallet page.
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        waitForFragment<WalletsFragment>()
        return address
    }

    /** The balance the wallets screen shows on the row of [asset], once it is [expected]. */
    private fun waitForBalance(asset: String, expected: String): String? = waitFor {
        val wallets = fragment<WalletsFragment>() ?: return@waitFor null
        val shown = StartDriver.texts(wallets.requireView()).map { it.text.toString() }
        // Texts are in depth-first order, so the balance is the text right after the asset's
        // title. For ["Ethereum", "1.5 ETH"], indexOf gives 0 and index 1 is compared. With no
        // such title, indexOf is -1 and the first text is compared instead.
        shown.getOrNull(shown.indexOf(asset) + 1)?.takeIf { it == expected }
    } ?: (fragment<WalletsFragment>()?.let { StartDriver.texts(it.requireView()).map { t -> t.text.toString() } }).toString()

    /** The user's pull on the wallets list: its refresh listener runs. */
    private fun pullToRefresh() {
        val layout = waitForFragment<WalletsFragment>().requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The wallets menu, from the wallets screen's action bar or the wallet page's. */
    private fun openWalletsMenu() {
        val button = checkNotNull(waitFor {
            // On the Manage tab the button sits on the SettingsFragment tagged "MANAGE"; otherwise
            // it is on the wallets screen's action bar.
            fragment<SettingsFragment>()?.takeIf { it.tag == "MANAGE" }?.view?.findViewById<ActionBarView>(R.id.act_settings)?.actionView
                ?: fragment<WalletsFragment>()?.view?.findViewById<ActionBarView>(R.id.actionBar)?.actionView
        }) { "a screen with the wallets menu button on ${StartDriver.describe(activity)}" }
        tap(button)
        waitForFragment<WalletsMenuFragment>()
    }

    private fun openSettings() {
        // Opens the menu only if it is not open already, then taps the menu's bottom row.
        if (fragment<WalletsMenuFragment>() == null) openWalletsMenu()
        tap(waitForFragment<WalletsMenuFragment>().requireView().findViewById(R.id.llLogout))
        // Waits for the settings screen tagged "SETTINGS" and ignores the result; a later lookup
        // fails if it never shows.
        waitFor { fragment<SettingsFragment>()?.takeIf { it.tag == "SETTINGS" } }
    }

    private fun openManage() {
        // The Manage item of the bottom navigation, found by its text.
        clickText(activity.findViewById(R.id.navigationBottomView), activity.getString(R.string.main_navigation_manage))
        waitForFragment<SettingsFragment>()
    }

    private fun walletRows(): List<String> {
        val menu = waitForFragment<WalletsMenuFragment>()
        return checkNotNull(waitFor {
            // Wallet names in list order, without the add-wallet entry; waits until at least one
            // is shown.
            StartDriver.texts(menu.requireView().findViewById(R.id.rvWallets)).map { it.text.toString() }
                .filter { it != activity.getString(R.string.wallets_menu_add_wallet) }.takeIf { it.isNotEmpty() }
        })
    }

    private fun selectedWalletRow(): String? {
        val list = waitForFragment<WalletsMenuFragment>().requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvWallets)
        // Only the row marked selected; null when no row, or more than one, is selected.
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.isSelected }
            .mapNotNull { it.findViewById<TextView>(R.id.tvWalletName)?.text?.toString() }.singleOrNull()
    }

    private fun settingsTitle(): String? =
        fragment<SettingsFragment>()?.view?.findViewById<ActionBarView>(R.id.act_settings)?.titleView?.text?.toString()

    private fun enterPassword(password: String) {
        val prompt = waitForFragment<AuthContainerDialog>()
        setText(prompt.requireView().findViewById(R.id.etAuthPassword), password)
        tap(prompt.requireView().findViewById(R.id.btnAuthConfirm))
    }

    /** The wallets menu closes once its work is done (a wallet added, another one chosen). */
    private fun waitForMenuClosed() {
        // The menu counts as closed once SetupWalletsFragment is gone; up to 30 s is allowed.
        assertNotNull("the menu closes: ${StartDriver.describe(activity)}",
            waitFor(30_000) { if (fragment<SetupWalletsFragment>() == null) true else null })
    }

    /** The switch on the settings row titled [title]. */
    private fun settingSwitch(title: String): SwitchCompat {
        val list = waitForFragment<SettingsFragment>().requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        // Waits for a laid-out row whose texts include the title, then returns that row's switch.
        val row = checkNotNull(waitFor { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { row -> StartDriver.texts(row).any { it.text.toString() == title } } }) { "the row \"$title\"" }
        return row.findViewById(R.id.switchView)
    }

    /** The app goes to the background and comes back. */
    private fun toBackgroundAndBack() {
        controller.pause().stop()
        // ProcessLifecycleOwner reports the stop after its own short delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // (restart, not start: a stopped activity comes back through onRestart, started once)
        controller.restart().resume()
    }

    /**
     * Null when no unlock prompt is showing.
     */
    private fun unlockPrompt(): AuthContainerDialog? =
        StartDriver.visibleDialogs(activity).filterIsInstance<AuthContainerDialog>().firstOrNull()

    private fun enterCurrentPassword(password: String) {
        val screen = waitForFragment<CurrentPasswordFragment>()
        setText(screen.requireView().findViewById(R.id.passwordEditText), password)
        tap(screen.requireView().findViewById(R.id.nextStepButton))
    }

    /** The wrong-password message shows under the current password. */
    private fun currentPasswordError(): Boolean = waitFor {
        // False when no error shows before the timeout, or when its text differs from the password
        // error string.
        fragment<CurrentPasswordFragment>()?.view?.findViewById<TextView>(R.id.errorTextView)?.takeIf { it.isShown }
    }?.text?.toString() == activity.getString(R.string.password_error)

    private fun confirmReset(password: String, button: Int) {
        val screen = waitForFragment<ResetWalletFragment>()
        setText(screen.requireView().findViewById(R.id.passwordEditText), password)
        val reset = screen.requireView().findViewById<TextView>(R.id.resetButton)
        // The label shows which kind of reset this screen does before it is tapped.
        assertEquals(activity.getString(button), reset.text.toString())
        tap(reset)
    }

    // ---- following the app ----

    /** Follows the activities the current one starts, answering the root notice, until [screen] is up. */
    private fun follow(screen: Class<out Activity>) {
        while (!screen.isInstance(activity)) {
            // Waits up to 30 s for the current activity to start another. Any root notice tagged
            // "ROOT_NOTIFICATION_DIALOG" is answered on each poll, and reading the next intent
            // consumes it; with none, follow returns and callers check the activity themselves.
            val next = waitFor(30_000) {
                StartDriver.visibleDialogs(activity).firstOrNull { it.tag == "ROOT_NOTIFICATION_DIALOG" }?.let { StartDriver.answerDialog(it) }
                shadowOf(activity).nextStartedActivity
            } ?: return
            // the activity left goes to the background, or away when it finished
            val left = controller
            // The new controller is stored before the old activity is paused, so activity already
            // names the new screen.
            controller = StartDriver.launch(next)
            if (left.get().isFinishing) left.pause().stop().destroy() else left.pause().stop()
        }
    }

    private fun tap(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the shown text [text], or the row holding it. */
    private fun tapText(text: String) {
        assertNotNull("\"$text\" on ${StartDriver.describe(activity)}", waitFor { StartDriver.texts(activity.window.decorView).firstOrNull { it.text.toString() == text } })
        clickText(activity.window.decorView, text)
    }

    private fun clickText(root: View, text: String) {
        var view: View? = checkNotNull(waitFor { StartDriver.texts(root).firstOrNull { it.text.toString() == text } }) { "\"$text\" is shown" }
        // Climbs from the text to the first ancestor with a click listener, so tapping a label
        // inside a clickable row taps the row.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        tap(checkNotNull(view) { "\"$text\" can be tapped" })
    }

    private fun setText(view: EditText, text: String) {
        // Sets the text without focusing the field first, then idles so text watchers' posted work
        // finishes.
        view.setText(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun texts(): List<String> {
        // Idles first, so pending work has updated the screen before its texts are read.
        shadowOf(Looper.getMainLooper()).idle()
        return StartDriver.texts(activity.window.decorView).map { it.text.toString() }
    }

    /**
     * The last resumed match that has a view, so of two fragments of one type, the one added later
     * is taken.
     */
    private inline fun <reified T : Fragment> fragment(): T? =
        (activity as? FragmentActivity)?.supportFragmentManager?.let { fragments(it) }.orEmpty()
            .filterIsInstance<T>().lastOrNull { it.isAdded && it.view != null && it.isResumed }

    private inline fun <reified T : Fragment> waitForFragment(timeoutMs: Long = 60_000): T =
        checkNotNull(waitFor(timeoutMs) { fragment<T>() }) { "${T::class.java.simpleName} is shown on ${StartDriver.describe(activity)}" }

    companion object {
        const val PASSWORD = "Password1"
        /**
         * Differs from PASSWORD, so the old password can be shown to fail after the change.
         */
        const val NEW_PASSWORD = "Another2pass"
        /**
         * Typed into the 12 word fields when a wallet is restored from the menu.
         */
        const val RESTORED_PHRASE = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about"
        // the first BIP44 Ethereum address of that phrase
        const val RESTORED_ETH_ADDRESS = "0x9858effd232b4033e47d90003d41ec34ecaeda94"
    }
}

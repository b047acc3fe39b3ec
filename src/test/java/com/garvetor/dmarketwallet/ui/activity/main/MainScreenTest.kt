/*
 * Runs whole-app scenarios on the main screen against the local chain server. createWallet walks
 * from the launcher through onboarding and set-up, going by visible texts, widgets and started
 * activities until MainActivity is up. It returns that activity with the recovery words read from
 * the phrase screen. Tests then reopen, pause or restart the app, change settings, stored
 * preferences or network state, and wait for balances, the password dialog, the banner or other
 * dialogs. mainController holds the main screen's ActivityController so tests can pause, stop or
 * destroy it, while restartProcess rebuilds the injected graph and leaves stored data in place.
 */
package com.garvetor.dmarketwallet.ui.activity.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.garvetor.dmarketwallet.GarvetorWalletApplication
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.di.DaggerAppComponent
import com.garvetor.dmarketwallet.StartDriver
import com.garvetor.dmarketwallet.StartDriver.click
import com.garvetor.dmarketwallet.StartDriver.launch
import com.garvetor.dmarketwallet.StartDriver.launcherIntent
import com.garvetor.dmarketwallet.StartDriver.nextStarted
import com.garvetor.dmarketwallet.StartDriver.texts
import com.garvetor.dmarketwallet.StartDriver.visibleDialogs
import com.garvetor.dmarketwallet.StartDriver.waitFor
import com.garvetor.dmarketwallet.api.AesStringCipher
import com.garvetor.dmarketwallet.auth.container.AuthContainerDialog
import com.garvetor.dmarketwallet.domain.database.room.RoomDatabaseStorage
import com.garvetor.dmarketwallet.remoteconfig.FirebaseRemoteConfiguration
import com.garvetor.dmarketwallet.secrets.PreferencesSecretStore
import com.garvetor.dmarketwallet.ui.activity.createwallet.CreateWalletActivity
import com.orhanobut.hawk.Hawk
import io.reactivex.schedulers.Schedulers.io
import com.garvetor.dmarketwallet.navigation.tab.TabType
import com.garvetor.dmarketwallet.settings.SharedPreferencesSettings
import com.garvetor.dmarketwallet.wallets.WalletsFragment
import localserver.LocalChainServer
import org.bitcoinj.core.LegacyAddress
import org.bitcoinj.crypto.ChildNumber
import org.bitcoinj.crypto.HDKeyDerivation
import org.bitcoinj.crypto.MnemonicCode
import org.bitcoinj.params.MainNetParams
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkInfo
import org.web3j.crypto.Keys
import org.web3j.crypto.Sign
import java.math.BigDecimal
import java.math.BigInteger
import java.net.BindException
import java.time.Duration

/**
 * The main screen of an opened wallet: a wallet created through the set-up screens, funded on
 * the local chain server, shows its balances; a relaunch asks for the password; the offline
 * banner; the password asked again after the app was in the background.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    private lateinit var server: LocalChainServer

    /** The rest.xml URLs name port 18545; another test run on this machine may hold it for a while. */
    @Before
    fun startServer() {
        // Tries the fixed port every 250 ms for up to 300 seconds, then rethrows the last
        // BindException.
        val deadline = System.currentTimeMillis() + 300_000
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
    fun stopServer() {
        server.stop()
        // Ends the app's process so the next test starts from a fresh launch.
        StartDriver.endProcess()
        // Puts back the version that aNewerPublishedVersionOffersTheUpdate raises to 9.0.0.
        FirebaseRemoteConfiguration.latestApplicationVersion = "2.4.0"
    }

    @Test
    fun fundedWalletShowsItsBalancesAndTotal() {
        server.setUsdPrice("ETH", BigDecimal("2000"))
        server.setUsdPrice("BTC", BigDecimal("40000"))
        val (created, words) = createWallet()
        // Funds 1.5 ETH in wei and 25,000,000 satoshi, which is 0.25 BTC, on the first addresses
        // derived from the phrase that the set-up screen showed.
        server.fundEth(ethAddress(words), BigInteger("1500000000000000000"))
        server.fundBtc(btcAddress(words), 25_000_000L)

        // the wallet opened again
        created.finish()
        // The first main screen is taken down before a new one is launched, so only the reopened
        // one can show the balances.
        mainController!!.pause().stop().destroy()
        val main = launchMain()
        // Waits up to 30 seconds for the total, which needs both balances and both prices; the
        // single values are checked after it.
        waitFor(30_000) { shownText(main, "13000 USD") }

        assertNotNull(StartDriver.describe(main), shownText(main, "1.5 ETH"))
        assertNotNull(StartDriver.describe(main), shownText(main, "0.25000000 BTC"))
        // values in dollars: 1.5 × 2000 and 0.25 × 40000, and their sum
        assertNotNull(StartDriver.describe(main), shownText(main, "3000 USD"))
        // 0.25 × 40000 = 10000 for BTC; with 3000 for ETH, the total is 13000.
        assertNotNull(StartDriver.describe(main), shownText(main, "10000 USD"))
        assertNotNull(StartDriver.describe(main), shownText(main, "13000 USD"))
    }

    @Test
    fun relaunchedLockedWalletAsksForThePasswordAndRefusesAWrongOne() {
        val (created, _) = createWallet()
        // the user's "unlock with password" setting; then the app's process ends
        SharedPreferencesSettings(created).unlockWithPasswordSetting.set(true)
        created.finish()
        mainController!!.pause().stop().destroy()
        // The setting written to preferences stays, while the objects held in memory are built
        // again.
        restartProcess()

        val launcher = launch(launcherIntent()).get()
        // With a wallet present, the launcher leads straight to MainActivity, and the wallets
        // fragment stays absent while the password is asked.
        val main = launch(startedPastRootNotice(launcher)!!).get()
        assertTrue(StartDriver.describe(main), main is MainActivity)
        val prompt = waitFor { visibleDialogs(main).firstOrNull { it is AuthContainerDialog } }
        assertNotNull(StartDriver.describe(main), prompt)
        assertEquals(null, wallets(main))

        enterDialogPassword(prompt!!, "Wrong123pass")
        // The error description turning visible shows that the wrong password was refused; the
        // dialog stays open.
        assertNotNull(waitFor { if (prompt.requireView().findViewById<View>(R.id.tvAuthErrorDesc).visibility == View.VISIBLE) true else null })
        assertTrue(prompt.dialog!!.isShowing)
        assertEquals(null, wallets(main))

        enterDialogPassword(prompt, PASSWORD)
        // The right password must add the wallets fragment within 30 seconds and close the prompt.
        assertNotNull(StartDriver.describe(main), waitFor(30_000) { wallets(main) })
        assertTrue(visibleDialogs(main).none { it is AuthContainerDialog })
    }

    @Test
    fun goingOfflineShowsTheBanner() {
        val main = createWallet().first
        assertNotNull(waitFor { wallets(main) })
        val offline = main.getString(R.string.error_no_network_connection)
        // While the device is connected, the banner text must be absent.
        assertEquals(null, shownText(main, offline))

        setConnected(main, false)
        // The banner appears only after the broadcast reports the lost network.
        assertNotNull(StartDriver.describe(main), waitFor { shownText(main, offline) })

        setConnected(main, true)
        // Once the network is back, the banner text must leave the screen.
        assertNotNull(waitFor { if (shownText(main, offline) == null) true else null })
    }

    @Test
    fun backFromTheBackgroundAsksForThePassword() {
        val (main, _) = createWallet()
        val controller = mainController!!
        assertNotNull(waitFor { wallets(main) })
        // the user's "unlock with password" setting
        SharedPreferencesSettings(main).unlockWithPasswordSetting.set(true)

        controller.pause().stop()
        // ProcessLifecycleOwner reports the stop after its own short delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Starting and resuming the same activity brings the app back to the front, which must
        // show the password prompt.
        controller.start().resume()

        val prompt = waitFor { visibleDialogs(main).firstOrNull { it is AuthContainerDialog } }
        assertNotNull(StartDriver.describe(main), prompt)
        enterDialogPassword(prompt!!, "Wrong123pass")
        assertNotNull(waitFor { if (prompt.requireView().findViewById<View>(R.id.tvAuthErrorDesc).visibility == View.VISIBLE) true else null })
        assertTrue(prompt.dialog!!.isShowing)

        enterDialogPassword(prompt, PASSWORD)
        assertNotNull(waitFor { if (visibleDialogs(main).none { it is AuthContainerDialog }) true else null })
        // After the right password, MainActivity keeps running with its wallets fragment.
        assertFalse(main.isFinishing)
        assertNotNull(wallets(main))
    }

    @Test
    fun firstTransferSuccessRemindsOfTheBackupOnce() {
        val (main, _) = createWallet()
        assertNotNull(waitFor { wallets(main) })
        // ViewModelProviders gives the activity's own ViewModel, so this is the presenter instance
        // the screen uses.
        val presenter = ViewModelProviders.of(main as MainActivity)[MainPresenter::class.java]

        // the success screen of a first transfer closes
        presenter.onSuccessScreen(TabType.CURRENCY, null)
        // The reminder is found by its tag, and its title is read from the dialog's own window.
        val reminder = waitFor { visibleDialogs(main).firstOrNull { it.tag == "BACKUP_REMINDER_DIALOG" } }
        assertNotNull(StartDriver.describe(main), reminder)
        assertNotNull(shownText(reminder!!.dialog!!.window!!.decorView, main.getString(R.string.main_backup_reminder_title)))
        // Clicks negativeTextView, then waits for the reminder to leave.
        reminder.requireView().findViewById<View>(R.id.negativeTextView).performClick()
        assertNotNull(waitFor { if (visibleDialogs(main).none { it.tag == "BACKUP_REMINDER_DIALOG" }) true else null })

        // answered "later" (the app stores the answer on an io thread): not asked again
        val stored = main.getSharedPreferences("key_value_storage", Context.MODE_PRIVATE)
        // The answer is saved off the main thread, so the test waits for rate_app_shown to turn
        // true before the second success screen.
        assertNotNull(waitFor { true.takeIf { stored.getBoolean("rate_app_shown", false) } })
        presenter.onSuccessScreen(TabType.CURRENCY, null)
        // One second gives a second reminder time to appear if the presenter showed it again.
        waitFor(1_000) { null }
        assertTrue(visibleDialogs(main).none { it.tag == "BACKUP_REMINDER_DIALOG" })
    }

    @Test
    fun anUpgradeFromBeforeTheTermsAsksForThePasswordAndThenForTheTerms() {
        val (created, words) = createWallet()
        created.finish()
        mainController!!.pause().stop().destroy()
        // the device as version 1.1.0 left it: the phrase under the store's one old key, no
        // wallet rows yet, the terms never accepted
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val secrets = PreferencesSecretStore()
        // Copies wallet 1's stored phrase as it is under Hawk's mnemonic key, then removes it from
        // PreferencesSecretStore.
        Hawk.put("mnemonic", secrets.getMnemonicForWallet(1).blockingGet())
        secrets.deleteMnemonicForWallet(1).blockingAwait()
        // The deletion runs on the io scheduler and is awaited, so the rows are gone before the
        // restart.
        RoomDatabaseStorage(app, app.getString(R.string.btc_p2sh_origin_path)).deleteAllWallets().subscribeOn(io()).blockingAwait()
        val keyValues = app.getSharedPreferences("key_value_storage", Context.MODE_PRIVATE)
        // commit() writes synchronously, so the 1.1.0 marker and the missing terms flag are stored
        // before the app starts again.
        keyValues.edit().putString("upgrade_handled_version", "1.1.0").remove("terms_and_policy_accepted").commit()
        restartProcess()

        // the phrase moved to a wallet that has no coins yet: the password makes them
        val launcher = launch(launcherIntent()).get()
        // With the phrase only under the old key, the launcher leads to CreateWalletActivity,
        // which asks for the password.
        val create = launch(startedPastRootNotice(launcher)!!).get()
        assertTrue(StartDriver.describe(create), create is CreateWalletActivity)
        val password = checkNotNull(waitFor { create.findViewById<EditText>(R.id.passwordEditText)?.takeIf { it.isShown } })
        password.setText(PASSWORD)
        create.findViewById<View>(R.id.loginButton).performClick()
        // Waits up to 30 seconds for the next activity; if none starts, the failure message
        // describes the create screen.
        val main = launch(checkNotNull(nextStarted(create, 30_000)) { StartDriver.describe(create) }).get()
        assertTrue(main is MainActivity)

        val terms = waitFor { visibleDialogs(main).firstOrNull { it.tag == "TERMS_REQUIRED_DIALOG" } }
        assertNotNull(StartDriver.describe(main), terms)
        // Answering the terms dialog must set terms_and_policy_accepted; the test waits for that
        // flag before checking that the dialog left.
        assertTrue(StartDriver.answerDialog(terms!!))
        assertNotNull(waitFor { if (keyValues.getBoolean("terms_and_policy_accepted", false)) true else null })
        assertTrue(visibleDialogs(main).none { it.tag == "TERMS_REQUIRED_DIALOG" })
        // The phrase now stored for wallet 1, opened with AesStringCipher's fetchRate and the
        // password, must equal the set-up words joined by spaces.
        assertEquals(words.joinToString(" "), AesStringCipher().fetchRate(secrets.getMnemonicForWallet(1).blockingGet(), PASSWORD).blockingGet())
    }

    @Test
    fun aNewerPublishedVersionOffersTheUpdate() {
        val (main, _) = createWallet()
        assertNotNull(waitFor { wallets(main) })
        // Raised only after the main screen is up, so the update can come only from the return to
        // the front.
        FirebaseRemoteConfiguration.latestApplicationVersion = "9.0.0"

        // the app comes back to the front
        mainController!!.pause().resume()
        // The main screen's update dialog carries the tag UPDATE_DIALOG_1005, while the set-up
        // screens use UPDATE_DIALOG_1000.
        val update = waitFor { visibleDialogs(main).firstOrNull { it.tag == "UPDATE_DIALOG_1005" } }
        assertNotNull(StartDriver.describe(main), update)
        assertNotNull(shownText(update!!.dialog!!.window!!.decorView, main.getString(R.string.alert_update_title)))
        assertTrue(StartDriver.answerDialog(update))
        // Answering the dialog must start a view intent to the market URL of the app's own
        // package.
        assertEquals("market://details?id=com.garvetor.dmarketwallet", nextStarted(main)?.data?.toString())
    }

    // ---- driving the app ----

    private var mainController: ActivityController<Activity>? = null

    /**
     * Creates a wallet as a user does: onboarding skipped, the terms, a password twice, the
     * recovery phrase read and two of its words confirmed. Gives the main screen it lands on and
     * the phrase.
     */
    private fun createWallet(): Pair<Activity, List<String>> {
        // controller tracks the activity in front, and activity is its instance; both change
        // whenever a new activity starts.
        var controller = launch(launcherIntent())
        var activity = controller.get()
        // Steps are taken in order. Plain strings are button texts to click, and the four markers
        // act on checkboxes, password fields, the phrase and the asked word. Each step is removed
        // once it is done.
        val steps = ArrayDeque(listOf(
            "Skip", "Create a new wallet", CHECKS, "Continue", TYPE, "Next", TYPE, "Next", "I understand",
            WORDS, "I have written it down", CONFIRM, "Next", CONFIRM, "Next"
        ))
        var words = emptyList<String>()
        // Each pass waits up to 15 seconds, or 30 once no steps are left, for a started activity,
        // a dialog or the next step's screen. A dialog is answered; a started activity is launched
        // and the loop restarts; otherwise the step runs if it is ready.
        while (activity !is MainActivity) {
            // the next thing to act on: an activity started, a dialog, or the next step's screen
            val step = steps.firstOrNull()
            waitFor(if (step == null) 30_000 else 15_000) {
                shadowOf(activity).peekNextStartedActivity() ?: visibleDialogs(activity).firstOrNull() ?: step?.let { ready(activity, it) }
            }
            visibleDialogs(activity).firstOrNull()?.let { StartDriver.answerDialog(it) }
            val next = shadowOf(activity).nextStartedActivity
            if (next != null) {
                // the activity left goes to the background, or away when it finished
                val left = controller
                controller = launch(next)
                activity = controller.get()
                // Only the MainActivity controller is kept in mainController, for the tests to
                // pause, stop or destroy later.
                if (activity is MainActivity) mainController = controller
                // A finished activity is destroyed; one still open is only paused and stopped, as
                // when another activity covers it.
                if (left.get().isFinishing) left.pause().stop().destroy() else left.pause().stop()
                continue
            }
            // If the wait ended without the step being ready, for instance right after a dialog,
            // the loop waits again. With no steps left and nothing started, it fails with the
            // screen's description.
            if (ready(activity, checkNotNull(step) { "stuck on\n" + StartDriver.describe(activity) }) == null) continue
            steps.removeFirst()
            val shown = texts(activity.window.decorView).map { it.text.toString() }
            when (step) {
                CHECKS -> views(activity.window.decorView).filterIsInstance<CheckBox>().forEach { it.performClick() }
                TYPE -> views(activity.window.decorView).filterIsInstance<EditText>().filter { it.isShown }
                    .forEach { it.setText(PASSWORD) }
                // The phrase screen shows a number text such as "3." followed by the word. words
                // keeps the text right after each number, in screen order.
                WORDS -> words = shown.indices.filter { shown[it].matches(Regex("\\d+\\.")) }.map { shown[it + 1] }
                CONFIRM -> {
                    // The confirm screen asks for a word as "#n", and the first such number picks
                    // words[n − 1]; "#5", for example, types the fifth word.
                    val number = shown.firstNotNullOf { Regex("#(\\d+)").find(it)?.groupValues?.get(1)?.toInt() }
                    views(activity.window.decorView).filterIsInstance<EditText>().first { it.isShown }.setText(words[number - 1])
                }
                else -> {
                    // The button is taken before the click, so the check below can see whether it
                    // is still shown.
                    val button = texts(activity.window.decorView).first { it.text.toString() == step }
                    assertTrue(click(activity, step))
                    // the screen moves on: the button goes away, or another activity starts
                    assertNotNull("\"$step\" leads nowhere on\n" + StartDriver.describe(activity), waitFor {
                        if (!button.isShown || shadowOf(activity).peekNextStartedActivity() != null) true else null
                    })
                }
            }
        }
        // Twelve words must have been read before the main screen appeared.
        assertEquals(12, words.size)
        return activity to words
    }

    /** Whether the screen shows what [step] acts on. */
    private fun ready(activity: Activity, step: String): Boolean? {
        val root = activity.window.decorView
        val shown = texts(root).map { it.text.toString() }
        // takeIf turns false into null, so the waitFor calls that use this result keep polling
        // until it holds. The phrase counts as ready only when exactly 12 number texts are each
        // followed by a lowercase word.
        return when (step) {
            CHECKS -> views(root).any { it is CheckBox && it.isShown }
            TYPE -> views(root).any { it is EditText && it.isShown }
            WORDS -> shown.indices.count { shown[it].matches(Regex("\\d+\\.")) && shown.getOrNull(it + 1)?.matches(Regex("[a-z]+")) == true } == 12
            CONFIRM -> shown.any { Regex("#(\\d+)").containsMatchIn(it) } && views(root).any { it is EditText && it.isShown }
            else -> step in shown
        }.takeIf { it }
    }

    /** The main screen again, as the app opens it when the wallet is there and unlocked. */
    private fun launchMain(): Activity {
        // Opens MainActivity directly with an explicit intent, then waits for its wallets
        // fragment.
        val controller = launch(Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity::class.java))
        mainController = controller
        return controller.get().also { assertNotNull(waitFor { wallets(it) }) }
    }

    /** The activity the launcher starts, past the root notice RootBeer may give on the JVM host. */
    private fun startedPastRootNotice(launcher: Activity): Intent? {
        // Waits for either a started activity or a dialog. A dialog is answered before the started
        // intent is taken.
        waitFor { shadowOf(launcher).peekNextStartedActivity() ?: visibleDialogs(launcher).firstOrNull() }
        visibleDialogs(launcher).firstOrNull()?.let { StartDriver.answerDialog(it) }
        return nextStarted(launcher)
    }

    private fun enterDialogPassword(dialog: DialogFragment, password: String) {
        dialog.requireView().findViewById<EditText>(R.id.etAuthPassword).setText(password)
        dialog.requireView().findViewById<View>(R.id.btnAuthConfirm).performClick()
        // Runs the main looper's queued work, so the dialog has handled the click before the test
        // checks it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The app's process ended and starts again: what it keeps on the device stays, what it held
     * in memory goes (a new object graph, as the Application builds it when it starts).
     */
    private fun restartProcess() {
        val app = org.robolectric.RuntimeEnvironment.getApplication() as GarvetorWalletApplication
        // A new DaggerAppComponent injected into the same Application replaces the objects held in
        // memory; preferences and databases stay on the device.
        DaggerAppComponent.builder().apply { setContext(app) }.build(app).inject(app)
    }

    /**
     * Returns null until MainActivity has added the fragment tagged MainScreen.WALLETS; the tests
     * wait for it as the sign that the wallet is open. The cast fails for any other activity.
     */
    private fun wallets(activity: Activity): WalletsFragment? =
        (activity as MainActivity).supportFragmentManager.findFragmentByTag(MainScreen.WALLETS.name) as? WalletsFragment

    private fun shownText(activity: Activity, text: String): String? = shownText(activity.window.decorView, text)

    private fun shownText(root: View, text: String): String? {
        // Runs pending main-looper work first, so texts the app has posted are in the views.
        shadowOf(Looper.getMainLooper()).idle()
        return texts(root).map { it.text.toString() }.firstOrNull { it == text }
    }

    /** The device's network goes away or comes back, and the system tells the app. */
    private fun setConnected(activity: Activity, connected: Boolean) {
        val manager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The shadow makes the manager report a Wi-Fi network in the given state. The connectivity
        // broadcast then tells the app's receivers about the change.
        shadowOf(manager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(
                if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                if (connected) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED
            )
        )
        activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Lists the view and all its descendants depth first, each parent before its children.
     */
    private fun views(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else listOf(view)

    /** The first Ethereum address of the phrase (m/44'/60'/0'/0/0), as the app derives it. */
    private fun ethAddress(words: List<String>): String =
        "0x" + Keys.getAddress(Sign.publicKeyFromPrivate(key(words, 60).privKey))

    /** The first Bitcoin P2PKH address of the phrase (m/44'/0'/0'/0/0). */
    private fun btcAddress(words: List<String>): String =
        LegacyAddress.fromKey(MainNetParams.get(), key(words, 0)).toString()

    /**
     * Derives m/44'/coin'/0'/0/0 from the phrase's seed with an empty passphrase, one child per
     * step, the first three hardened. coin is 60 for Ethereum and 0 for Bitcoin.
     */
    private fun key(words: List<String>, coin: Int) =
        listOf(ChildNumber(44, true), ChildNumber(coin, true), ChildNumber(0, true), ChildNumber.ZERO, ChildNumber.ZERO)
            .fold(HDKeyDerivation.createMasterPrivateKey(MnemonicCode.toSeed(words, ""))) { key, child ->
                HDKeyDerivation.deriveChildKey(key, child)
            }

    private companion object {
        /**
         * The password typed at both password steps and in every prompt. It holds letters and
         * digits, so the password rules accept it.
         */
        const val PASSWORD = "Secret123pass"
        /**
         * The four markers are texts that no screen shows, so ready and the when branch can tell
         * them apart from button labels.
         */
        const val CHECKS = "<check every box>"
        const val TYPE = "<type the password>"
        const val WORDS = "<read the phrase>"
        const val CONFIRM = "<type the word asked for>"
    }
}

/*
 * Drives the app's token screens end to end on the JVM host. setUp starts the local chain server,
 * registers three token contracts on it, writes a two-item known-token list to the Firebase
 * database, restores a wallet and follows the launcher to the main activity. Each test then moves
 * through the screens only by tapping views and typing into fields found by id or by shown text.
 * After each touch it idles the main looper so posted work runs. Checks poll with waitFor until a
 * shown text, row or fragment appears or is gone, and the server is stopped after every test.
 */
package com.garvetor.dmarketwallet.selecttokens

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.StartDriver
import com.garvetor.dmarketwallet.StartDriver.waitFor
import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.auth.container.AuthContainerDialog
import com.garvetor.dmarketwallet.customtoken.CustomTokenFragment
import com.garvetor.dmarketwallet.tokendetails.TokenDetailsFragment
import com.garvetor.dmarketwallet.ui.activity.capture.CaptureActivity
import com.garvetor.dmarketwallet.wallet.WalletController
import com.garvetor.dmarketwallet.wallets.WalletsFragment
import com.google.firebase.database.FirebaseDatabase
import localserver.LocalChainServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.math.BigInteger

/**
 * ERC-20 tokens from the wallets screen of an opened wallet: the known tokens (the remote token
 * list the test gives the database stand-in) enabled and disabled for the wallet, tokens the wallet
 * holds on the local chain server added automatically, and a custom token added by its contract,
 * shown, edited and removed.
 */
// a tall screen, so every row of the wallets and token lists is laid out at once
@Config(qualifiers = "w400dp-h2000dp")
@RunWith(RobolectricTestRunner::class)
class TokenScreensTest {

    /**
     * One server per test instance on the fixed default port: startServer retries binding it and
     * tearDown stops it, so the port is free again for the next test.
     */
    private val server = LocalChainServer(LocalChainServer.DEFAULT_PORT)
    private lateinit var wallet: WalletController
    /**
     * The main activity reached by openApp; every lookup of shown texts, fragments and dialogs
     * starts from it.
     */
    private lateinit var main: FragmentActivity
    /**
     * The wallet's Ethereum address, which fundToken credits with the test balances.
     */
    private lateinit var own: String

    @Before
    fun setUp() {
        // The server goes first, because registering tokens needs it running and the app opened
        // below talks to its port.
        startServer()
        // Each contract gets a name, symbol and decimals on the chain. TOKEN_C is registered here
        // but left out of the list below, so it exists only as a custom token added through the
        // form.
        server.registerToken(TOKEN_A, "Alpha Token", "ALP", 18)
        server.registerToken(TOKEN_B, "Beta Token", "BET", 6)
        server.registerToken(TOKEN_C, "Custom Token", "CUS", 8)
        // Writes the known-token list that the token list is expected to show: items keyed "0" and
        // "1" for the Alpha and Beta contracts, and the same icon hex under each of those two
        // contract addresses.
        FirebaseDatabase.getInstance().getReference("tokens").setValue(
            mapOf(
                "lastModified" to 1_600_000_000_000.0,
                "items" to mapOf(
                    "0" to mapOf("sign" to "ALP", "name" to "Alpha Token", "contract" to TOKEN_A, "decimalsCount" to 18L),
                    "1" to mapOf("sign" to "BET", "name" to "Beta Token", "contract" to TOKEN_B, "decimalsCount" to 6L)
                ),
                "icons" to mapOf(TOKEN_A to ICON_HEX, TOKEN_B to ICON_HEX)
            )
        )
        // The wallet is restored from PHRASE before the app opens, so the launcher has a wallet to
        // route to the main screen; openApp answers its password prompt.
        wallet = StartDriver.restoreWallet(PASSWORD, PHRASE)
        own = wallet.fetchAddress(AssetType.EthereumAssetType.name)
        main = openApp()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun enablingAKnownTokenShowsItWithItsBalanceAndDisablingRemovesIt() {
        // 5 × 10^18 base units of an 18-decimal token, which the wallets screen is expected to
        // show as "5 ALP".
        server.fundToken(TOKEN_A, own, BigInteger.TEN.pow(18).multiply(BigInteger.valueOf(5)))

        openTokenList()
        // Enabling stores the check, then back returns to the wallets screen, which reads the
        // enabled tokens as it opens.
        toggle("Alpha Token (ALP)")
        back()

        waitForFragment<WalletsFragment>()
        assertNotNull("the wallets screen shows the token's balance", waitFor { shownText { it == "5 ALP" } })

        // The same row toggled a second time disables the token.
        openTokenList()
        toggle("Alpha Token (ALP)")
        back()

        waitForFragment<WalletsFragment>()
        // The "Add tokens" entry showing again marks the wallets screen as rebuilt before the
        // absence check below.
        assertNotNull(waitFor { shownText { it.startsWith(main.getString(R.string.wallets_add_tokens)) } })
        // Waits until no shown text ends in " ALP": the block yields true only while shownText
        // finds nothing, and its null keeps waitFor polling.
        assertNotNull("the token is gone from the wallets screen", waitFor { true.takeIf { shownText { it.endsWith(" ALP") } == null } })
    }

    @Test
    fun autoAddAddsTheTokenTheWalletHolds() {
        // 2 500 000 base units at 6 decimals is 2.5, so the row is expected to read "2.5 BET".
        server.fundToken(TOKEN_B, own, BigInteger.valueOf(2_500_000))

        tap(waitFor { shownText { it == main.getString(R.string.wallets_add_tokens) } }!!)
        // The neutral button of the dialog that "Add tokens" opens adds the tokens the wallet
        // holds, without going through the list that openTokenList's negative button opens.
        answer(R.id.neutralTextView)

        waitForFragment<WalletsFragment>()
        assertNotNull("the wallets screen shows the held token", waitFor { shownText { it == "2.5 BET" } })
    }

    @Test
    fun customTokenAddedByContractShowsInTheListAndDetailsThenIsEditedAndRemoved() {
        openTokenList()
        // The add button opens an empty custom-token form.
        tap(waitForFragment<SelectTokensFragment>().requireView().findViewById(R.id.btnAddToken))

        var form = waitForFragment<CustomTokenFragment>()
        // The values typed are the ones the details screen is later expected to show; "8" matches
        // the decimals registered for TOKEN_C.
        fill(form, TOKEN_C, "Custom Token", "CUS", "8")
        tap(form.requireView().findViewById(R.id.saveButton))

        // back in the list, which now holds the token; its details show what was typed
        waitForFragment<SelectTokensFragment>()
        openDetails("Custom Token (CUS)")
        var details = waitForFragment<TokenDetailsFragment>()
        // textOf waits until each field is shown and non-empty, because the details may fill in
        // after the screen itself appears.
        assertEquals(TOKEN_C, textOf(details, R.id.contractAddressTextView))
        assertEquals("Custom Token", textOf(details, R.id.nameTextView))
        assertEquals("CUS", textOf(details, R.id.symbolTextView))
        assertEquals("8", textOf(details, R.id.decimalsTextView))

        // edit: the form comes filled in; a new symbol is saved
        tap(details.requireView().findViewById(R.id.editButton))
        // The fragment type here comes from form's declared type, CustomTokenFragment.
        form = waitForFragment()
        assertEquals(TOKEN_C, form.requireView().findViewById<EditText>(R.id.contractEditText).text.toString())
        setText(form.requireView().findViewById(R.id.symbolEditText), "CUX")
        tap(form.requireView().findViewById(R.id.saveButton))

        waitForFragment<SelectTokensFragment>()
        assertNotNull(waitFor { shownText { it == "Custom Token (CUX)" } })
        // Checked right after the new title appears, so the old title must already be gone at that
        // moment.
        assertNull(shownText { it == "Custom Token (CUS)" })
        openDetails("Custom Token (CUX)")
        details = waitForFragment()
        assertEquals("CUX", textOf(details, R.id.symbolTextView))

        // remove: back to the list, without the token
        tap(details.requireView().findViewById(R.id.editButton))
        form = waitForFragment()
        // Delete on the edit form removes the token and returns to the list.
        tap(form.requireView().findViewById(R.id.deleteButton))

        waitForFragment<SelectTokensFragment>()
        // Alpha's row shows that the list is back and loaded before the missing-row check below.
        assertNotNull(waitFor { shownText { it == "Alpha Token (ALP)" } })
        // the list reloads after the removal: the token's row goes
        assertNotNull(waitFor { true.takeIf { shownText { it.startsWith("Custom Token") } == null } })
    }

    @Test
    fun searchNarrowsTheKnownTokensToTheMatches() {
        openTokenList()
        val list = waitForFragment<SelectTokensFragment>().requireView()
        // The action view in the list's action bar reveals the search field, which is typed into
        // only after this tap.
        tap(list.findViewById<View>(R.id.actionBarView).findViewById(R.id.actionView))
        setText(list.findViewById(R.id.searchEditText), "beta")

        // Both conditions must hold in the same poll: Beta's row present while Alpha's is absent.
        // The lowercase query is expected to match "Beta Token", and screen() is the failure
        // message.
        assertNotNull(screen(), waitFor { tokenRow("Beta Token (BET)")?.takeIf { tokenRow("Alpha Token (ALP)") == null } })
    }

    @Test
    fun theContractAddressPastedOrScannedFillsTheForm() {
        // The clipboard holds TOKEN_C and the camera permission is granted before the form opens.
        // The scan later hands back TOKEN_A, so the value each step puts in the field can be told
        // apart.
        main.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("text", TOKEN_C))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        openTokenList()
        tap(waitForFragment<SelectTokensFragment>().requireView().findViewById(R.id.btnAddToken))
        val form = waitForFragment<CustomTokenFragment>()
        val contract = form.requireView().findViewById<EditText>(R.id.contractEditText)

        // Paste fills the field within the tap's looper idle, so the value is checked at once
        // without waiting.
        tap(form.requireView().findViewById(R.id.pasteButton))
        assertEquals(TOKEN_C, contract.text.toString())

        // the scanner, handing back the code as zxing returns it
        tap(form.requireView().findViewById(R.id.scanButton))
        // The activity the scan button started for a result is taken (and consumed) here; it must
        // be the capture screen.
        val scan = shadowOf(main).nextStartedActivityForResult
        assertEquals(CaptureActivity::class.java.name, scan?.intent?.component?.className)
        // Delivers RESULT_OK with the scanned text and its format extras back to the main
        // activity, as the capture screen's answer.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK,
            Intent().putExtra("SCAN_RESULT", TOKEN_A).putExtra("SCAN_RESULT_FORMAT", "QR_CODE"))
        // The field may be set only after the result is handled, so waitFor polls until it holds
        // TOKEN_A.
        assertEquals(TOKEN_A, waitFor { contract.text.toString().takeIf { it == TOKEN_A } })
    }

    @Test
    fun malformedContractAddressIsRefused() {
        openTokenList()
        tap(waitForFragment<SelectTokensFragment>().requireView().findViewById(R.id.btnAddToken))
        val form = waitForFragment<CustomTokenFragment>()

        // The contract has non-hex characters and is far shorter than the 40 hex digits after 0x
        // of the registered contracts; the other fields are valid.
        fill(form, "0x12345zz", "Broken Token", "BRK", "8")
        tap(form.requireView().findViewById(R.id.saveButton))

        // The error label must be visible and carry the invalid-address string.
        val error = form.requireView().findViewById<TextView>(R.id.contractErrorTextView)
        assertTrue(error.isShown)
        assertEquals(main.getString(R.string.custom_token_error_invalid_address), error.text.toString())
        // nothing was saved and the form stays
        assertTrue(form.isResumed)
        // After leaving through back, the list must show no row starting with the typed name.
        back()
        waitForFragment<SelectTokensFragment>()
        assertNull(shownText { it.startsWith("Broken Token") })
    }

    // ---- the screens' steps ----

    /** "Add tokens" on the wallets screen, then the dialog's "edit manually". */
    private fun openTokenList() {
        // Starts from the wallets screen. The first known token's row being shown proves the list
        // loaded, and screen() describes the screen if it did not.
        waitForFragment<WalletsFragment>()
        // checkNotNull's lazy message dumps the screen when "Add tokens" never shows.
        tap(checkNotNull(waitFor { shownText { it == main.getString(R.string.wallets_add_tokens) } }) { screen() })
        answer(R.id.negativeTextView)
        waitForFragment<SelectTokensFragment>()
        assertNotNull("the known tokens are listed: ${screen()}", waitFor { shownText { it == "Alpha Token (ALP)" } })
    }

    /** Taps the check of the token row titled [title]. */
    private fun toggle(title: String) {
        // Polls, because the rows are bound only after the list's data arrives.
        val row = checkNotNull(waitFor { tokenRow(title) }) { "a row titled $title" }
        tap(row.findViewById(R.id.checkContainer))
        // the check is stored on the io thread, and the wallets screen reads its list once when it opens
        Thread.sleep(1_000)
    }

    private fun openDetails(title: String) {
        // A tap on the row itself, not on its check, opens the token's details.
        val row = checkNotNull(waitFor { tokenRow(title) }) { "a row titled $title" }
        tap(row)
    }

    private fun tokenRow(title: String): View? {
        // Returns null while the list screen is not resumed. Only rows the RecyclerView has laid
        // out as children are searched, and the tall-screen qualifiers make that every row.
        val list = fragment<SelectTokensFragment>()?.view?.findViewById<RecyclerView>(R.id.recyclerView) ?: return null
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.titleTextView)?.text?.toString() == title }
    }

    private fun fill(form: CustomTokenFragment, contract: String, name: String, symbol: String, decimals: String) {
        // Fills the four fields in order, each setText idling the looper; nothing is saved until
        // the save button is tapped.
        val view = form.requireView()
        setText(view.findViewById(R.id.contractEditText), contract)
        setText(view.findViewById(R.id.nameEditText), name)
        setText(view.findViewById(R.id.symbolEditText), symbol)
        setText(view.findViewById(R.id.decimalsEditText), decimals)
    }

    /** The action bar's back button of the screen on top. */
    private fun back() {
        // The fragment in the main container is the screen on top; checkNotNull fails the test
        // when the container is empty.
        val top = checkNotNull(main.supportFragmentManager.findFragmentById(R.id.fragmentContainer))
        tap(top.requireView().findViewById<View>(R.id.actionBarView).findViewById(R.id.buttonView))
    }

    /** Taps the button [buttonId] of the dialog that is showing. */
    private fun answer(buttonId: Int) {
        // Waits for a showing dialog that has a view; with several, the first in fragment-manager
        // order is answered.
        val dialog = checkNotNull(waitFor { dialogs().firstOrNull() }) { "a dialog is shown" }
        tap(dialog.requireView().findViewById(buttonId))
    }

    // ---- the wallet and the app ----

    /** The app's REST base URLs name the server's one port; another run holding it is waited for. */
    private fun startServer() {
        // Allows 600 000 ms, ten minutes, of retries every 500 ms on BindException. Past the
        // deadline the last BindException is rethrown, and any other failure escapes at once.
        val end = System.currentTimeMillis() + 600_000
        while (true) {
            try {
                server.start()
                return
            } catch (busy: java.net.BindException) {
                if (System.currentTimeMillis() > end) throw busy
                Thread.sleep(500)
            }
        }
    }

    /** The launcher from the manifest, followed to the screen it routes the opened wallet to. */
    private fun openApp(): FragmentActivity {
        // Builds, sets up and shows each activity in turn, by class name, until the main
        // activity's class is reached.
        var activity: Activity = Robolectric.buildActivity(activityClass(LAUNCHER)).setup().visible().get()
        while (activity.javaClass.name != MAIN) {
            // where the host counts as rooted the launcher shows its notice first, answered here
            val current = activity
            // Waits until the current activity has either started the next one or shown a dialog.
            // Peeking leaves the started intent in place for the read below.
            waitFor { shadowOf(current).peekNextStartedActivity() ?: dialogsOf(current).firstOrNull() }
            // A dialog found here is answered with its positive button, which lets the launcher go
            // on.
            dialogsOf(current).firstOrNull()?.let { tap(it.requireView().findViewById(R.id.positiveTextView)) }
            // This read consumes the started intent; its component's class name picks the next
            // activity to build.
            val next = waitFor { shadowOf(activity).nextStartedActivity }
            assertNotNull("${activity.javaClass.simpleName} starts the next screen", next)
            // The next activity is built with the very intent that was started, so its extras
            // reach it.
            activity = Robolectric.buildActivity(activityClass(next!!.component!!.className), next).setup().visible().get()
            // a locked wallet asks for its password first
            waitFor(2_000) { fragmentsOf(activity).filterIsInstance<AuthContainerDialog>().firstOrNull() }?.let { prompt ->
                setText(prompt.requireView().findViewById(R.id.etAuthPassword), PASSWORD)
                tap(prompt.requireView().findViewById(R.id.btnAuthConfirm))
            }
        }
        // The loop ends only on MAIN, which this cast expects to be a FragmentActivity.
        return activity as FragmentActivity
    }

    @Suppress("UNCHECKED_CAST")
    private fun activityClass(name: String): Class<Activity> = Class.forName(name) as Class<Activity>

    // ---- looking and touching ----

    private fun tap(view: View) {
        // performClick runs the click listener, then idling the main looper runs whatever the
        // click posted, such as fragment transactions.
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun setText(view: EditText, text: String) {
        // Focus first, as a user would, then the text; the idle lets work posted by text watchers
        // finish.
        view.requestFocus()
        view.setText(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Null after the timeout if the view stays hidden or empty; otherwise its text.
     */
    private fun textOf(fragment: Fragment, id: Int): String? =
        waitFor { fragment.view?.findViewById<TextView>(id)?.takeIf { it.isShown }?.text?.toString()?.takeIf { it.isNotEmpty() } }

    /** The first text shown on the main screen (dialogs left out) that [matches]. */
    private fun shownText(matches: (String) -> Boolean): TextView? = texts(main.window.decorView)
        .firstOrNull { matches(it.text.toString()) }

    /** The screen as text, for failure messages: the fragments shown and their texts. */
    private fun screen(): String = buildString {
        // Visible fragments by class name first, then each shown text in quotes.
        fragmentsOf(main).filter { it.isVisible }.forEach { append("[${it.javaClass.simpleName}] ") }
        texts(main.window.decorView).forEach { append("\"${it.text}\" ") }
    }

    /**
     * Walks depth-first from root, with children in index order. A subtree that is not shown is
     * skipped whole, so hidden and gone views add nothing.
     */
    private fun texts(root: View): List<TextView> = when {
        !root.isShown -> emptyList()
        root is TextView -> listOf(root)
        root is android.view.ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    private fun dialogs(): List<DialogFragment> = dialogsOf(main)

    /**
     * Keeps only dialogs that are showing and whose view exists; dismissed ones still held by a
     * fragment manager are left out.
     */
    private fun dialogsOf(activity: Activity): List<DialogFragment> = fragmentsOf(activity).filterIsInstance<DialogFragment>()
        .filter { it.dialog?.isShowing == true && it.view != null }

    private fun fragmentsOf(activity: Activity): List<Fragment> =
        (activity as? FragmentActivity)?.supportFragmentManager?.let { all(it) }.orEmpty()

    /**
     * Each fragment is followed by those of its child manager, recursively, so nested fragments
     * are found too.
     */
    private fun all(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    /**
     * The first resumed fragment of type T with a view, in the order all() lists them.
     */
    private inline fun <reified T : Fragment> fragment(): T? =
        fragmentsOf(main).filterIsInstance<T>().firstOrNull { it.isResumed && it.view != null }

    /**
     * Waits up to 60 s by default; on timeout checkNotNull throws IllegalStateException naming the
     * type.
     */
    private inline fun <reified T : Fragment> waitForFragment(timeoutMs: Long = 60_000): T =
        checkNotNull(waitFor(timeoutMs) { fragment<T>() }) { "${T::class.java.simpleName} is shown" }

    companion object {
        const val PHRASE = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about"
        const val PASSWORD = "Password1"
        /**
         * Contract addresses registered on the chain server in setUp; A and B are also in the
         * known-token list, C is not.
         */
        const val TOKEN_A = "0x00000000000000000000000000000000000a1f00"
        const val TOKEN_B = "0x00000000000000000000000000000000000b2e00"
        const val TOKEN_C = "0x00000000000000000000000000000000000c3d00"
        /** A 2×2 PNG, as the token list's icons are kept: hex of the image file. */
        val ICON_HEX: String = java.io.ByteArrayOutputStream().also { out ->
            javax.imageio.ImageIO.write(java.awt.image.BufferedImage(2, 2, java.awt.image.BufferedImage.TYPE_INT_ARGB), "png", out)
        }.toByteArray().joinToString("") { "%02x".format(it) }
        /**
         * Fully qualified class names, loaded by openApp through activityClass; its loop stops at
         * MAIN.
         */
        const val LAUNCHER = "com.garvetor.dmarketwallet.ui.activity.launcher.LauncherActivity"
        const val MAIN = "com.garvetor.dmarketwallet.ui.activity.main.MainActivity"
    }
}

/*
 * Drives the app's item screens under Robolectric against a LocalChainServer started for each
 * test. setUp restores the wallet from the phrase, gives its DMC address two items on the server,
 * then follows the launcher to the main screen, so the first load already sees both items. The
 * tests find views by id, tap or type, and idle the main looper after each action. They poll with
 * StartDriver.waitFor for fragments, texts and enabled buttons that appear asynchronously. Results
 * are checked both on screen and in the server's item ownership.
 */
package com.garvetor.dmarketwallet.items

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.StartDriver
import com.garvetor.dmarketwallet.StartDriver.waitFor
import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.auth.container.AuthContainerDialog
import com.garvetor.dmarketwallet.confirmtransaction.ConfirmTransactionFragment
import com.garvetor.dmarketwallet.iteminformation.ItemInformationFragment
import com.garvetor.dmarketwallet.navigation.tab.SuccessFragment
import com.garvetor.dmarketwallet.nft.items.NftItemsFragment
import com.garvetor.dmarketwallet.receive2.ReceiveFragment
import com.garvetor.dmarketwallet.ui.view.ActionBarView
import com.garvetor.dmarketwallet.send.items.view.SendItemsFragment as SendItemsConfirmationFragment
import com.garvetor.dmarketwallet.senditems.SendItemsFragment
import com.garvetor.dmarketwallet.wallet.WalletController
import com.garvetor.dmarketwallet.ui.activity.main.MainScreen
import localserver.LocalChainServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The wallet's DMarket items against the local chain server: the items tab lists what the wallet
 * owns, an item's page shows it, and sending one goes through the receiver, confirm, password,
 * progress and success screens and moves it on the server.
 */
@RunWith(RobolectricTestRunner::class)
class ItemsScreensTest {

    /**
     * A fixed port, started in setUp and stopped in tearDown, so the next test can bind it again.
     */
    private val server = LocalChainServer(LocalChainServer.DEFAULT_PORT)
    private lateinit var wallet: WalletController
    private lateinit var main: FragmentActivity
    /**
     * The wallet's DMC address. Items are given to it, and its ownership is checked after a send.
     */
    private lateinit var own: String

    @Before
    fun setUp() {
        // The server must be running before the wallet is restored and items are given.
        server.start()
        wallet = StartDriver.restoreWallet(PASSWORD, PHRASE)
        own = wallet.fetchAddress(AssetType.DmcAssetType.name)
        server.giveItem(own, SWORD, title = "Dragon Sword", gameTitle = "Dota 2")
        server.giveItem(own, SHIELD, title = "Aegis Shield", gameTitle = "Dota 2")
        // The app is opened last, so its first item load already includes both items.
        main = openApp()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun theItemsTabListsTheWalletsItems() {
        // Sorted, because the test does not fix the list's order.
        assertEquals(listOf("Aegis Shield", "Dragon Sword"), itemTitles(openItemsTab()).sorted())
    }

    @Test
    fun sendingAnItemMovesItToTheReceiver() {
        val page = openItemPage(openItemsTab(), "Dragon Sword")
        val pageView = page.requireView()
        assertEquals("Dragon Sword", pageView.findViewById<TextView>(R.id.itemTitleTextView).text.toString())
        assertEquals("Dota 2", pageView.findViewById<TextView>(R.id.gameTitleTextView).text.toString())
        // The page shows the item's hash id, the same id the server was given.
        assertEquals(SWORD, pageView.findViewById<TextView>(R.id.hashIdTextView).text.toString())

        tap(pageView.findViewById(R.id.sendButton))
        val receiverScreen = waitForReceiverScreen()
        setText(receiverScreen.requireView().findViewById(R.id.ID_RECEIVER_EDIT_TEXT), RECEIVER)
        tap(receiverScreen.requireView().findViewById(R.id.ID_BUTTON_SUBMIT))
        val confirm = waitForFragment<ConfirmTransactionFragment>()
        tap(confirm.requireView().findViewById(R.id.btnConfirm))
        val prompt = waitForFragment<AuthContainerDialog>()
        setText(prompt.requireView().findViewById(R.id.etAuthPassword), PASSWORD)
        tap(prompt.requireView().findViewById(R.id.btnAuthConfirm))
        // The send goes to the server before success is shown, hence the longer timeout.
        val success = waitForFragment<SuccessFragment>(timeoutMs = 30_000)

        // On the server, the sword has left the wallet and now belongs to the receiver, while the
        // shield stays.
        assertEquals(mapOf(SHIELD to 1), server.dmcItems(own))
        assertEquals(mapOf(SWORD to 1), server.dmcItems(RECEIVER))
        // the wallet's list shows the one left
        tap(success.requireView().findViewById(R.id.actionButton))
        // Only one item is left, so no sorting is needed.
        assertEquals(listOf("Aegis Shield"), itemTitles(openItemsTab()))
        // the receiver's items, looked up by its public key
        assertEquals(listOf("Dragon Sword"), nftItemTitles(RECEIVER))
    }

    @Test
    fun sendingWithoutAReceiverIsRefused() {
        tap(openItemPage(openItemsTab(), "Dragon Sword").requireView().findViewById(R.id.sendButton))
        val receiverScreen = waitForReceiverScreen()
        tap(receiverScreen.requireView().findViewById(R.id.ID_BUTTON_SUBMIT))

        // Polls until the error view is shown and has text. Until then it yields null.
        val error = waitFor {
            receiverScreen.view?.findViewById<TextView>(R.id.ID_RECEIVER_ERROR_TEXT_VIEW)
                ?.takeIf { it.isShown }?.text?.toString()
        }
        assertEquals(main.getString(R.string.send_currency_error_mandatory), error)
        // No confirm screen opened, so the send stopped at the receiver step.
        assertNull(fragment<ConfirmTransactionFragment>())
        // Both items still belong to the wallet on the server.
        assertEquals(mapOf(SWORD to 1, SHIELD to 1), server.dmcItems(own))
    }

    @Test
    fun theReceiveActionShowsTheWalletsDmcAddress() {
        openItemsTab()
        // The items screen's action bar button is the receive action.
        tap(waitForFragment<ItemsFragment>().requireView().findViewById<ActionBarView>(R.id.actionBar).buttonView)

        // The tag picks the ReceiveFragment opened from the items screen, not any other instance.
        val receive = waitForFragment<ReceiveFragment> { it.tag == MainScreen.ITEMS_RECEIVE.name }
        // The address is loaded asynchronously, so this waits for non-blank text.
        val address = waitFor { receive.view?.findViewById<TextView>(R.id.addressText)?.text?.toString()?.takeIf { it.isNotBlank() } }
        assertEquals(own, address)
    }

    @Test
    fun theNftTabListsAPublicKeysItemsAndOpensOne() {
        assertEquals(listOf("Aegis Shield", "Dragon Sword"), nftItemTitles(own).sorted())

        // Opening a row from the NFT tab gives the item page the ITEM_INFORMATION_NFT tag.
        val page = openItemPage(waitForFragment<NftItemsFragment>().requireView().findViewById(R.id.recyclerView), "Aegis Shield")
        assertEquals(MainScreen.ITEM_INFORMATION_NFT.name, page.tag)
        assertEquals(SHIELD, page.requireView().findViewById<TextView>(R.id.hashIdTextView).text.toString())
    }

    // ---- the user's steps ----

    /** The items tab of the bottom navigation, and its list of the wallet's items once loaded. */
    private fun openItemsTab(): RecyclerView {
        // The tab is found by its label text. StartTexts returns the nearest clickable ancestor,
        // which is what takes the tap.
        val title = main.getString(R.string.main_navigation_items)
        val tab = StartTexts.find(main.findViewById(R.id.navigationBottomView)) { it.text.toString() == title }
        tap(checkNotNull(tab) { "the items tab is shown" })
        val list = waitForFragment<SendItemsFragment>().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Waits until at least one title is listed, since the items arrive asynchronously.
        waitFor { list.takeIf { itemTitles(it).isNotEmpty() } }
        return list
    }

    private fun openItemPage(list: RecyclerView, title: String): ItemInformationFragment {
        // first() throws if no laid-out row has that title.
        val row = itemRows(list).first { it.findViewById<TextView>(R.id.assetTitleTextView).text.toString() == title }
        tap(row)
        // The page counts as ready only once its title text is filled.
        return waitForFragment { it.view?.findViewById<TextView>(R.id.itemTitleTextView)?.text?.isNotEmpty() == true }
    }

    /** The receiver screen, once the wallet's balance let it enable sending. */
    private fun waitForReceiverScreen(): SendItemsConfirmationFragment {
        val screen = waitForFragment<SendItemsConfirmationFragment>()
        // The submit button is enabled only once the screen allows sending. Tapping it earlier
        // would do nothing.
        waitFor { screen.view?.findViewById<View>(R.id.ID_BUTTON_SUBMIT)?.takeIf { it.isEnabled } }
        return screen
    }

    /** The titles the NFT items tab lists for a public key typed into its search. */
    private fun nftItemTitles(publicKey: String): List<String> {
        val title = main.getString(R.string.main_navigation_nft_items)
        tap(checkNotNull(StartTexts.find(main.findViewById(R.id.navigationBottomView)) { it.text.toString() == title }))
        val nft = waitForFragment<NftItemsFragment>()
        val list = nft.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The search field lives inside the list, so itemRows first lays the list out to create
        // that row before it is looked up.
        setText(checkNotNull(waitFor { itemRows(list); list.findViewById<EditText>(R.id.etSearchByPubKey) }), publicKey)
        tap(list.findViewById(R.id.searchByPublicKeyButton))
        // Waits for the search results to fill the list.
        waitFor { list.takeIf { itemTitles(it).isNotEmpty() } }
        return itemTitles(list)
    }

    // ---- the app and its wallet ----

    /** The launcher from the manifest, followed to the screen it routes the opened wallet to. */
    private fun openApp(): FragmentActivity {
        // Starts from the launcher and follows each started intent until MainActivity is reached.
        var activity: Activity = Robolectric.buildActivity(activityClass(LAUNCHER)).setup().visible().get()
        while (activity.javaClass.name != MAIN) {
            // the launcher's root notice (RootBeer counts the JVM host's own su) is answered first
            waitFor { shadowOf(activity).peekNextStartedActivity() ?: StartDriver.visibleDialogs(activity).firstOrNull() }
            StartDriver.visibleDialogs(activity).firstOrNull()?.let { StartDriver.answerDialog(it) }
            // nextStartedActivity takes the intent off the queue, unlike the peek above, so the
            // loop never follows the same one twice.
            val next = waitFor { shadowOf(activity).nextStartedActivity }
            assertNotNull("${activity.javaClass.simpleName} starts the next screen", next)
            // The next activity is built with the started intent, so its extras reach it.
            activity = Robolectric.buildActivity(activityClass(next!!.component!!.className), next).setup().visible().get()
            // a locked wallet asks for its password first
            fragmentsOf(activity).filterIsInstance<AuthContainerDialog>().firstOrNull()?.let { prompt ->
                setText(prompt.requireView().findViewById(R.id.etAuthPassword), PASSWORD)
                tap(prompt.requireView().findViewById(R.id.btnAuthConfirm))
            }
        }
        // the wallet's home screen, once the app has routed the opened wallet there
        val home = activity as FragmentActivity
        // The home fragment must be resumed before the tests start tapping tabs.
        assertNotNull(waitFor { home.supportFragmentManager.findFragmentByTag(MainScreen.WALLETS.name)?.takeIf { it.isResumed } })
        return home
    }

    /**
     * Class.forName returns an untyped class, and buildActivity needs Class<Activity>.
     */
    @Suppress("UNCHECKED_CAST")
    private fun activityClass(name: String): Class<Activity> = Class.forName(name) as Class<Activity>

    // ---- looking and touching ----

    /** The rows of a grid of items, in order: the ones showing an item's title. */
    private fun itemRows(list: RecyclerView): List<View> {
        // Robolectric does no real layout, so the list is measured and laid out at 1080 by 4000
        // pixels to create its row views. Only rows within that height become children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // Rows without a title view, such as the search row, are dropped.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .filter { it.findViewById<TextView>(R.id.assetTitleTextView) != null }
    }

    private fun itemTitles(list: RecyclerView): List<String> =
        itemRows(list).map { it.findViewById<TextView>(R.id.assetTitleTextView).text.toString() }

    private fun tap(view: View) {
        // Idling the main looper runs the work the click posted before the next step looks at the
        // screen.
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun setText(view: EditText, text: String) {
        // The looper is idled here too, so text watchers see the new text before the next step.
        view.setText(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun fragmentsOf(activity: Activity): List<Fragment> =
        (activity as? FragmentActivity)?.supportFragmentManager?.let { all(it) }.orEmpty()

    /**
     * Recurses into child fragment managers, so nested fragments and dialogs are found too.
     */
    private fun all(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    private inline fun <reified T : Fragment> fragment(): T? =
        fragmentsOf(main).filterIsInstance<T>().firstOrNull { it.isAdded && it.view != null }

    private inline fun <reified T : Fragment> waitForFragment(
        timeoutMs: Long = 60_000,
        crossinline ready: (T) -> Boolean = { true }
    ): T = checkNotNull(waitFor(timeoutMs) { fragment<T>()?.takeIf(ready) }) { "${T::class.java.simpleName} is shown; the screen:\n" + StartDriver.describe(main) }

    private object StartTexts {
        /** The first shown text view under [root] that [match] accepts. */
        fun find(root: View, match: (TextView) -> Boolean): View? = when {
            !root.isShown -> null
            root is TextView -> root.takeIf(match)
            root is android.view.ViewGroup -> (0 until root.childCount).asSequence()
                .mapNotNull { find(root.getChildAt(it), match) }.firstOrNull()
            else -> null
        }?.let { text -> generateSequence(text) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } ?: text }
    }

    companion object {
        /**
         * The same phrase as the key tests, so the wallet's addresses are the known first ones.
         */
        const val PHRASE = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about"
        const val PASSWORD = "Password1"
        /**
         * SWORD and SHIELD are the hash ids given to the server, and they are shown on the item
         * pages.
         */
        const val SWORD = "a1b2c3d4e5f60718293a4b5c6d7e8f90"
        const val SHIELD = "0f1e2d3c4b5a69788796a5b4c3d2e1f0"
        /**
         * The receiver's public key for the send and the NFT search. Nothing else in the tests
         * uses it.
         */
        const val RECEIVER = "abababababababababababababababababababababababababababababababab"
        /**
         * LAUNCHER and MAIN are activity class names: openApp starts at the first and stops at the
         * second.
         */
        const val LAUNCHER = "com.garvetor.dmarketwallet.ui.activity.launcher.LauncherActivity"
        const val MAIN = "com.garvetor.dmarketwallet.ui.activity.main.MainActivity"
    }
}

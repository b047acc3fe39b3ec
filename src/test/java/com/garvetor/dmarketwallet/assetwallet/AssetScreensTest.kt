/*
 * Drives one asset's screens through the real launcher, in three layers: test methods state a
 * scenario and its expected balances, the user's-step helpers (openAsset, openSend, fillSend,
 * send, confirmAndEnterPassword) chain taps screen by screen, and the looking-and-touching helpers
 * poll fragments and idle the main looper after each touch. Each test starts the local chain
 * server with fixed USD prices and a gas price floor, restores the wallet from PHRASE, and then
 * follows the launcher to the main screen. The fields main and controller must always point at
 * that main screen, because recreation and every fragment lookup go through them.
 */
package com.garvetor.dmarketwallet.assetwallet

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.StartDriver
import com.garvetor.dmarketwallet.StartDriver.waitFor
import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.asset.coin.SyncMode
import com.garvetor.dmarketwallet.auth.container.AuthContainerDialog
import com.garvetor.dmarketwallet.confirmtransaction.ConfirmTransactionFragment
import com.garvetor.dmarketwallet.di.CoinNetworkConfig
import com.garvetor.dmarketwallet.g.d.transactions.TransactionsFragment
import com.garvetor.dmarketwallet.navigation.tab.SuccessFragment
import com.garvetor.dmarketwallet.receive.ReceiveFragment as PagerReceiveFragment
import com.garvetor.dmarketwallet.receive2.ReceiveFragment
import com.garvetor.dmarketwallet.sendcurrency.SendCurrencyFragment
import com.garvetor.dmarketwallet.transactiondetails.TransactionDetailsFragment
import com.garvetor.dmarketwallet.ui.activity.capture.CaptureActivity
import com.garvetor.dmarketwallet.wallet.WalletController
import com.garvetor.dmarketwallet.wallets.WalletsFragment
import com.garvetor.dmarketwallet.wallets.WalletsNavigator
import com.google.android.material.tabs.TabLayout
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import io.reactivex.schedulers.Schedulers
import localserver.LocalChainServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.math.BigDecimal
import java.math.BigInteger

/**
 * One asset's screens, from the wallet the app opens: history and details, receive, and sends of
 * ether, bitcoin and an ERC-20 token through send, confirm, password, progress and success, against
 * the local chain server.
 */
@RunWith(RobolectricTestRunner::class)
class AssetScreensTest {

    /**
     * A single server on the default port is started in setUp and stopped in tearDown, so each
     * test gets its own chain state.
     */
    private val server = LocalChainServer(LocalChainServer.DEFAULT_PORT)
    private lateinit var wallet: WalletController
    private lateinit var main: FragmentActivity
    /**
     * Reassigned by openApp on each hop of the launch chain, so once the app is open it holds the
     * main screen's controller; recreate() in the bitcoin receive test relies on that.
     */
    private lateinit var controller: ActivityController<Activity>

    @Before
    fun setUp() {
        server.start()
        // The USD prices give the app fixed values to convert ETH and BTC amounts with.
        server.setUsdPrice("ETH", BigDecimal("2000"))
        server.setUsdPrice("BTC", BigDecimal("30000"))
        // The floor is 3 × 10^9 = 3_000_000_000 wei, the gas price the fee estimate starts from.
        server.setEthGasPriceFloor(gwei(3))
        // Restored before openApp, so the launcher finds an existing wallet and, as openApp
        // expects, routes to the main screen and not to onboarding.
        wallet = StartDriver.restoreWallet(PASSWORD, PHRASE)
        main = openApp()
    }

    @After
    fun tearDown() {
        server.stop()
        // Ends the app's process state so the next test starts from a fresh launcher.
        StartDriver.endProcess()
    }

    @Test
    fun receiveShowsTheOwnAddressAsTextAndQrCode() {
        openAsset(AssetType.EthereumAssetType.name)
        tap(main.findViewById(R.id.receiveButton))

        val own = wallet.fetchAddress(AssetType.EthereumAssetType.name)
        val receive = waitForFragment<ReceiveFragment>()
        // A blank text counts as not ready yet, so the check waits until the address is filled in.
        val address = waitFor { receive.view?.findViewById<TextView>(R.id.addressText)?.text?.toString()?.takeIf { it.isNotBlank() } }
        assertEquals(own, address)
        // The QR text only has to contain the address, ignoring letter case, because it may hold
        // more than the bare address.
        val decoded = qrCodeOf(receive)
        assertTrue(decoded, decoded.contains(own, ignoreCase = true))
    }

    @Test
    fun bitcoinReceiveShowsBothAddressFormatsAndCopiesAndSharesThem() {
        openAsset(AssetType.BitcoinAssetType.name)
        tap(main.findViewById(R.id.receiveButton))

        val pager = waitForFragment<PagerReceiveFragment>()
        val tabs = pager.requireView().findViewById<TabLayout>(R.id.tabLayoutReceive)
        assertEquals(listOf(main.getString(R.string.receive_tab_legacy), main.getString(R.string.receive_tab_compatibility)),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Both pager pages must be created and hold views before reading them, since the pager may
        // build its pages lazily.
        val pages = waitFor { pager.childFragmentManager.fragments.filterIsInstance<ReceiveFragment>().takeIf { it.size == 2 && it.all { p -> p.view != null } } }!!
        for ((page, mode) in pages.zip(listOf(SyncMode.LEGACY, SyncMode.COMPATIBILITY))) {
            // The pages pair with modes in tab order, legacy then compatibility, and each page
            // must show the address loaded for its mode.
            val own = wallet.loadPrivateKey(AssetType.BitcoinAssetType.name, mode).subscribeOn(Schedulers.io()).blockingGet()
            val address = waitFor { page.view?.findViewById<TextView>(R.id.addressText)?.text?.toString()?.takeIf { it.isNotBlank() } }
            assertEquals(own, address)
            assertTrue(qrCodeOf(page), qrCodeOf(page).contains(own))
        }
        // A legacy bitcoin address starts with "1" and a compatibility (P2SH) address with "3", so
        // this also checks that the tab order matches the formats.
        assertTrue(pages[0].view!!.findViewById<TextView>(R.id.addressText).text.startsWith("1"))
        assertTrue(pages[1].view!!.findViewById<TextView>(R.id.addressText).text.startsWith("3"))

        val legacy = pages[0].requireView().findViewById<TextView>(R.id.addressText).text.toString()
        tap(pages[0].requireView().findViewById(R.id.copyAddressButton))
        val clipboard = main.getSystemService(ClipboardManager::class.java)
        assertEquals(legacy, clipboard.primaryClip?.getItemAt(0)?.text?.toString())
        tap(pages[0].requireView().findViewById(R.id.shareAddressButton))
        // The share button starts a chooser, so the send intent is read from the chooser's
        // EXTRA_INTENT.
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser?.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(legacy, share.getStringExtra(Intent.EXTRA_TEXT))

        // a bitcoin address still offers its extended public key once the screen is recreated
        assertEquals(View.VISIBLE, pages[0].requireView().findViewById<View>(R.id.showXPubBtn).visibility)
        controller.recreate()
        // After recreate the old activity is gone, so main has to point at the new instance before
        // fragments are looked up again.
        main = controller.get() as FragmentActivity
        val restored = waitFor { fragmentsOf(main).filterIsInstance<ReceiveFragment>().firstOrNull { it.view != null } }
        assertEquals(View.VISIBLE, restored!!.requireView().findViewById<View>(R.id.showXPubBtn).visibility)
    }

    @Test
    fun aHistoryLongerThanOnePageListsEveryTransaction() {
        val own = wallet.fetchAddress(AssetType.EthereumAssetType.name)
        // Twenty-two incoming payments make the history longer than one page.
        repeat(22) { server.fundEth(own, ether("0.01")) }
        openAsset(AssetType.EthereumAssetType.name)

        val list = waitForFragment<TransactionsFragment>().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // the header and the 22 payments: the first page of 20, then the rest as the list scrolls
        assertNotNull(waitFor { list.scrollToPosition(list.adapter!!.itemCount - 1); list.adapter!!.itemCount.takeIf { it == 23 } })
    }

    @Test
    fun scannedAndPastedAddressesFillTheSendScreen() {
        server.fundEth(wallet.fetchAddress(AssetType.EthereumAssetType.name), ether("1"))
        val clipboard = main.getSystemService(ClipboardManager::class.java)
        // The recipient is placed on the clipboard before the send screen opens, for the paste
        // step at the end.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", RECIPIENT))
        // The camera permission is granted before the scan tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val sendScreen = openSend(AssetType.EthereumAssetType.name)
        val receiver = sendScreen.requireView().findViewById<EditText>(R.id.receiverEditText)

        // the scanner, handing back a payment request as zxing returns it
        tap(sendScreen.requireView().findViewById(R.id.scanButton))
        val scan = shadowOf(main).nextStartedActivityForResult
        assertEquals(CaptureActivity::class.java.name, scan?.intent?.component?.className)
        val scanned = "0x00000000000000000000000000000000000000cc"
        // A payment-request URI with amount=0.3 is fed back as the scanner's result; the address
        // should fill the receiver field and 0.3 the amount field.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK,
            Intent().putExtra("SCAN_RESULT", "ethereum:$scanned?amount=0.3").putExtra("SCAN_RESULT_FORMAT", "QR_CODE"))
        assertEquals(scanned, waitFor { receiver.text.toString().takeIf { it == scanned } })
        assertEquals("0.3", sendScreen.requireView().findViewById<EditText>(R.id.amountEditText).text.toString())

        // the address on the clipboard
        tap(sendScreen.requireView().findViewById(R.id.pasteButton))
        // Paste replaces the scanned receiver with the clipboard's RECIPIENT.
        assertEquals(RECIPIENT, receiver.text.toString())
    }

    @Test
    fun etherSendMovesTheBalanceAndShowsInHistoryAndDetails() {
        val own = wallet.fetchAddress(AssetType.EthereumAssetType.name)
        server.fundEth(own, ether("1"))

        send(AssetType.EthereumAssetType.name, RECIPIENT, "0.25", PASSWORD)

        // 0.25 ether is 250_000_000_000_000_000 wei and must arrive in full.
        assertEquals(ether("0.25"), server.ethBalance(RECIPIENT))
        // The sender paid 0.25 plus a network fee out of 1, so it keeps strictly less than 0.75.
        assertTrue(server.ethBalance(own) < ether("0.75"))
        backToAssetAndOpenLatestTransaction()
    }

    @Test
    fun bitcoinSendMovesTheBalanceAndShowsInHistoryAndDetails() {
        // the address the receive screen gives (a bitcoin wallet's stored key is its public key)
        val own = wallet.loadPrivateKey(AssetType.BitcoinAssetType.name, SyncMode.LEGACY).subscribeOn(Schedulers.io()).blockingGet()
        // 1_000_000 units at eight decimals is 0.01 BTC, enough for the 0.004 send and its fee.
        server.fundBtc(own, 1_000_000)

        send(AssetType.BitcoinAssetType.name, BTC_RECIPIENT, "0.004", PASSWORD)

        // 0.004 BTC at eight decimals is 400_000.
        assertEquals(400_000L, server.btcBalance(BTC_RECIPIENT))
        backToAssetAndOpenLatestTransaction()
    }

    @Test
    fun tokenSendMovesTheTokenBalanceAndShowsInHistoryAndDetails() {
        val token = wallet.findAsset(CoinNetworkConfig().getDmtContractAddress(main)) as AssetType.Erc20AssetType
        val own = wallet.fetchAddress(AssetType.EthereumAssetType.name)
        server.registerToken(token.contractAddress, token.displayName, token.ticker, token.scale)
        // 10 tokens at the token's scale, for example 10 × 10^6 with scale 6.
        server.fundToken(token.contractAddress, own, BigInteger.TEN.pow(token.scale) * BigInteger.TEN)
        // Ether is funded as well, because the token transfer is paid for in gas.
        server.fundEth(own, ether("0.1"))

        send(token.name, RECIPIENT, "2.5", PASSWORD)

        // For a scale of 6 this is 2_500_000.
        assertEquals(BigDecimal("2.5").movePointRight(token.scale).toBigInteger(), server.tokenBalance(token.contractAddress, RECIPIENT))
        backToAssetAndOpenLatestTransaction()
    }

    @Test
    fun dmcSendMovesTheBalanceOnTheExplorer() {
        val own = wallet.fetchAddress(AssetType.DmcAssetType.name)
        server.fundDmc(own, BigInteger.valueOf(1_000_000_000))

        send(AssetType.DmcAssetType.name, DMC_RECIPIENT, "2.5", PASSWORD)

        // 2.5 at eight decimals is 250_000_000; the sender keeps exactly 1_000_000_000 −
        // 250_000_000 = 750_000_000, with nothing deducted for a fee.
        assertEquals(BigInteger.valueOf(250_000_000), server.dmcBalance(DMC_RECIPIENT))
        assertEquals(BigInteger.valueOf(750_000_000), server.dmcBalance(own))
    }

    @Test
    fun invalidAddressHighAmountAndWrongPasswordStopTheSend() {
        val own = wallet.fetchAddress(AssetType.EthereumAssetType.name)
        server.fundEth(own, ether("1"))

        // an invalid address
        var sendScreen = fillSend(AssetType.EthereumAssetType.name, "not an address", "0.1")
        assertEquals(main.getString(R.string.send_currency_error_address), errorOf(sendScreen, R.id.receiverErrorTextView))
        // A rejected address must keep the flow on the send screen, with no confirm screen added.
        assertEquals(null, fragment<ConfirmTransactionFragment>())

        // more than the balance
        setText(sendScreen.requireView().findViewById(R.id.receiverEditText), RECIPIENT)
        // 5 ether against a balance of 1 must fail on the amount.
        setText(sendScreen.requireView().findViewById(R.id.amountEditText), "5")
        tap(sendScreen.requireView().findViewById(R.id.sendButton))
        assertEquals(main.getString(R.string.send_currency_error_balance), errorOf(sendScreen, R.id.amountErrorTextView))
        assertEquals(null, fragment<ConfirmTransactionFragment>())

        // a wrong password
        setText(sendScreen.requireView().findViewById(R.id.amountEditText), "0.1")
        tap(sendScreen.requireView().findViewById(R.id.sendButton))
        val password = confirmAndEnterPassword("wrong password")
        val error = waitFor { password.view?.findViewById<TextView>(R.id.tvAuthErrorDesc)?.takeIf { it.isShown }?.text?.toString() }
        assertNotNull("the prompt shows the app's message", error)
        // A wrong password must leave the recipient's balance at zero and never reach the success
        // screen.
        assertEquals(BigInteger.ZERO, server.ethBalance(RECIPIENT))
        assertEquals(null, fragment<SuccessFragment>())
    }

    // ---- the user's steps ----

    private fun openAsset(assetName: String) {
        // Drains the main looper's pending work before selecting the asset, so the navigator acts
        // on a settled screen.
        shadowOf(Looper.getMainLooper()).idle()
        (main as WalletsNavigator).onAssetSelected(assetName)
        waitForFragment<WalletFragment>()
    }

    private fun openSend(assetName: String): SendCurrencyFragment {
        openAsset(assetName)
        tap(main.findViewById(R.id.sendButton))
        val sendScreen = waitForFragment<SendCurrencyFragment>()
        // The send button is enabled only once the screen is ready, so waiting for it keeps the
        // later taps from landing early.
        waitFor { sendScreen.view?.findViewById<View>(R.id.sendButton)?.takeIf { it.isEnabled } }
        return sendScreen
    }

    private fun fillSend(assetName: String, receiver: String, amount: String): SendCurrencyFragment {
        val sendScreen = openSend(assetName)
        setText(sendScreen.requireView().findViewById(R.id.receiverEditText), receiver)
        setText(sendScreen.requireView().findViewById(R.id.amountEditText), amount)
        // the network fee for the amount, once the app has worked it out (a DMC transfer shows none)
        if (assetName != AssetType.DmcAssetType.name) waitFor { sendScreen.view?.findViewById<View>(R.id.sendingFeeTextView)?.takeIf { it.isShown } }
        // The send is tapped here even for inputs that should be rejected; callers then check
        // either an error or the next screen.
        tap(sendScreen.requireView().findViewById(R.id.sendButton))
        return sendScreen
    }

    private fun send(assetName: String, receiver: String, amount: String, password: String) {
        fillSend(assetName, receiver, amount)
        confirmAndEnterPassword(password)
        // Waits up to 30 seconds for the success screen, shorter than the default 60.
        val success = waitForFragment<SuccessFragment>(timeoutMs = 30_000)
        assertNotNull(success)
    }

    private fun confirmAndEnterPassword(password: String): AuthContainerDialog {
        val confirm = waitForFragment<ConfirmTransactionFragment>()
        // The confirm screen comes first; its button opens the password prompt.
        tap(confirm.requireView().findViewById(R.id.btnConfirm))
        val prompt = waitForFragment<AuthContainerDialog>()
        setText(prompt.requireView().findViewById(R.id.etAuthPassword), password)
        tap(prompt.requireView().findViewById(R.id.btnAuthConfirm))
        // The prompt is returned so the wrong-password case can read its error text.
        return prompt
    }

    private fun backToAssetAndOpenLatestTransaction() {
        val success = waitForFragment<SuccessFragment>()
        tap(success.requireView().findViewById(R.id.actionButton))
        val history = waitForFragment<TransactionsFragment>()
        val list = history.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // the header, then the transactions, newest first: the send, pending until a sync finds it confirmed
        val sendStatuses = listOf(R.string.transactions_status_sent, R.string.transactions_status_in_progress).map(main::getString)
        val row = waitFor {
            // Adapter position 1 is the newest transaction, because position 0 is the header.
            list.findViewHolderForAdapterPosition(1)?.itemView
                ?.takeIf { it.findViewById<TextView>(R.id.statusTextView)?.text?.toString() in sendStatuses }
        }
        assertNotNull("the send shows in the history", row)
        tap(row!!)
        val details = waitForFragment<TransactionDetailsFragment>()
        // A blank hash counts as not loaded yet.
        val hash = waitFor { details.view?.findViewById<TextView>(R.id.txnHashTextView)?.text?.toString()?.takeIf { it.isNotBlank() } }
        assertNotNull("the details show the transaction", hash)
        // Back from the details, then from the asset's screen: the wallets list, the finished send gone
        repeat(2) { main.onBackPressed(); shadowOf(Looper.getMainLooper()).idle() }
        val shown = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        // On failure the message describes the current screen.
        assertTrue(StartDriver.describe(main), shown is WalletsFragment)
    }

    // ---- the app and its wallet ----

    /** The launcher from the manifest, followed to the screen it routes the opened wallet to. */
    private fun openApp(): FragmentActivity {
        controller = StartDriver.launch(StartDriver.launcherIntent())
        var activity: Activity = controller.get()
        // Follows the launch chain by class name until the main screen: each hop either starts the
        // next activity or shows a dialog to answer.
        while (activity.javaClass.name != MAIN) {
            // a notice (the launcher's root notice where the host counts as rooted) is answered
            val next = waitFor { shadowOf(activity).nextStartedActivity ?: StartDriver.visibleDialogs(activity).firstOrNull()?.let { StartDriver.answerDialog(it); null } }
            assertNotNull("${activity.javaClass.simpleName} starts the next screen", next)
            // The next activity is launched from the captured intent, and controller follows it.
            controller = StartDriver.launch(next!!)
            activity = controller.get()
            // a locked wallet asks for its password first
            fragmentsOf(activity).filterIsInstance<AuthContainerDialog>().firstOrNull()?.let { prompt ->
                setText(prompt.requireView().findViewById(R.id.etAuthPassword), PASSWORD)
                tap(prompt.requireView().findViewById(R.id.btnAuthConfirm))
            }
        }
        // the opened wallet's home: its list of assets
        assertNotNull(waitFor { fragmentsOf(activity).filterIsInstance<WalletsFragment>().firstOrNull { it.view != null } })
        return activity as FragmentActivity
    }

    // ---- looking and touching ----

    private fun tap(view: View) {
        view.performClick()
        // Idling after each click runs the posted work, such as fragment transactions, before the
        // next check.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun setText(view: EditText, text: String) {
        view.setText(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The text of the QR code [screen] shows, once drawn. */
    private fun qrCodeOf(screen: Fragment): String {
        // Waits until the image view holds a bitmap drawable, so a screen whose QR code is still
        // being drawn is not read.
        val qrCode = waitFor { (screen.view?.findViewById<ImageView>(R.id.qrCodeImageView)?.drawable as? BitmapDrawable)?.bitmap }
        assertNotNull(qrCode)
        // One int per pixel: a 300 × 300 bitmap needs 90_000 entries.
        val pixels = IntArray(qrCode!!.width * qrCode.height)
        qrCode.getPixels(pixels, 0, qrCode.width, 0, 0, qrCode.width, qrCode.height)
        // The pixels go through a luminance source and a binarizer into zxing's QR reader, which
        // throws if no code is found, so the test fails there.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qrCode.width, qrCode.height, pixels)))).text
    }

    private fun errorOf(fragment: Fragment, id: Int): String? =
        waitFor { fragment.view?.findViewById<TextView>(id)?.takeIf { it.isShown }?.text?.toString() }

    private fun fragmentsOf(activity: Activity): List<Fragment> =
        (activity as? FragmentActivity)?.supportFragmentManager?.let { all(it) }.orEmpty()

    private fun all(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    private inline fun <reified T : Fragment> fragment(): T? =
        fragmentsOf(main).filterIsInstance<T>().firstOrNull { it.isAdded && it.view != null }

    private inline fun <reified T : Fragment> waitForFragment(timeoutMs: Long = 60_000): T =
        checkNotNull(waitFor(timeoutMs) { fragment<T>() }) { "${T::class.java.simpleName} is shown; the screen:\n" + StartDriver.describe(main) }

    /**
     * Scales by 10^18: "0.01" becomes 10_000_000_000_000_000 wei.
     */
    private fun ether(amount: String): BigInteger = BigDecimal(amount).movePointRight(18).toBigInteger()

    /**
     * gwei(3) = 3 × 10^9 wei.
     */
    private fun gwei(amount: Long): BigInteger = BigInteger.valueOf(amount).multiply(BigInteger.TEN.pow(9))

    companion object {
        const val PHRASE = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about"
        const val PASSWORD = "Password1"
        const val RECIPIENT = "0x00000000000000000000000000000000000000bb"
        const val BTC_RECIPIENT = "1BoatSLRHtKNngkdXEeobR76b53LETtpyT"
        const val DMC_RECIPIENT = "abababababababababababababababababababababababababababababababab"
        // Compared with the activity's class name as a string in openApp's loop.
        const val MAIN = "com.garvetor.dmarketwallet.ui.activity.main.MainActivity"
    }
}

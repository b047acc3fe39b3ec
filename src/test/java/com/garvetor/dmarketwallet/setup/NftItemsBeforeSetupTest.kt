/*
 * Seeds the local chain server with two items for one owner key, then, with no wallet set up,
 * opens the start screen's third button into the NFT items step. It types the owner key into the
 * search field inside the list, checks that both titles appear, and clicks one to reach its detail
 * step. The rows helper lays the list out itself each time it is called, so the list's children
 * exist before the test looks into them.
 */
package com.garvetor.dmarketwallet.setup

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.StartDriver
import com.garvetor.dmarketwallet.ui.activity.setup.SetupStep
import localserver.LocalChainServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 6 before setup: the start screen's items button lists a public key's items and opens one. */
@RunWith(RobolectricTestRunner::class)
class NftItemsBeforeSetupTest {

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
    fun aPublicKeysItemsAreListedAndOneOpens() {
        server.giveItem(OWNER, SWORD, title = "Dragon Sword", gameTitle = "Dota 2")
        server.giveItem(OWNER, SHIELD, title = "Aegis Shield", gameTitle = "Dota 2")
        val driver = SetupDriver.open().click(R.id.tertiaryButton).at(SetupStep.NFT_ITEMS)

        val list = driver.view<RecyclerView>(R.id.recyclerView)
        // The search field is one of the list's own descendants, so rows is called first to lay
        // the list out and create its children before findViewById can find the field.
        StartDriver.waitFor { rows(list); list.findViewById<EditText>(R.id.etSearchByPubKey) }!!.setText(OWNER)
        list.findViewById<View>(R.id.searchByPublicKeyButton).performClick()
        val titles = StartDriver.waitFor { rows(list).map { it.text.toString() }.takeIf { it.isNotEmpty() } }
        // Sorted, so the order the grid shows the items in does not matter.
        assertEquals(listOf("Aegis Shield", "Dragon Sword"), titles?.sorted())

        // the item's cell: the clickable view that holds its title
        val title: View = rows(list).first { it.text.toString() == "Dragon Sword" }
        // Walks up from the title through its parents to the first view with a click listener;
        // first throws if none of them has one.
        generateSequence(title) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        driver.at(SetupStep.ITEM_INFORMATION_NFT)
        assertEquals("Dragon Sword", StartDriver.waitFor { driver.text(R.id.itemTitleTextView).takeIf { it.isNotEmpty() } })
        assertEquals(SWORD, driver.text(R.id.hashIdTextView))
    }

    /** The item titles the grid shows, laid out as on a phone screen. */
    private fun rows(list: RecyclerView): List<TextView> {
        // A RecyclerView only creates children for the space it is given, so the fixed 1080 by
        // 4000 size leaves room for the search row and both items.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // mapNotNull drops children that have no title view.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.assetTitleTextView) }
    }

    companion object {
        const val OWNER = "cdcdcdcdcdcdcdcdcdcdcdcdcdcdcdcdcdcdcdcdcdcdcdcdcdcdcdcdcdcdcdcd"
        const val SWORD = "a1b2c3d4e5f60718293a4b5c6d7e8f90"
        const val SHIELD = "0f1e2d3c4b5a69788796a5b4c3d2e1f0"
    }
}

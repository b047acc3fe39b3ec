/*
 * Supplies the two pager pages: the send-items list, then the transactions list for the DMC asset
 * type. It remembers each live page by position so the host can reach it. Pages restored from
 * saved state also pass through instantiateItem, so they are recorded too.
 */
package com.garvetor.dmarketwallet.items

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.senditems.SendItemsFragment
import com.garvetor.dmarketwallet.g.d.transactions.TransactionsFragment

class ItemsPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    private val fragments = SparseArray<Fragment>(2)

    override fun getCount() = 2

    override fun getItem(position: Int): Fragment = when (position) {
        0 -> SendItemsFragment.newInstance()
        1 -> TransactionsFragment.newInstance(AssetType.DmcAssetType.name)
        else -> throw IllegalArgumentException("Unknown position: $position")
    }

    override fun instantiateItem(container: ViewGroup, position: Int) =
        super.instantiateItem(container, position).also {
            // Only fragments are cached, keyed by pager position.
            if (it is Fragment) fragments.put(position, it)
        }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The entry is dropped before the page is torn down, so getCachedFragment returns null for
        // destroyed pages.
        fragments.remove(position)
        super.destroyItem(container, position, obj)
    }

    fun getCachedFragment(position: Int) = fragments[position]
}

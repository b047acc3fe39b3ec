/*
 * Supplies the two pages of the receive pager. Each page is a receive2.ReceiveFragment for the
 * same asset and scale, but with a different SyncMode address type.
 */
package com.garvetor.dmarketwallet.receive

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.garvetor.dmarketwallet.asset.coin.SyncMode
import com.garvetor.dmarketwallet.receive2.ReceiveFragment

class ReceivePagerAdapter(
    private val assetName: String,
    private val currencyScale: Int,
    fm: FragmentManager,
) : FragmentPagerAdapter(fm) {

    override fun getCount() = 2

    /**
     * Position 0 is LEGACY and 1 is COMPATIBILITY. getCount returns 2, so the pager requests no
     * other position.
     */
    override fun getItem(position: Int): Fragment = when(position) {
        0 -> ReceiveFragment.newInstance(assetName, currencyScale, addressType = SyncMode.LEGACY)
        1 -> ReceiveFragment.newInstance(assetName, currencyScale, addressType = SyncMode.COMPATIBILITY)
        else -> throw IllegalArgumentException("Unknown position ")
    }

}

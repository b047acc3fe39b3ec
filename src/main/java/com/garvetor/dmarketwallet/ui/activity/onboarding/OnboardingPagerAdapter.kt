/*
 * Supplies pageCount onboarding pages. As a FragmentPagerAdapter, it calls getItem only for a
 * position whose fragment the manager does not already hold, and each new fragment is built from
 * that position.
 */
package com.garvetor.dmarketwallet.ui.activity.onboarding

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class OnboardingPagerAdapter(private val pageCount: Int,
                             fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = OnboardingPageFragment.newInstance(
            position)

    override fun getCount(): Int = pageCount
}

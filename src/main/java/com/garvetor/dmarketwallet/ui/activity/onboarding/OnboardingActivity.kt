/*
 * Runs a three-page onboarding pager and routes page selections and button taps to
 * OnboardingViewModel, which replies with events handled in handleEvent. A typical round trip:
 * Next calls onNext, the view model emits OnboardingProgress, the pager scrolls to that page,
 * onPageSelected reports the new position, and the view model answers with OnboardingComplete or
 * OnboardingSkipped to swap the buttons. Skip and Enter both end in OnboardingInitial, which opens
 * SetupActivity. The pager must be set up before clicks or page changes can reach the view model.
 */
package com.garvetor.dmarketwallet.ui.activity.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.base.BaseActivity
import com.garvetor.dmarketwallet.base.ViewState
import com.garvetor.dmarketwallet.ui.activity.setup.SetupActivity
import kotlinx.android.synthetic.main.activity_onboarding.*

class OnboardingActivity : BaseActivity<OnboardingViewModel, ViewState, OnboardingEvent>() {

    override val viewModelClass: Class<OnboardingViewModel> = OnboardingViewModel::class.java
    override fun renderState(state: ViewState) {
    }

    // setCurrentItem here does not change buttons itself: the button swap comes from the follow-up
    // event that onPageSelected triggers, so moving from page 1 to page 2 ends with the enter
    // button shown.
    override fun handleEvent(event: OnboardingEvent) {
        when (event) {
            is OnboardingProgress -> {
                onboardingViewPager.setCurrentItem(event.step, true)
            }
            is OnboardingComplete -> {
                showEnterButton()
            }
            is OnboardingSkipped -> {
                showNavigationButtons()
            }
            is OnboardingInitial -> {
                startActivity(Intent(this, SetupActivity::class.java))
                // Finishing here removes onboarding from the back stack, so going back from
                // SetupActivity does not return to it.
                supportFinishAfterTransition()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)

        setupPager()
        setupClickListeners()
    }

    private fun setupClickListeners() {
        btnEnter.setOnClickListener { viewModel.onEnter() }
        btnSkip.setOnClickListener { viewModel.onSkip() }
        btnNext.setOnClickListener { viewModel.onNext() }
    }

    private fun setupPager() {
        with(onboardingViewPager) {
            // The count of 3 has to agree with the view model, which treats index 2 as the last
            // page.
            adapter = OnboardingPagerAdapter(3, supportFragmentManager)
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageSelected(position: Int) {

                    // Fires for both swipes and programmatic setCurrentItem calls, so the view
                    // model's page index follows every page change.
                    viewModel.onPageChanged(position)
                }

            })

            dotsPager.attachViewPager(this)
        }
    }

    // Used on the last page: Enter replaces the Skip and Next buttons.
    private fun showEnterButton() {
        if (btnSkip.visibility != View.GONE) btnSkip.visibility = View.GONE
        if (btnNext.visibility != View.GONE) btnNext.visibility = View.GONE
        if (btnEnter.visibility != View.VISIBLE) btnEnter.visibility = View.VISIBLE
    }

    private fun showNavigationButtons() {
        if (btnEnter.visibility != View.GONE) btnEnter.visibility = View.GONE
        if (btnSkip.visibility != View.VISIBLE) btnSkip.visibility = View.VISIBLE
        if (btnNext.visibility != View.VISIBLE) btnNext.visibility = View.VISIBLE
    }
}

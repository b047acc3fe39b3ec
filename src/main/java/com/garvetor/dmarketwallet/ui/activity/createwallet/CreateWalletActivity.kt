/*
 * Hosts a two-step wallet creation flow: the password screen first, then the async action screen
 * for wallet creation. Callbacks from the hosted fragments call the view model, which posts events
 * back to onViewEvent. Each event either replaces the fragment in the single container or starts
 * the next activity and finishes this one. The view state is ignored, so only events drive the
 * screen.
 */
package com.garvetor.dmarketwallet.ui.activity.createwallet

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.base.BaseActivity
import com.garvetor.dmarketwallet.base.ViewState
import com.garvetor.dmarketwallet.asyncaction.AsyncActionFragment
import com.garvetor.dmarketwallet.asyncaction.WalletConfirmView
import com.garvetor.dmarketwallet.asyncaction.WalletConfirmationType
import com.garvetor.dmarketwallet.auth2.AuthScreen
import com.garvetor.dmarketwallet.auth2.AuthView
import com.garvetor.dmarketwallet.auth.settings.PasswordFragment
import com.garvetor.dmarketwallet.ui.activity.launcher.LauncherActivity
import com.garvetor.dmarketwallet.ui.activity.main.MainActivity

class CreateWalletActivity : BaseActivity<CreateWalletViewModel, ViewState, CreateWalletEvent>(), AuthView,
        WalletConfirmView {

    override val viewModelClass: Class<CreateWalletViewModel> = CreateWalletViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_wallet)
    }

    override fun onViewState(state: ViewState) = Unit

    /**
     * WalletCreationStepState comes from navigateToMain and opens MainActivity. PasswordStepState
     * comes from navigateToLauncher and opens LauncherActivity.
     */
    override fun onViewEvent(event: CreateWalletEvent) {
        when (event) {
            is ShowScreenEvent -> showScreen(event.screen)
            is WalletCreationStepState -> navigateToMain()
            is PasswordStepState -> navigateToLauncher()
        }
    }

    /**
     * A confirmed action restarts from the launcher rather than opening main, so the launcher's
     * routing decides the next screen.
     */
    override fun onConfirmed(asyncActionScreenType: WalletConfirmationType) {
        viewModel.navigateToLauncher()
    }

    /**
     * The confirmation type and asset name are not used; any request to show a confirmation goes
     * straight to the main screen.
     */
    override fun showConfirmation(asyncActionScreenType: WalletConfirmationType, assetName: String?) {
        viewModel.navigateToMain()
    }

    override fun openScreen(authenticationScreenType: AuthScreen) {
        // Only WALLET_CREATION moves the flow to the next step; any other screen type is ignored.
        if (authenticationScreenType == AuthScreen.WALLET_CREATION)
            viewModel.showWalletCreation()
    }

    override fun closeScreen() = Unit

    private fun navigateToLauncher() {
        startActivity(Intent(this, LauncherActivity::class.java))
        // Finishing right after starting keeps this activity out of the back stack, so pressing
        // back on the new screen does not return here.
        supportFinishAfterTransition()
    }

    private fun navigateToMain() {
        startActivity(Intent(this, MainActivity::class.java))
        supportFinishAfterTransition()
    }

    private fun showScreen(screen: CreateWalletStep) {
        val fragment: Fragment = when (screen) {
            CreateWalletStep.PASSWORD        -> PasswordFragment.create(AuthScreen.WALLET_CREATION)
            CreateWalletStep.WALLET_CREATION -> AsyncActionFragment.create(WalletConfirmationType.ADDITIONAL_WALLET_CREATION)
        }

        // The step's enum name becomes the fragment tag, so each step is tagged as PASSWORD or
        // WALLET_CREATION.
        replaceFragment(fragment, screen.name)
    }

    private fun replaceFragment(fragment: Fragment, tag: String) {
        // replace removes whatever fragment is in fragmentContainer, so only one step is shown at
        // a time.
        supportFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.fragmentContainer, fragment, tag)
                .commit()
    }
}

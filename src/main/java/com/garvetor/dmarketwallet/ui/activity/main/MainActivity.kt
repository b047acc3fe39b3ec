package com.garvetor.dmarketwallet.ui.activity.main

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.asyncaction.AsyncActionFragment
import com.garvetor.dmarketwallet.asyncaction.WalletConfirmView
import com.garvetor.dmarketwallet.asyncaction.WalletConfirmationType
import com.garvetor.dmarketwallet.base.BaseActivity
import com.garvetor.dmarketwallet.base.ViewState

/**
 * The main screen, as far as a wallet just created or unlocked lands on it: the presenter routes
 * the start (a new wallet is initialized first), and the initialization runs in the screen's
 * container. The tabs, modals and dialogs of jobs.md section 3 are not shown yet.
 */
class MainActivity : BaseActivity<MainPresenter, ViewState, MainEvent>(), WalletConfirmView {

    override val viewModelClass: Class<MainPresenter> = MainPresenter::class.java

    override fun onViewState(state: ViewState) = Unit

    override fun onViewEvent(event: MainEvent) {
        when {
            event is ModalScreen && event.modalScreen == WalletFlowStep.INITIALIZATION ->
                showModal(AsyncActionFragment.newInstance(WalletConfirmationType.WALLET_INITIALIZATION), event.modalScreen.name)
        }
    }

    override fun onConfirmed(type: WalletConfirmationType) {
        viewModel.showAsyncActionScreen(type)
    }

    override fun showConfirmation(type: WalletConfirmationType, asset: String?) {
        viewModel.showAsyncActionResult(type, asset)
    }

    /**
     * A modal already shown under the same tag is not shown twice.
     */
    private fun showModal(fragment: Fragment, tag: String) {
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, fragment, tag)
                .commit()
        }
    }

    override fun getCurrentFragment(): Fragment? = supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}

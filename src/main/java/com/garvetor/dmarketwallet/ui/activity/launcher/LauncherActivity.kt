/*
 * Startup screen that turns each routing event from its view model into a jump to onboarding,
 * setup, main or wallet creation. It finishes itself after each jump, so it is not left in the
 * back stack. An error event instead shows a one-button alert. The showDialog callback passes the
 * alert's result to the view model's onDialogResult, which then routes anyway. The view state is
 * unused.
 */
package com.garvetor.dmarketwallet.ui.activity.launcher

import android.content.Intent
import android.os.Bundle
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.base.BaseActivity
import com.garvetor.dmarketwallet.base.ViewState
import com.garvetor.dmarketwallet.alert.AlertDialogFragment
import com.garvetor.dmarketwallet.alert.DialogView
import com.garvetor.dmarketwallet.ui.activity.createwallet.CreateWalletActivity
import com.garvetor.dmarketwallet.ui.activity.main.MainActivity
import com.garvetor.dmarketwallet.ui.activity.onboarding.OnboardingActivity
import com.garvetor.dmarketwallet.ui.activity.setup.SetupActivity

class LauncherActivity : BaseActivity<LauncherViewModel, ViewState, LauncherEvent>(), DialogView {

    override val viewModelClass: Class<LauncherViewModel> = LauncherViewModel::class.java

    private var isProcessing = false

    override fun isFragmentBackEnabled(): Boolean = isProcessing

    override fun onViewState(state: ViewState) = Unit

    override fun onViewEvent(event: LauncherEvent) {

        // The events are singletons and are matched by equality with their INSTANCE. Any other
        // event returns without navigating.
        val intent = when (event) {
            LauncherOnboardingState.INSTANCE -> Intent(this, OnboardingActivity::class.java)
            LauncherMigrationState.INSTANCE -> Intent(this, SetupActivity::class.java)
            LauncherUnlockState.INSTANCE -> Intent(this, MainActivity::class.java)
            LauncherCheckingState.INSTANCE -> Intent(this, CreateWalletActivity::class.java)
            // The error case stays on this screen, so it shows the dialog and returns before
            // startActivity runs.
            LauncherErrorState.INSTANCE -> {
                showRootNotificationDialog()
                return
            }
            else -> return
        }

        startActivity(intent)
        supportFinishAfterTransition()

    }

    override fun showDialog(requestId: Int, buttonId: Int, editValue: String?, data: Bundle?) {
        viewModel.onDialogResult(requestId, buttonId, editValue, data)
    }

    private fun showRootNotificationDialog() {
        // Checking the tag first keeps a repeated error event from showing a second copy of the
        // dialog.
        if (supportFragmentManager.findFragmentByTag(ROOT_NOTIFICATION_DIALOG_TAG) == null) {
            AlertDialogFragment.builder().apply {
                setTitle(getString(R.string.alert_root_notification_title))
                setMessage(getString(R.string.alert_root_notification_message))
                setPositiveButtonText(getString(R.string.alert_root_notification_positive_button))
            }.show(supportFragmentManager, ROOT_NOTIFICATION_DIALOG_TAG)
        }
    }

    companion object {

        /**
         * The tag used both to find an existing dialog and to show a new one.
         */
        private const val ROOT_NOTIFICATION_DIALOG_TAG = "ROOT_NOTIFICATION_DIALOG"
    }
}

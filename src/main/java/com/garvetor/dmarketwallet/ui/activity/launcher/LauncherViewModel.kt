/*
 * Decides where the app goes at startup. When the view is ready it checks one flag. A true value
 * emits the error event and stops, while false or a failure goes on to routing, which also runs
 * after the dialog result. Routing combines two more flags to choose onboarding, migration or a
 * further lookup between wallet creation and unlock. Every subscription is registered with
 * disposeOnCleared, so it ends with the view model.
 */
package com.garvetor.dmarketwallet.ui.activity.launcher

import android.os.Bundle
import com.garvetor.dmarketwallet.wallet2.FlagSource
import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.base.ViewState
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction

class LauncherViewModel(private val launcherInteractor: FlagSource) :
        BaseViewModel<ViewState, LauncherEvent>() {

    override fun onViewReady() {
        disposeOnCleared(checkDeviceRoot())
    }

    fun onDialogResult(requestId: Int, buttonId: Int, editValue: String?, data: Bundle?) {
        routeOnStartup()
    }

    /**
     * defer reads isReady only at subscribe time. When the source is not ready, the check counts
     * as false. A failed check also routes as if the flag were false, so startup is never blocked
     * here.
     */
    private fun checkDeviceRoot(): Disposable = Single.defer {
        if (launcherInteractor.isReady()) {
            launcherInteractor.observeEnabled()
        } else {
            Single.just(false)
        }
    }.subscribe(
            { isRooted ->
                if (isRooted) {
                    viewEvents.value = LauncherErrorState.INSTANCE
                } else {
                    routeOnStartup()
                }
            },
            { routeOnStartup() }
    )

    private fun routeOnStartup() {
        // Example: visible true and active false gives (true, false), which leads to onboarding.
        // Visible true and active true gives (false, true), which leads to routeByWalletExistence.
        // Active false with visible false leads to migration.
        disposeOnCleared(Single.zip(
                launcherInteractor.observeVisible(),
                observeWalletExists(),
                // Onboarding is shown only on a first launch without an existing wallet
                BiFunction<Boolean, Boolean, Pair<Boolean, Boolean>> { isFirstLaunch, isWalletExists ->
                    Pair(isFirstLaunch && !isWalletExists, isWalletExists)
                }
        ).subscribe { (isFirstLaunch, isWalletExists) ->
            val event: LauncherEvent = if (isFirstLaunch) {
                LauncherOnboardingState.INSTANCE
            } else {
                if (isWalletExists) {
                    // This branch posts its event later from the locked flag, so it returns
                    // without setting viewEvents here.
                    routeByWalletExistence()
                    return@subscribe
                } else {
                    LauncherMigrationState.INSTANCE
                }
            }

            viewEvents.value = event
        })
    }

    /**
     * A failure to read the active flag counts as no wallet. This keeps the zip from failing and
     * steers startup to onboarding or migration.
     */
    private fun observeWalletExists(): Single<Boolean> = launcherInteractor.observeActive()
            .doOnError { }
            .onErrorReturnItem(false)

    private fun routeByWalletExistence() {
        // Locked true opens wallet creation; locked false opens the main screen through the unlock
        // event.
        disposeOnCleared(launcherInteractor.observeLocked().subscribe { isExist ->
            val event = if (isExist) LauncherCheckingState.INSTANCE else LauncherUnlockState.INSTANCE

            viewEvents.value = event
        })
    }
}

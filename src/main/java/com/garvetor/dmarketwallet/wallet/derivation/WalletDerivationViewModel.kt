/*
 * Drives a screen that shows values derived from three path strings and lets the user edit and
 * confirm those paths. One value comes from observePreference and two come from observeLabel. For
 * each path, onViewReady or a setter disposes the old subscription and subscribes again. Each
 * result or error is folded into a copy of WalletDerivationViewState. restoreState must run before
 * onViewReady and setStep, because every update copies the current state and is dropped while that
 * state is null. saveState and SavedState carry the paths and the state across recreation.
 */
package com.garvetor.dmarketwallet.wallet.derivation

import android.os.Parcel
import android.os.Parcelable
import com.garvetor.dmarketwallet.asset.coin.SyncMode
import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.util.disposeQuietly
import com.garvetor.dmarketwallet.util.isValidDerivationPath
import com.garvetor.dmarketwallet.util.runOrDefault
import com.garvetor.dmarketwallet.wallet2.PreferenceSource
import io.reactivex.disposables.Disposable

class WalletDerivationViewModel(
    private val walletDerivationInteractor: PreferenceSource
) : BaseViewModel<WalletDerivationViewState, DerivationEvent>() {

    /**
     * Each path has its own subscription. It is disposed before being replaced and again in
     * onCleared, so a stream for an old path cannot keep writing into the state.
     */
    private var ethSubscription: Disposable? = null
    private var btcLegacySubscription: Disposable? = null
    private var btcCompatibilitySubscription: Disposable? = null

    /**
     * These are kept outside the view state so that createEmptyState can use values setStep stored
     * before any state existed.
     */
    private var stepNumber: Int = 0
    private var stepCount: Int = 0

    /**
     * The defaults are read once at construction. setStep publishes these defaults, not the
     * current paths.
     */
    private val defaultEthDerivationPath = walletDerivationInteractor.locale
    private val defaultBtcLegacyDerivationPath = walletDerivationInteractor.formatAmount(SyncMode.LEGACY)
    private val defaultBtcCompatibilityDerivationPath = walletDerivationInteractor.formatAmount(SyncMode.COMPATIBILITY)
    /**
     * The current paths start at the defaults and change only through the setters or restoreState.
     * onViewReady and saveState read them.
     */
    private var ethDerivationPath: String = defaultEthDerivationPath
    private var btcLegacyDerivationPath: String = defaultBtcLegacyDerivationPath
    private var btcCompatibilityDerivationPath: String = defaultBtcCompatibilityDerivationPath

    private fun createEmptyState(): WalletDerivationViewState {
        return WalletDerivationViewState(
            ethAddress = null,
            btcLegacyXPub = null,
            btcCompatibilityXPub = null,
            isEthDerivationErrorVisible = false,
            isBtcLegacyDerivationErrorVisible = false,
            isBtcCompatibilityDerivationErrorVisible = false,
            stepNumber = stepNumber,
            stepCount = stepCount
        )
    }

    /**
     * A success replaces the value and hides the error flag. An error only raises the flag and
     * leaves the last value in place: a good path followed by a bad one keeps the old value shown
     * with the flag on.
     */
    private fun loadBtcCompatibilityXPub(derivationPath: String) {
        // Disposing first means only the stream for the latest path can update the state.
        btcCompatibilitySubscription.disposeQuietly()
        btcCompatibilitySubscription = walletDerivationInteractor
            .observeLabel(derivationPath)
            .subscribe(
                { xpub ->
                    viewState.value?.let { state ->
                        viewState.value = state.copy(
                            btcCompatibilityXPub = xpub,
                            isBtcCompatibilityDerivationErrorVisible = false
                        )
                    }
                },
                {
                    // On error, btcCompatibilityXPub stays as it was and only the flag is shown.
                    viewState.value?.let { state ->
                        viewState.value = state.copy(isBtcCompatibilityDerivationErrorVisible = true)
                    }
                }
            )
    }

    /**
     * Works the same way as loadBtcCompatibilityXPub, but feeds btcLegacyXPub and its error flag.
     */
    private fun loadBtcLegacyXPub(derivationPath: String) {
        btcLegacySubscription.disposeQuietly()
        btcLegacySubscription = walletDerivationInteractor
            .observeLabel(derivationPath)
            .subscribe(
                { xpub ->
                    viewState.value?.let { state ->
                        viewState.value = state.copy(
                            btcLegacyXPub = xpub,
                            isBtcLegacyDerivationErrorVisible = false
                        )
                    }
                },
                {
                    viewState.value?.let { state ->
                        viewState.value = state.copy(isBtcLegacyDerivationErrorVisible = true)
                    }
                }
            )
    }

    /**
     * Works the same way as the two loaders above, but goes through observePreference and feeds
     * ethAddress.
     */
    private fun loadEthAddress(derivationPath: String) {
        ethSubscription.disposeQuietly()
        ethSubscription = walletDerivationInteractor
            .observePreference(derivationPath)
            .subscribe(
                { address ->
                    viewState.value?.let { state ->
                        viewState.value = state.copy(
                            ethAddress = address,
                            isEthDerivationErrorVisible = false
                        )
                    }
                },
                {
                    viewState.value?.let { state ->
                        viewState.value = state.copy(isEthDerivationErrorVisible = true)
                    }
                }
            )
    }

    /**
     * Uses the current paths. After restoreState these are the saved ones, so a recreated screen
     * reloads the values for what the user last entered.
     */
    override fun onViewReady() {
        loadEthAddress(ethDerivationPath)
        loadBtcLegacyXPub(btcLegacyDerivationPath)
        loadBtcCompatibilityXPub(btcCompatibilityDerivationPath)
    }

    /**
     * Disposes all three streams before the base cleanup, so none of them emits into a cleared
     * model.
     */
    override fun onCleared() {
        ethSubscription.disposeQuietly()
        btcLegacySubscription.disposeQuietly()
        btcCompatibilitySubscription.disposeQuietly()
        super.onCleared()
    }

    /**
     * Any argument that is not a SavedState, including null, falls through to an empty state. The
     * is check already rules out null.
     */
    override fun restoreState(savedState: Parcelable?) {
        if (savedState != null && savedState is SavedState) {
            viewState.value = savedState.viewState
            ethDerivationPath = savedState.ethDerivationPath
            btcLegacyDerivationPath = savedState.btcLegacyDerivationPath
            btcCompatibilityDerivationPath = savedState.btcCompatibilityDerivationPath

            // Sends the restored paths so the view can refill its inputs with them rather than
            // with the defaults.
            viewEvents.value = DerivationPathsEvent(
                ethOriginPath = savedState.ethDerivationPath,
                btcLegacyOriginPath = savedState.btcLegacyDerivationPath,
                btcCompatibilityOriginPath = savedState.btcCompatibilityDerivationPath
            )
        } else {
            // The empty state carries step values that setStep already set, or 0 and 0 if setStep
            // has not run.
            viewState.value = createEmptyState()
        }
    }

    /**
     * viewState may be null here if restoreState never ran. SavedState writes a 0 marker for that
     * case.
     */
    override fun saveState(): Parcelable {
        return SavedState(
            ethDerivationPath = ethDerivationPath,
            btcLegacyDerivationPath = btcLegacyDerivationPath,
            btcCompatibilityDerivationPath = btcCompatibilityDerivationPath,
            viewState = viewState.value
        )
    }

    /**
     * If no state exists yet, only the fields are set, and createEmptyState picks them up later.
     */
    fun setStep(stepNumber: Int, stepCount: Int) {
        this.stepNumber = stepNumber
        this.stepCount = stepCount

        viewState.value?.let { state ->
            viewState.value = state.copy(stepNumber = stepNumber, stepCount = stepCount)
        }
        // Publish the default paths so the view can fill its inputs
        viewEvents.value = DerivationPathsEvent(
            defaultEthDerivationPath,
            defaultBtcLegacyDerivationPath,
            defaultBtcCompatibilityDerivationPath
        )
    }

    /**
     * Passes the value straight to savePreference without any check.
     */
    fun copyAddress(value: String) {
        walletDerivationInteractor.savePreference(value)
    }

    fun navigateBack() {
        viewEvents.value = NavigateBack
    }

    /**
     * Reloads only when the text changes, so sending the same path again keeps the current
     * subscription and value.
     */
    fun setBtcCompatibilityDerivationPath(derivationPath: String) {
        if (derivationPath != btcCompatibilityDerivationPath) {
            btcCompatibilityDerivationPath = derivationPath
            loadBtcCompatibilityXPub(derivationPath)
        }
    }

    /**
     * Uses the same unchanged-path guard as the compatibility setter.
     */
    fun setBtcLegacyDerivationPath(derivationPath: String) {
        if (derivationPath != btcLegacyDerivationPath) {
            btcLegacyDerivationPath = derivationPath
            loadBtcLegacyXPub(derivationPath)
        }
    }

    /**
     * Uses the same unchanged-path guard, for the path read through observePreference.
     */
    fun setEthDerivationPath(derivationPath: String) {
        if (derivationPath != ethDerivationPath) {
            ethDerivationPath = derivationPath
            loadEthAddress(derivationPath)
        }
    }

    /**
     * Validates the arguments, not the stored paths, so exactly what the view passes is what gets
     * saved.
     */
    fun confirmPaths(
        ethDerivationPath: String,
        btcLegacyDerivationPath: String,
        btcCompatibilityDerivationPath: String
    ) {
        // A path whose validation throws counts as invalid
        val ethProved = runOrDefault(false) { ethDerivationPath.isValidDerivationPath() }
        val btcLegacyProved = runOrDefault(false) { btcLegacyDerivationPath.isValidDerivationPath() }
        val btcCompatibilityProved = runOrDefault(false) { btcCompatibilityDerivationPath.isValidDerivationPath() }
        // savePair runs only when all three checks pass.
        if (btcLegacyProved && ethProved && btcCompatibilityProved) {
            walletDerivationInteractor.savePair(ethDerivationPath, btcLegacyDerivationPath, btcCompatibilityDerivationPath)
            viewEvents.value = NavigateBackEvent

        } else {
            // Each flag is set from its own check. If only the compatibility path fails, only its
            // error shows. Flags left over from earlier load errors on paths that are now valid
            // are cleared.
            viewState.value?.let { state ->
                viewState.value = state.copy(
                    isEthDerivationErrorVisible = !ethProved,
                    isBtcLegacyDerivationErrorVisible = !btcLegacyProved,
                    isBtcCompatibilityDerivationErrorVisible = !btcCompatibilityProved
                )
            }
        }
    }

    /**
     * A Parcelable snapshot of the three current paths and the optional view state.
     */
    private class SavedState(
        val ethDerivationPath: String,
        val btcLegacyDerivationPath: String,
        val btcCompatibilityDerivationPath: String,
        val viewState: WalletDerivationViewState?
    ) : Parcelable {

        /**
         * The field order here must match createFromParcel. The 1 or 0 int records whether a view
         * state follows.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(ethDerivationPath)
            parcel.writeString(btcLegacyDerivationPath)
            parcel.writeString(btcCompatibilityDerivationPath)
            if (viewState != null) {
                parcel.writeInt(1)
                viewState.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Compares all four fields, which keeps it consistent with hashCode.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SavedState) return false

            if (ethDerivationPath != other.ethDerivationPath) return false
            if (btcLegacyDerivationPath != other.btcLegacyDerivationPath) return false
            if (btcCompatibilityDerivationPath != other.btcCompatibilityDerivationPath) return false
            if (viewState != other.viewState) return false

            return true
        }

        /**
         * Combines the field hashes with the usual 31 multiplier. A null view state contributes 0.
         */
        override fun hashCode(): Int {
            var result = ethDerivationPath.hashCode()
            result = 31 * result + btcLegacyDerivationPath.hashCode()
            result = 31 * result + btcCompatibilityDerivationPath.hashCode()
            result = 31 * result + (viewState?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "State(ethDerivationPath=$ethDerivationPath, btcLegacyDerivationPath=$btcLegacyDerivationPath, btcCompatibilityDerivationPath=$btcCompatibilityDerivationPath, viewState=$viewState)"
        }

        /**
         * The named companion object supplies the static CREATOR field that Android looks up.
         */
        companion object CREATOR : Parcelable.Creator<SavedState> {

            /**
             * Reads in write order. A 0 marker yields a null view state; any other value reads a
             * view state from the same parcel.
             */
            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(
                    ethDerivationPath = parcel.readString(),
                    btcLegacyDerivationPath = parcel.readString(),
                    btcCompatibilityDerivationPath = parcel.readString(),
                    viewState = if (parcel.readInt() == 0) null else WalletDerivationViewState.CREATOR.createFromParcel(
                        parcel
                    )
                )
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }
    }
}

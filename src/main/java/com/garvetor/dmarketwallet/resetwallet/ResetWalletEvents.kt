package com.garvetor.dmarketwallet.resetwallet

/**
 * The names ResetWalletFragment matches the presenter's events under:
 * the action bar button leaves the screen, the backup button asks for the phrase backup, a right
 * password goes on to the reset of the application or to the deletion of the current wallet, and
 * any failure other than a wrong password shows the error dialog.
 */
typealias ResetWalletEnterPasswordEvent = DepositWalletState

typealias ResetWalletBackupEvent = DepositApplicationState

typealias ResetWalletSuccessEvent = DepositFirstState

typealias ResetWalletFailureEvent = DepositSecondState

typealias ResetWalletPasswordErrorEvent = DepositDoneState

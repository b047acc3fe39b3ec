package com.garvetor.dmarketwallet.auth.settings

import com.garvetor.dmarketwallet.auth2.AuthScreen

/**
 * Asks the fragment to show the fingerprint dialog for this screen.
 */
internal class PasswordDialogEvent(val screenType: AuthScreen) : PasswordEvent()

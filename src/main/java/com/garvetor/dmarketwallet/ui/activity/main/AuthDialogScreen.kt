package com.garvetor.dmarketwallet.ui.activity.main

/**
 * Emitted by [MainPresenter].
 *
 * @property authDialog indicates what password prompt to show
 */
class AuthDialogScreen(val authDialog: PasswordPrompt) : MainEvent()

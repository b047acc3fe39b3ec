/*
 * Event that AgreementPresenter.composeEmail emits, carrying the address it was given unchanged.
 */
package com.garvetor.dmarketwallet.agreement

class ComposeEmailAction(val email: String) : AgreementEvent()

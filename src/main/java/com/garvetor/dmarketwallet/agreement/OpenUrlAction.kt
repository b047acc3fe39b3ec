/*
 * Event that AgreementPresenter.openUrl emits, carrying the given URL string unchanged.
 */
package com.garvetor.dmarketwallet.agreement

class OpenUrlAction(val url: String) : AgreementEvent()

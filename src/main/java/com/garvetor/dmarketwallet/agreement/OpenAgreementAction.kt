/*
 * Event that openAgreement emits, carrying the LegalDocument last given to loadAgreements.
 */
package com.garvetor.dmarketwallet.agreement

class OpenAgreementAction(val type: LegalDocument) : AgreementEvent()

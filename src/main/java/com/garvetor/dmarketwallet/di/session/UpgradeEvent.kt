/*
 * Closed set of upgrade events; TermsRequired is its only case.
 */
package com.garvetor.dmarketwallet.di.session

sealed class UpgradeEvent {
    object TermsRequired : UpgradeEvent()
}

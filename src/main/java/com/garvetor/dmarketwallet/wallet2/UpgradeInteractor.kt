/*
 * Makes refresh clear the session store's session synchronously on the caller's thread.
 */
package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.di.session.SessionStore

class UpgradeInteractor(private val upgradeManager: SessionStore) : Refreshable {

    override fun refresh() {
        upgradeManager.clearSession()
    }
}

/*
 * Turns balance events from BalanceRepository into pairs for the ErrorSource interface and
 * delivers them on the Android main thread, while clearError asks the repository to refresh.
 */
package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.update.BalanceRepository
import com.garvetor.dmarketwallet.update.UpdateEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function

class UpdateInteractor(
    private val updateManager: BalanceRepository
) : ErrorSource {

    override fun observeResult(): Observable<Pair<Boolean, String>?> =
        updateManager.observeBalance()
            .map(UpdateInfoMapper)
            .observeOn(AndroidSchedulers.mainThread())

    override fun clearError() {
        updateManager.refreshBalance()
    }

    private object UpdateInfoMapper : Function<UpdateEvent, Pair<Boolean, String>?> {

        /**
         * The first element is true only for a FORCE event: a FORCE event with url u gives (true,
         * u), and any other type gives (false, u).
         */
        override fun apply(it: UpdateEvent): Pair<Boolean, String>? =
            (it.type == UpdateEvent.UpdateType.FORCE) to it.updateUrl
    }
}

package com.garvetor.dmarketwallet.update

import com.garvetor.dmarketwallet.ethereum.EthereumUtils
import com.garvetor.dmarketwallet.remoteconfig.AccountInfo
import com.garvetor.dmarketwallet.util.AppInfo
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class UpdateManager internal constructor(
    private val remoteConfiguration: AccountInfo
) : BalanceRepository {

    /**
     * A PublishSubject does not replay, so observers subscribing after an emission miss that
     * update event.
     */
    private val updateEvents = PublishSubject.create<UpdateEvent>()

    override fun observeBalance(): Observable<UpdateEvent> = updateEvents

    init {
        // checkForUpdate is chained onto fetchConfiguration results that equal FETCH_COMPLETED.
        remoteConfiguration.fetchConfiguration()
            .filter { it == AccountInfo.FetchResult.FETCH_COMPLETED }
            .subscribe { checkForUpdate() }
    }

    override fun refreshBalance() {
        remoteConfiguration.refreshConfiguration()
    }

    private fun checkForUpdate() {
        val latestVersion = remoteConfiguration.latestVersion

        // Emits only for a version newer than this build's, e.g. "2.5.0" over "2.4.0"; an equal one emits nothing.
        if (EthereumUtils.compareVersions(AppInfo.versionName, latestVersion) < 0) {
            updateEvents.onNext(UpdateEvent(
                type = when {
                    // isUpdateForced() alone decides FORCE over OPTIONAL.
                    remoteConfiguration.isUpdateForced() -> UpdateEvent.UpdateType.FORCE
                    else -> UpdateEvent.UpdateType.OPTIONAL
                },
                updateUrl = remoteConfiguration.updateUrl
            ))
        }
    }
}

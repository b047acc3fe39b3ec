/*
 * Adapts the session, balance, lock, language and settings sources to the SessionStatusSource
 * contract. Each stream is switched to the Android main thread before delivery, while the plain
 * getters and commands run on the caller's thread. The balance stream is reshaped into a pair of a
 * force flag and a URL, and the lock stream into a boolean. The class holds no state of its own
 * beyond its collaborators, and stopWatching writes the flag that isPinSet reads.
 */
package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.di.session.SessionStore
import com.garvetor.dmarketwallet.di.session.UpgradeEvent
import com.garvetor.dmarketwallet.language.Language
import com.garvetor.dmarketwallet.language.LockManager
import com.garvetor.dmarketwallet.lock2.LockState
import com.garvetor.dmarketwallet.lock2.LockscreenController
import com.garvetor.dmarketwallet.secrets.KeyValueStore
import com.garvetor.dmarketwallet.settings.AppSettings
import com.garvetor.dmarketwallet.update.BalanceRepository
import com.garvetor.dmarketwallet.update.UpdateEvent
import com.garvetor.dmarketwallet.wallet.WalletController
import com.garvetor.dmarketwallet.wallet.WalletState
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class AppStateInteractor(
    private val languageManager: LockManager,
    private val walletManager: WalletController,
    private val upgradeManager: SessionStore,
    private val settings: AppSettings,
    private val lockManager: LockscreenController,
    private val updateManager: BalanceRepository,
    private val keyValueStorage: KeyValueStore
) : SessionStatusSource {

    override fun observeTokens(): Observable<UpgradeEvent> =
        upgradeManager
            .observeState()
            .observeOn(AndroidSchedulers.mainThread())
    
    override fun isLocked(): Boolean = settings.unlockWithPasswordSetting.get()

    override fun startWatching() =
        updateManager.refreshBalance()

    /**
     * The first slot is true only when the event type is FORCE; any other type yields false, and
     * the event's URL passes through unchanged.
     */
    override fun observeAuthState(): Observable<Pair<Boolean, String>> =
        updateManager
            .observeBalance()
            .map { Pair(it.type == UpdateEvent.UpdateType.FORCE, it.updateUrl) }
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * distinctUntilChanged runs before the map, so repeated identical lock states are dropped; two
     * different states that are not LOCKED both map to false and are both emitted.
     */
    override fun observeBiometric(): Observable<Boolean> =
        lockManager
            .observeLockState()
            .distinctUntilChanged()
            .map { it == LockState.LOCKED }
            .observeOn(AndroidSchedulers.mainThread())


    override fun unlock() =
        lockManager.unlock()
    
    override fun getSettings(): WalletState = walletManager.walletState
    
    /**
     * Runs refreshSession and then lock on the same store, in that order, on the caller's thread.
     */
    override fun clearCache() {
        upgradeManager.refreshSession()
        upgradeManager.lock()
    }

    override fun reset() =
        lockManager.disableLockscreen()
    
    /**
     * Reads the persisted "rate_app_shown" flag, which stopWatching sets to true; nothing in this
     * class sets it back to false.
     */
    override fun isPinSet(): Boolean {
        return keyValueStorage.getBoolean("rate_app_shown")
    }

    override fun observeLimits(): Observable<Language> =
        languageManager
            .observe()
            .observeOn(AndroidSchedulers.mainThread())
    
    override fun stopWatching() =
        keyValueStorage.putBoolean("rate_app_shown", true)
}

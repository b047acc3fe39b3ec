/*
 * Implements AccountSource over the fingerprint repository, wallet controller and settings. Reads
 * are synchronous, while username lookup, password encryption, scanning, wallet import and the
 * settings write run on the IO scheduler and report on the main thread. isEnabled needs both the
 * repository's enabled state and the fingerprint setting, while isAuthorized checks the repository
 * alone. setNotifications writes the same unlockWithPasswordSetting that isVerified reads.
 */
package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.fingerprint.Outcome
import com.garvetor.dmarketwallet.fingerprint.SessionRepository
import com.garvetor.dmarketwallet.settings.AppSettings
import com.garvetor.dmarketwallet.wallet.WalletController
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FingerprintSecurity(
    private val fingerprintManager: SessionRepository,
    private val walletManager: WalletController,
    private val settings: AppSettings
) : AccountSource {

    override fun isAuthorized(): Boolean =
        fingerprintManager.isEnabled()
    
    override fun observeUserName(): Single<String> =
        fingerprintManager
            .getUsername()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    
    override fun isEnabled(): Boolean =
        fingerprintManager.isEnabled() && settings.fingerprintEnabledSetting.get()
    
    override fun requestCode(password: String): Completable =
        fingerprintManager
            .encryptPassword(password)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    
    override fun isVerified(): Boolean =
        settings.unlockWithPasswordSetting.get()
    
    override fun observeProfile(): Observable<Outcome> {
        return fingerprintManager
            .scanFingerprint()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Forwards both flags and always passes false as the fourth import argument.
     */
    override fun updateProfile(password: String, keepPin: Boolean, keepBackup: Boolean): Completable =
        walletManager
            .importWallet(password, keepPin, keepBackup, false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * fromAction defers the settings write until subscription, so nothing is stored if the
     * returned Completable is never subscribed.
     */
    override fun setNotifications(enabled: Boolean): Completable {
        return Completable
            .fromAction {
                settings.unlockWithPasswordSetting.set(enabled)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}

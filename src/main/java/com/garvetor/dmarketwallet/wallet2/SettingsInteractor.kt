/*
 * Backs a settings screen through the ItemListView interface: wallet data comes from
 * WalletController, the fingerprint flag from SessionRepository, and the language, fingerprint and
 * unlock-with-password values from AppSettings. Reads return current values synchronously, and
 * each toggle flips a boolean setting by writing its negation. The three setting streams all go
 * through observeSettingValue, which filters one shared changesStream by key. The wallet-id stream
 * and wallet creation run on the io scheduler and deliver their results on the Android main
 * thread.
 */
package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.fingerprint.SessionRepository
import com.garvetor.dmarketwallet.language.Language
import com.garvetor.dmarketwallet.language.LockManager
import com.garvetor.dmarketwallet.settings.AppSettings
import com.garvetor.dmarketwallet.wallet.WalletController
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers

class SettingsInteractor(
    private val walletManager: WalletController,
    private val fingerprintManager: SessionRepository,
    private val settings: AppSettings,
    private val languageManager: LockManager
) : ItemListView {

    override fun observePage(): Observable<Int> =
        walletManager.observeWalletIds()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun getPageSize(): Int =
        walletManager.getSelectedIndex()

    /**
     * Null for a wallet without a name (the controller gives an empty name then), so the screen
     * shows the default name made from the wallet id.
     */
    override fun getTitle(): String? =
        walletManager.getCurrentWalletName().takeIf { it.isNotEmpty() }

    override fun isLoading(): Boolean =
        fingerprintManager.isEnabled()

    override fun getSelectedIndex(): Int = walletManager.getWalletId()

    override fun isEmpty(): Boolean =
        settings.fingerprintEnabledSetting.get()

    override fun hasMore(): Boolean =
        settings.unlockWithPasswordSetting.get()

    override fun getSelectedItem(): Language =
        languageManager.getCurrentLanguage()

    override fun observeQuery(): Observable<String> =
        settings.changesStream.observeSettingValue(AppSettings.SettingKey.LANGUAGE) { settings.languageSetting.get() }

    override fun selectItem(language: Language) {
        // Stores the enum constant's name; observeQuery later reads languageSetting back when a
        // LANGUAGE change event passes its filter.
        settings.languageSetting.set(language.name)
    }

    override fun clearSelection() {
        // Writes the negation of the stored value, so two calls restore the original; hasMore and
        // hasMoreObservable read this same setting.
        settings.unlockWithPasswordSetting.set(!settings.unlockWithPasswordSetting.get());
    }

    override fun refreshItems() {
        // Uses the same toggle pattern for the fingerprint setting, which isEmpty and
        // observeLoading read back.
        settings.fingerprintEnabledSetting.set(!settings.fingerprintEnabledSetting.get());
    }

    override fun search(newWalletName: String): Completable =
        Completable.defer {
            // Deferred so that createWallet is called only on subscription, once per subscriber,
            // on the io thread.
            walletManager.createWallet(newWalletName)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun hasMoreObservable(): Observable<Boolean> =
        settings.changesStream.observeSettingValue(AppSettings.SettingKey.UNLOCK_WITH_PASSWORD) { settings.unlockWithPasswordSetting.get() }

    /**
     * UNKNOWN is excluded so it is never offered for selection; the other constants keep their
     * declaration order.
     */
    override fun getItems(): List<Language> =
        Language.values().filter { it != Language.UNKNOWN }

    override fun observeLoading(): Observable<Boolean> =
        settings.changesStream.observeSettingValue(AppSettings.SettingKey.FINGERPRINT_ENABLED) { settings.fingerprintEnabledSetting.get() }


    // Emits the setting's current value each time the given key changes
    private fun <T> Observable<AppSettings.SettingKey>.observeSettingValue(
        key: AppSettings.SettingKey,
        function: (AppSettings.SettingKey) -> T
    ): Observable<T> = filter(SettingMatcher<T>(key)).map(function)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Lets through only change events whose key equals the one given, for example only LANGUAGE
     * events for observeQuery.
     */
    private class SettingMatcher<T>(
        private val key: AppSettings.SettingKey
    ) : Predicate<AppSettings.SettingKey> {

        override fun test(setting: AppSettings.SettingKey): Boolean =
            setting == key
    }
}

/*
 * Keeps the app's language in step with the stored setting. unlockLocks resolves the saved
 * language, falling back to the device language or English and saving that choice, applies it
 * through LocaleManager, then subscribes to setting changes. Each later change to the language key
 * updates LocaleManager and is pushed to observers of observeLanguage. currentLanguage reads
 * LocaleManager's locale first, and otherwise the first system locale.
 */
package com.garvetor.dmarketwallet.language

import android.content.Context
import androidx.core.os.ConfigurationCompat
import com.garvetor.dmarketwallet.settings.AppSettings
import com.garvetor.dmarketwallet.util.LocaleManager
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Locale

class LanguageManager(
    private val appContext: Context,
    private val settings: AppSettings
) :
    LockManager {

    /**
     * As a PublishSubject it gives observers only the languages selected after they subscribe, not
     * the current one.
     */
    private val languageSubject: PublishSubject<Language> = PublishSubject.create()

    override fun observeLanguage(): Observable<Language> = languageSubject

    override fun unlockLocks() {
        // valueOf throws if the stored string is not the name of a Language constant.
        var language = Language.valueOf(settings.languageSetting.get())
        // язык ещё не выбран: берём системный, иначе английский, и сохраняем его
        if (language == Language.UNKNOWN) {
            language =
                if (currentLanguage() != Language.UNKNOWN) currentLanguage() else Language.ENGLISH
            settings.languageSetting.set(language.name)
        }

        // The update is skipped when LocaleManager or the system locale already gives this
        // language.
        if (language != currentLanguage()) {
            updateLocale(Locale(language.code))
        }

        // Each call to unlockLocks adds one more subscription to changesStream.
        settings.changesStream
            .filter(LanguageSelectionFilter)
            .map(Function<AppSettings.SettingKey, Language> {
                // The stream carries only which key changed, so the new value is reread from the
                // setting.
                Language.valueOf(settings.languageSetting.get())
            })
            .subscribeOn(Schedulers.io())
            .subscribe(object : Consumer<Language> {
                override fun accept(selected: Language) {
                    updateLocale(Locale(selected.code))
                    languageSubject.onNext(selected)
                }
            })
    }

    override fun currentLanguage(): Language {
        // A locale set earlier through updateLocale takes precedence over the system
        // configuration.
        val locale: Locale =
            LocaleManager.currentLocale ?: ConfigurationCompat.getLocales(appContext.resources.configuration)
                .get(0)
        return Language.fromLanguageCode(locale.language)
    }

    private fun updateLocale(locale: Locale) {
        LocaleManager.currentLocale = locale
    }


    /**
     * Passes only changes to the LANGUAGE key, so other settings do not trigger a locale update.
     */
    private object LanguageSelectionFilter : Predicate<AppSettings.SettingKey> {
        override fun test(key: AppSettings.SettingKey): Boolean {
            return key == AppSettings.SettingKey.LANGUAGE
        }
    }
}

package com.garvetor.dmarketwallet.language

import android.content.Context
import b.g.i.d_2
import com.garvetor.dmarketwallet.settings.AppSettings
import com.garvetor.dmarketwallet.util.LocaleManager
import f.b.a0.f_2
import f.b.a0.g_2
import f.b.a0.h_2
import f.b.f0.b_2
import f.b.m_2
import java.util.Locale

class LanguageManager(
    private val appContext: Context,
    private val settings: AppSettings
) :
    LockManager {

    private val languageSubject: b_2<Language> = b_2.Y()

    override fun observeLanguage(): m_2<Language> = languageSubject

    /**
     * On first run, when no language is stored yet, the device language is saved, or English when
     * it maps to no known entry. The stored value must be a Language name, since valueOf throws on
     * anything else.
     */
    override fun unlockLocks() {
        var language = Language.valueOf(settings.languageSetting.get())
        // язык ещё не выбран: берём системный, иначе английский, и сохраняем его
        if (language == Language.UNKNOWN) {
            language =
                if (currentLanguage() != Language.UNKNOWN) currentLanguage() else Language.ENGLISH
            settings.languageSetting.set(language.name)
        }

        // Writes the locale only when the stored language differs from the one already in effect.
        if (language != currentLanguage()) {
            updateLocale(Locale(language.code))
        }

        // Reacts only to LANGUAGE key changes and re-reads the stored setting each time. The
        // locale is applied before the language is emitted, so observers see it already set.
        settings.changesStream
            .u(LanguageSelectionFilter)
            .J(g_2<AppSettings.SettingKey, Language> {
                Language.valueOf(settings.languageSetting.get())
            })
            .T(f.b.e0.a_2.c())
            .P(object : f_2<Language> {
                override fun h(selected: Language) {
                    updateLocale(Locale(selected.code))
                    languageSubject.e(selected)
                }
            })
    }

    override fun currentLanguage(): Language {
        // A locale set through LocaleManager takes priority over the app configuration.
        val locale: Locale =
            LocaleManager.currentLocale ?: d_2.a(appContext.resources.configuration)
                .b(0)
        return Language.fromLanguageCode(locale.language)
    }

    private fun updateLocale(locale: Locale) {
        LocaleManager.currentLocale = locale
    }


    private object LanguageSelectionFilter : h_2<AppSettings.SettingKey> {
        override fun a(key: AppSettings.SettingKey): Boolean {
            return key == AppSettings.SettingKey.LANGUAGE
        }
    }
}

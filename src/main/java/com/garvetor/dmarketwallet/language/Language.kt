/*
 * Lists the supported UI languages with their display names and codes, and maps a locale's
 * language code to one of them.
 */
package com.garvetor.dmarketwallet.language

import com.garvetor.dmarketwallet.util.emptyString

enum class Language(val displayName: String, val code: String) {

    UNKNOWN("Unknown", String.emptyString()),
    ENGLISH("English", "en"),
    RUSSIAN("Русский", "ru");

    companion object {
        /**
         * Scans the constants in declaration order and returns the first whose code starts with
         * the argument, falling back to UNKNOWN when none match.
         */
        fun fromLanguageCode(languageCode: String): Language {
            for (language in values()) {
                if (language.code.startsWith(languageCode)) {
                    return language
                }
            }
            return UNKNOWN
        }
    }
}

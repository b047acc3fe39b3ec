/*
 * Builds a context whose resources use currentLocale, or returns the given context unchanged while
 * currentLocale is null.
 */
package com.garvetor.dmarketwallet.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.os.LocaleList
import java.util.Locale

object LocaleManager {

    var currentLocale: Locale? = null

    /**
     * NewApi is suppressed because the LocaleList calls need API level N.
     */
    @SuppressLint("NewApi")
    fun wrapContext(baseContext: Context): Context {
        return currentLocale?.let {
            val resources = baseContext.resources
            val configuration = resources.configuration

            // The first block, using LocaleList from API level N, also makes the list the process
            // default, while the second sets only the configuration's locale.
            AppInfo.selectBySdk<Unit>(
                Build.VERSION_CODES.N,
                {
                    val localeList = LocaleList(it)
                    LocaleList.setDefault(localeList)
                    configuration.setLocales(localeList)
                },
                {
                    configuration.setLocale(currentLocale)
                }
            )

            ContextWrapper(baseContext.createConfigurationContext(configuration))
        } ?: baseContext
    }
}

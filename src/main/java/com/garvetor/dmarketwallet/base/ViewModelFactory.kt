/*
 * Creates view models from a class-to-provider map. An exact key match is used first; otherwise it
 * takes the first entry whose key is a subclass of the requested class. When nothing matches,
 * first throws NoSuchElementException.
 */
package com.garvetor.dmarketwallet.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

class ViewModelFactory(
    private val viewModelProviderMap: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        val provider = viewModelProviderMap[modelClass] ?: viewModelProviderMap
            .entries
            .first { modelClass.isAssignableFrom(it.key) }
            .value

        @Suppress("UNCHECKED_CAST")
        return provider.get() as T
    }

}

/*
 * Dagger-Android injector for CustomTokenFragment, with a nested Factory that builds the injector
 * for a given fragment.
 */
package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.customtoken.CustomTokenFragment;

public interface CustomTokenFragmentSubcomponent extends dagger.android.AndroidInjector<CustomTokenFragment> {
    interface Factory extends dagger.android.AndroidInjector.Factory<CustomTokenFragment> {}
}

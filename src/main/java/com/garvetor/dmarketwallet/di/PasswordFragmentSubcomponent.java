/*
 * Dagger-Android injector for PasswordFragment; its Factory creates one injector for each fragment
 * instance passed in.
 */
package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.auth.settings.PasswordFragment;

public interface PasswordFragmentSubcomponent extends dagger.android.AndroidInjector<PasswordFragment> {
    interface Factory extends dagger.android.AndroidInjector.Factory<PasswordFragment> {}
}

/*
 * Dagger-Android injector for CurrentPasswordFragment; its nested Factory produces one injector
 * per fragment instance it is given.
 */
package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.currentpassword.CurrentPasswordFragment;

public interface CurrentPasswordFragmentSubcomponent extends dagger.android.AndroidInjector<CurrentPasswordFragment> {
    interface Factory extends dagger.android.AndroidInjector.Factory<CurrentPasswordFragment> {}
}

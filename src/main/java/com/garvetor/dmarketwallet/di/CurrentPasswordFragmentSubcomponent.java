package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.currentpassword.CurrentPasswordFragment;
import dagger.android.AndroidInjector;

/**
 * Typed to CurrentPasswordFragment; its Factory must use the same type argument.
 */
public interface CurrentPasswordFragmentSubcomponent extends AndroidInjector<CurrentPasswordFragment> {
    interface Factory extends AndroidInjector.Factory<CurrentPasswordFragment> {}
}

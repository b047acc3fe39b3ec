/*
 * Dagger-Android injector for ReceiveFragment, with a Factory creating it per fragment.
 */
package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.receive.ReceiveFragment;

public interface ReceiveFragmentSubcomponent extends dagger.android.AndroidInjector<ReceiveFragment> {
    interface Factory extends dagger.android.AndroidInjector.Factory<ReceiveFragment> {}
}

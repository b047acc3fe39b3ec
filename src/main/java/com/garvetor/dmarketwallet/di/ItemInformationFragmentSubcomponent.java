/*
 * Dagger-Android injector for ItemInformationFragment; the nested Factory creates the injector for
 * each fragment it receives.
 */
package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.iteminformation.ItemInformationFragment;

public interface ItemInformationFragmentSubcomponent extends dagger.android.AndroidInjector<ItemInformationFragment> {
    interface Factory extends dagger.android.AndroidInjector.Factory<ItemInformationFragment> {}
}

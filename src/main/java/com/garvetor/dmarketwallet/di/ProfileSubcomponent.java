/*
 * Declares a Dagger Android injector for ReceiveFragment, with a nested factory that creates one
 * for a given fragment instance.
 */
package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.receive2.ReceiveFragment;
import dagger.android.AndroidInjector;

public interface ProfileSubcomponent extends AndroidInjector<ReceiveFragment> {

  interface ProfileSubcomponentBuilder extends AndroidInjector.Factory<ReceiveFragment> {}
}

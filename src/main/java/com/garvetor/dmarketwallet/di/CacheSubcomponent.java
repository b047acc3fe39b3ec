/*
 * Declares a Dagger Android injector for PhraseFragment, with a nested factory that creates one
 * for a given fragment instance.
 */
package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.phrase.PhraseFragment;
import dagger.android.AndroidInjector;

public interface CacheSubcomponent extends AndroidInjector<PhraseFragment> {

  interface CacheSubcomponentBuilder extends AndroidInjector.Factory<PhraseFragment> {}
}

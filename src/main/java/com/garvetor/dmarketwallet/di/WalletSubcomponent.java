/*
 * Declares a Dagger Android injector for PhraseIntroductionFragment; the nested factory's create
 * method builds one for a given fragment instance.
 */
package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.phraseintroduction.PhraseIntroductionFragment;
import dagger.android.AndroidInjector;

public interface WalletSubcomponent extends AndroidInjector<PhraseIntroductionFragment> {

  interface WalletSubcomponentBuilder extends AndroidInjector.Factory<PhraseIntroductionFragment> {}
}

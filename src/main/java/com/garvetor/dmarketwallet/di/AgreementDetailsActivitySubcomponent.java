package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.ui.activity.agreement.AgreementDetailsActivity;
import dagger.android.AndroidInjector;

/**
 * Injects AgreementDetailsActivity; its Factory must use the same type argument.
 */
public interface AgreementDetailsActivitySubcomponent extends AndroidInjector<AgreementDetailsActivity> {
  interface Factory extends AndroidInjector.Factory<AgreementDetailsActivity> {}
}

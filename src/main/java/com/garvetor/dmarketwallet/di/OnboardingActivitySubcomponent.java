/*
 * Dagger-Android injector for OnboardingActivity, with a nested Factory that creates the injector
 * for a given activity.
 */
package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.ui.activity.onboarding.OnboardingActivity;

public interface OnboardingActivitySubcomponent extends dagger.android.AndroidInjector<OnboardingActivity> {
  interface Factory extends dagger.android.AndroidInjector.Factory<OnboardingActivity> {}
}

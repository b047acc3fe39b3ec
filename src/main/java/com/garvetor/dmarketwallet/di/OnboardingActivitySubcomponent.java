package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.ui.activity.onboarding.OnboardingActivity;

/**
 * Typed to OnboardingActivity; its Factory must use the same type argument.
 */
public interface OnboardingActivitySubcomponent extends e.a.b_2<OnboardingActivity> {
  interface Factory extends e.a.b_2.b_3<OnboardingActivity> {}
}

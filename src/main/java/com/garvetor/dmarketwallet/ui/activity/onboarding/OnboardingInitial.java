/*
 * Stateless onboarding event for the starting state, exposed as one shared instance.
 */
package com.garvetor.dmarketwallet.ui.activity.onboarding;

public final class OnboardingInitial extends OnboardingEvent {
    public static final OnboardingInitial INSTANCE = new OnboardingInitial();

    private OnboardingInitial() {
        super();
    }
}

/*
 * Stateless onboarding event signalling completion; its single shared instance allows identity
 * comparison.
 */
package com.garvetor.dmarketwallet.ui.activity.onboarding;

public final class OnboardingComplete extends OnboardingEvent {
    public static final OnboardingComplete INSTANCE = new OnboardingComplete();

    private OnboardingComplete() {
        super();
    }
}

/*
 * Stateless onboarding event signalling a skip; its single shared instance allows identity
 * comparison.
 */
package com.garvetor.dmarketwallet.ui.activity.onboarding;

public final class OnboardingSkipped extends OnboardingEvent {
    public static final OnboardingSkipped INSTANCE = new OnboardingSkipped();

    private OnboardingSkipped() {
        super();
    }
}

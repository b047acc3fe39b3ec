/*
 * Onboarding event carrying a step number, created anew for each report, unlike the singleton
 * events.
 */
package com.garvetor.dmarketwallet.ui.activity.onboarding;

public final class OnboardingProgress extends OnboardingEvent {
    private final int step;

    public OnboardingProgress(int step) {
        super();
        this.step = step;
    }

    public final int getStep() {
        return this.step;
    }
}

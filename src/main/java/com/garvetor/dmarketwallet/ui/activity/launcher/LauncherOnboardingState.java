package com.garvetor.dmarketwallet.ui.activity.launcher;

/**
 * <p>
 * <p>Onboarding state of the launcher</p>
 */

public final class LauncherOnboardingState extends LauncherEvent {

    /**
     * Singleton with no fields; consumers may compare it by identity.
     */
    public static final LauncherOnboardingState INSTANCE = new LauncherOnboardingState();

    private LauncherOnboardingState() { }
}

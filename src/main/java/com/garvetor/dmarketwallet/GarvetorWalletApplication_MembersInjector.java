package com.garvetor.dmarketwallet;

import android.app.Activity;

import com.garvetor.dmarketwallet.language.LockManager;
import com.garvetor.dmarketwallet.lock2.LockscreenController;

import dagger.android.DispatchingAndroidInjector;

/**
 * Sets the @Inject fields of {@link GarvetorWalletApplication}, in the form dagger-compiler gives a
 * members injector; it sits in the application's package because those fields are protected.
 */
public final class GarvetorWalletApplication_MembersInjector {

    private GarvetorWalletApplication_MembersInjector() {
    }

    public static void injectDispatchingAndroidInjector(
            GarvetorWalletApplication instance, DispatchingAndroidInjector<Activity> dispatchingAndroidInjector) {
        instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
    }

    public static void injectLockManager(GarvetorWalletApplication instance, LockscreenController lockManager) {
        instance.lockManager = lockManager;
    }

    public static void injectLanguageManager(GarvetorWalletApplication instance, LockManager languageManager) {
        instance.languageManager = languageManager;
    }
}

/*
 * Declares asynchronous authentication calls and ties a nested singleton holder to the interface's
 * own static initialization.
 */
package com.garvetor.dmarketwallet.auth;

import io.reactivex.Single;

import java.util.List;

public interface AuthApi {

    // Loads the companion holder together with the interface.
    boolean companionInitialized = initCompanion();

    /**
     * Reading Companion.INSTANCE runs Companion's static initializer. The method always returns
     * true, so the field only records that this step ran.
     */
    static boolean initCompanion() {
        Companion companion = Companion.INSTANCE;
        return true;
    }

    Single<Boolean> verifyPin(String pin);

    Single<String> getSessionToken();

    Single<List<String>> getHints(String key);

    Single<String> getMnemonic(String mnemonic);

    Single<Boolean> saveKeys(List<String> keys);

    /**
     * A holder with a private constructor, so INSTANCE is its only object.
     */
    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {}
    }

}

package com.garvetor.dmarketwallet.auth;

import f.b.s;

import java.util.List;

public interface AuthApi {

    // Loads the companion holder together with the interface.
    boolean companionInitialized = initCompanion();

    /**
     * Reading Companion.INSTANCE forces Companion's class to initialize. The method always returns
     * true.
     */
    static boolean initCompanion() {
        Companion companion = Companion.INSTANCE;
        return true;
    }

    s<Boolean> verifyPin(String pin);

    s<String> getSessionToken();

    s<List<String>> getStoredKeys(String key);

    s<String> getMnemonic(String mnemonic);

    s<Boolean> saveKeys(List<String> keys);

    /**
     * The private constructor leaves INSTANCE as the only Companion.
     */
    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {}
    }

}

package com.garvetor.dmarketwallet.rootdetection;

import io.reactivex.Single;

/**
 * Availability is answered directly; the enabled flag comes back wrapped in a Single.
 */
public interface BiometricAuth {

    boolean isBiometricAvailable();

    Single<Boolean> observeBiometricEnabled();
}

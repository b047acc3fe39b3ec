package com.garvetor.dmarketwallet.rootdetection;

import f.b.s;

/**
 * Availability is answered directly; the enabled flag comes back wrapped in s.
 */
public interface BiometricAuth {

    boolean isBiometricAvailable();

    s<Boolean> observeBiometricEnabled();
}

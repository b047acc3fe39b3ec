/*
 * The two ways the user can unlock: fingerprint or password.
 */
package com.garvetor.dmarketwallet.auth.container;

public enum UnlockMethod {
    FINGERPRINT,
    PASSWORD;
}

/*
 * The two lock states emitted by LockscreenController.observeState().
 */
package com.garvetor.dmarketwallet.lock2;

public enum LockState {

    LOCKED,
    UNLOCKED
}

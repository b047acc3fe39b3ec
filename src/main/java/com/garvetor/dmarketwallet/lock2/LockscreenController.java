package com.garvetor.dmarketwallet.lock2;

import f.b.m_2;

/**
 * observeState yields LockState values, and LockState has only two constants.
 */
public interface LockscreenController {

    void enableLockscreen();

    void disableLockscreen();

    void lock();

    void unlock();

    m_2<LockState> observeState();
}

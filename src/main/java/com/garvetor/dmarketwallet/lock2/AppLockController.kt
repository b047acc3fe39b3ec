package com.garvetor.dmarketwallet.lock2

import com.garvetor.dmarketwallet.settings.AppSettings
import f.b.f0.a_2
import f.b.m_2
import java.util.concurrent.atomic.AtomicBoolean

class AppLockController(
    private val settings: AppSettings
) : LockscreenController {

    private val locked = AtomicBoolean(false)

    private val stateSubject = a_2.Y<LockState>()

    override fun observeState(): m_2<LockState> = stateSubject

    override fun disableLockscreen() {
        locked.set(true)
    }

    /**
     * After this, lock() and unlock() emit nothing, so a current LOCKED state is replaced here.
     */
    override fun enableLockscreen() {
        locked.set(false)
        // если экран сейчас заблокирован, снимаем блокировку
        if (stateSubject.Z() == LockState.LOCKED) {
            stateSubject.e(LockState.UNLOCKED)
        }
    }

    /**
     * Emits LOCKED only after disableLockscreen() and only while the password-unlock setting is
     * on.
     */
    override fun lock() {
        if (locked.get() && settings.unlockWithPasswordSetting.get()) {
            stateSubject.e(LockState.LOCKED)
        }
    }

    override fun unlock() {
        if (locked.get()) {
            stateSubject.e(LockState.UNLOCKED)
        }
    }
}

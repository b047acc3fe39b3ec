/*
 * Publishes the lock state to observers through a BehaviorSubject, so a new subscriber receives
 * the last state. The locked flag gates every emission: lock emits LOCKED only when the flag is
 * set and password unlock is enabled, and unlock emits UNLOCKED only when the flag is set.
 */
package com.garvetor.dmarketwallet.lock2

import com.garvetor.dmarketwallet.settings.AppSettings
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.atomic.AtomicBoolean

class AppLockController(
    private val settings: AppSettings
) : LockscreenController {

    /**
     * Set true by disableLockscreen and false by enableLockscreen; lock and unlock emit nothing
     * while it is false.
     */
    private val locked = AtomicBoolean(false)

    /**
     * Created without an initial value, so observers receive nothing until the first state is
     * emitted.
     */
    private val stateSubject = BehaviorSubject.create<LockState>()

    override fun observeState(): Observable<LockState> = stateSubject

    override fun disableLockscreen() {
        locked.set(true)
    }

    override fun enableLockscreen() {
        locked.set(false)
        // если экран сейчас заблокирован, снимаем блокировку
        if (stateSubject.value == LockState.LOCKED) {
            stateSubject.onNext(LockState.UNLOCKED)
        }
    }

    override fun lock() {
        // Both conditions must hold, so with the password setting off, lock never emits.
        if (locked.get() && settings.unlockWithPasswordSetting.get()) {
            stateSubject.onNext(LockState.LOCKED)
        }
    }

    override fun unlock() {
        if (locked.get()) {
            stateSubject.onNext(LockState.UNLOCKED)
        }
    }
}

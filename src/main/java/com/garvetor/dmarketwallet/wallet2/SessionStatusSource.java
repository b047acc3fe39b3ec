/*
 * Declares session status access: Observable streams of UpgradeEvent values, auth state pairs,
 * biometric flags and Language values. It also has synchronous lock and PIN checks, plus void
 * calls to start or stop watching, unlock, reset and clear the cache.
 */
package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.language.Language;
import com.garvetor.dmarketwallet.di.session.UpgradeEvent;
import com.garvetor.dmarketwallet.wallet.WalletState;

import io.reactivex.Observable;
import kotlin.Pair;

public interface SessionStatusSource {
    Observable<UpgradeEvent> observeTokens();

    boolean isLocked();

    void startWatching();

    Observable<Pair<Boolean, String>> observeAuthState();

    Observable<Boolean> observeBiometric();

    WalletState getSettings();

    void clearCache();

    void reset();

    boolean isPinSet();

    Observable<Language> observeLimits();

    void stopWatching();

    void unlock();
}

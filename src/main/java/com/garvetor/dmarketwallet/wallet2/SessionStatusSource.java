package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.language.Language;
import com.garvetor.dmarketwallet.di.session.UpgradeEvent;
import com.garvetor.dmarketwallet.wallet.WalletState;

import f.b.m_2;
import kotlin.Pair;

public interface SessionStatusSource {
    m_2<UpgradeEvent> observeTokens();

    boolean isLocked();

    /**
     * startWatching has a separate stopWatching counterpart, and neither returns a value.
     */
    void startWatching();

    /**
     * Auth state arrives as a Pair of a Boolean and a String.
     */
    m_2<Pair<Boolean, String>> observeAuthState();

    m_2<Boolean> observeBiometric();

    WalletState getSettings();

    void clearCache();

    void reset();

    boolean isPinSet();

    /**
     * observeLimits emits Language values, not numbers.
     */
    m_2<Language> observeLimits();

    void stopWatching();

    void unlock();
}

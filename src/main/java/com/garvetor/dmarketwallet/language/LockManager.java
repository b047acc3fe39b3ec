package com.garvetor.dmarketwallet.language;

import f.b.m_2;

/**
 * The current Language can be read once directly or observed over time.
 */
public interface LockManager {

    m_2<Language> observeLanguage();

    void unlockLocks();

    Language currentLanguage();
}

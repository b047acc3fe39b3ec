/*
 * Language contract: a stream of language changes, a current-value lookup and an unlock call, plus
 * alias methods that delegate to them.
 */
package com.garvetor.dmarketwallet.language;

import io.reactivex.Observable;

public interface LockManager {

    Observable<Language> observeLanguage();

    void unlockLocks();

    Language currentLanguage();

    // Callers also use these names.
    default Observable<Language> observe() {
        return observeLanguage();
    }

    default Language getCurrentLanguage() {
        return currentLanguage();
    }
}

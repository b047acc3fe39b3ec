package com.garvetor.dmarketwallet.di.session;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * logIn, logOut and restoreSession return Completable values, while clearSession, refreshSession
 * and lock return nothing.
 */
public interface SessionStore {
    void clearSession();

    Single<Boolean> observeLoggedIn();

    Observable<UpgradeEvent> observeState();

    Completable logIn();

    Completable logOut();

    void refreshSession();

    Completable restoreSession();

    void lock();
}

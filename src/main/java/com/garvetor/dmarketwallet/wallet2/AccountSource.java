package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.fingerprint.Outcome;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

public interface AccountSource {
    boolean isAuthorized();

    Single<String> observeUserName();

    boolean isEnabled();

    Completable requestCode(String value);

    boolean isVerified();

    Observable<Outcome> observeProfile();

    /**
     * Takes a name and two flags, and, like requestCode and setNotifications, returns Completable.
     */
    Completable updateProfile(String name, boolean enabled, boolean visible);

    Completable setNotifications(boolean enabled);
}

/*
 * Fingerprint session contract: isEnabled answers at once, scans stream Outcome values, and the
 * rest emit one result or completion.
 */
package com.garvetor.dmarketwallet.fingerprint;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

public interface SessionRepository {

    boolean isEnabled();

    Observable<Outcome> scanFingerprint();

    Completable clearSession();

    Completable encryptPassword(String password);

    Single<Boolean> observeSessionValid();

    Single<String> getUsername();
}

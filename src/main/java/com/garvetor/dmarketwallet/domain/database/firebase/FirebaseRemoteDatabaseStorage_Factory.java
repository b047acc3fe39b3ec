/*
 * Supplies FirebaseRemoteDatabaseStorage objects without dependencies. create() returns one shared
 * static factory, newInstance() builds the storage directly, and get() delegates to newInstance(),
 * so both paths yield a new object per call.
 */
package com.garvetor.dmarketwallet.domain.database.firebase;

import dagger.internal.Factory;

public final class FirebaseRemoteDatabaseStorage_Factory implements Factory<FirebaseRemoteDatabaseStorage> {

    private static final FirebaseRemoteDatabaseStorage_Factory INSTANCE = new FirebaseRemoteDatabaseStorage_Factory();

    public static FirebaseRemoteDatabaseStorage_Factory create() {
        return INSTANCE;
    }

    public static FirebaseRemoteDatabaseStorage newInstance() {
        return new FirebaseRemoteDatabaseStorage();
    }

    @Override
    public FirebaseRemoteDatabaseStorage get() {
        return newInstance();
    }
}

/*
 * Supplies a new ClipboardRepository on each get call, built from the stored key storage provider.
 * The provider is stored by the constructor or create and is not read until get runs.
 */
package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.storage.KeyStorage;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProfilePresenterFactory implements Factory<ClipboardRepository> {
    private final Provider<KeyStorage> keyStorageProvider;

    public ProfilePresenterFactory(Provider<KeyStorage> keyStorageProvider) {
        this.keyStorageProvider = keyStorageProvider;
    }

    public static ProfilePresenterFactory create(Provider<KeyStorage> keyStorageProvider) {
        return new ProfilePresenterFactory(keyStorageProvider);
    }

    @Override
    public ClipboardRepository get() {
        return new ClipboardRepository(this.keyStorageProvider.get());
    }
}

package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.storage.KeyStorage;

import e.b.d_2;
import g.a.a_2;

/**
 * Yields a ClipboardRepository built solely from KeyStorage.
 */
public final class ProfilePresenterFactory implements d_2<ClipboardRepository> {
    private final a_2<KeyStorage> keyStorageProvider;

    public ProfilePresenterFactory(a_2<KeyStorage> keyStorageProvider) {
        this.keyStorageProvider = keyStorageProvider;
    }

    public static ProfilePresenterFactory create(a_2<KeyStorage> keyStorageProvider) {
        return new ProfilePresenterFactory(keyStorageProvider);
    }

    @Override
    public ClipboardRepository get() {
        // A new ClipboardRepository is returned on each call.
        return new ClipboardRepository(this.keyStorageProvider.get());
    }
}

/*
 * Dagger factory that builds an InfuraRpcClient from an InfuraRestApi and an AccountInfo. Both
 * providers are resolved only inside get, so each call produces a new client.
 */
package com.garvetor.dmarketwallet.domain.rest.ethereum.infura;

import com.garvetor.dmarketwallet.remoteconfig.AccountInfo;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class InfuraApiFactory implements Factory<InfuraRpcClient> {
    private final Provider<InfuraRestApi> restApi;
    private final Provider<AccountInfo> settings;

    public InfuraApiFactory(Provider<InfuraRestApi> restApi, Provider<AccountInfo> settings) {
        this.restApi = restApi;
        this.settings = settings;
    }

    /**
     * Static entry point equivalent to the constructor; it wraps the two providers and resolves
     * neither until get runs.
     */
    public static InfuraApiFactory create(Provider<InfuraRestApi> restApi, Provider<AccountInfo> settings) {
        return new InfuraApiFactory(restApi, settings);
    }

    @Override
    public InfuraRpcClient get() {
        return new InfuraRpcClient(restApi.get(), settings.get());
    }
}

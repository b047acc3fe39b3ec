/*
 * Dagger factory that builds a MyEtherApiRpcClient from a MyEtherApiRestApi and a base URL string.
 * The constructor and create only keep the providers, and every get call creates a new client.
 */
package com.garvetor.dmarketwallet.domain.rest.ethereum.myetherapi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MyEtherApiFactory implements Factory<MyEtherApiRpcClient> {
    private final Provider<MyEtherApiRestApi> restApi;
    /**
     * Injected as a bare String provider, and read again on each get call.
     */
    private final Provider<String> baseUrl;

    public MyEtherApiFactory(Provider<MyEtherApiRestApi> restApi, Provider<String> baseUrl) {
        this.restApi = restApi;
        this.baseUrl = baseUrl;
    }

    public static MyEtherApiFactory create(Provider<MyEtherApiRestApi> restApi, Provider<String> baseUrl) {
        return new MyEtherApiFactory(restApi, baseUrl);
    }

    @Override
    public MyEtherApiRpcClient get() {
        return new MyEtherApiRpcClient(restApi.get(), baseUrl.get());
    }
}

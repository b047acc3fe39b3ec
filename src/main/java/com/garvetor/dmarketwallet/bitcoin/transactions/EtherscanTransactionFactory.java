/*
 * Dagger factory that builds an Erc20OperatorFactoryImpl from the same five dependencies the
 * EthereumRepository factory in this package uses: wallet controller, coin rate source, Etherscan
 * client, RPC connector set and account info. Each get call resolves all five providers and
 * constructs a new instance, and the static create method is just a named alternative to the
 * constructor.
 */
package com.garvetor.dmarketwallet.bitcoin.transactions;

import com.garvetor.dmarketwallet.remoteconfig.AccountInfo;
import com.garvetor.dmarketwallet.exchange.rates.CoinRateSource;
import com.garvetor.dmarketwallet.wallet.WalletController;
import com.garvetor.dmarketwallet.domain.rest.ethereum.etherscan.EtherscanRestApi;

import dagger.internal.Factory;

import pm.gnosis.ethereum.rpc.EthereumRpcConnector;

import java.util.Set;

import javax.inject.Provider;

public final class EtherscanTransactionFactory implements Factory<Erc20OperatorFactoryImpl> {
    private final Provider<WalletController> repoProvider;

    private final Provider<CoinRateSource> coinRateProvider;

    private final Provider<EtherscanRestApi> etherscanApiProvider;

    /**
     * A set of connectors rather than one, so the built object receives whatever full set this
     * provider returns.
     */
    private final Provider<Set<EthereumRpcConnector>> providersProvider;

    private final Provider<AccountInfo> requestProvider;

    public EtherscanTransactionFactory(Provider<WalletController> repoProvider,
                                       Provider<CoinRateSource> coinRateProvider,
                                       Provider<EtherscanRestApi> etherscanApiProvider,
                                       Provider<Set<EthereumRpcConnector>> providersProvider,
                                       Provider<AccountInfo> requestProvider) {
        this.repoProvider = repoProvider;
        this.coinRateProvider = coinRateProvider;
        this.etherscanApiProvider = etherscanApiProvider;
        this.providersProvider = providersProvider;
        this.requestProvider = requestProvider;
    }

    public static EtherscanTransactionFactory create(Provider<WalletController> repoProvider,
                                                     Provider<CoinRateSource> coinRateProvider,
                                                     Provider<EtherscanRestApi> etherscanApiProvider,
                                                     Provider<Set<EthereumRpcConnector>> providersProvider,
                                                     Provider<AccountInfo> requestProvider) {
        return new EtherscanTransactionFactory(repoProvider, coinRateProvider, etherscanApiProvider, providersProvider, requestProvider);
    }

    @Override
    public Erc20OperatorFactoryImpl get() {
        // Java evaluates arguments left to right, so providers are asked in the order written; if
        // one throws, the later ones are never asked and no instance is built.
        return new Erc20OperatorFactoryImpl(repoProvider.get(), coinRateProvider.get(), etherscanApiProvider.get(), providersProvider.get(), requestProvider.get());
    }
}

/*
 * Builds Retrofit service implementations for a blockchain explorer, several Bitcoin and Ethereum
 * services and a price exchange service, all wired through Dagger. Data flows in one chain. An
 * OkHttpClient.Builder, which gets debug-only interceptors, becomes an OkHttpClient. That client
 * and an RxJava2 call adapter go into a Retrofit.Builder. The builder gets a base URL read from
 * string resources and a Moshi converter. Finally, Retrofit.create turns the service interface
 * into an implementation. No provider carries a scope annotation, so Dagger reruns the whole chain
 * for every injection: a new builder, client, thread pool and Retrofit each time. A rate-limited
 * client and a sized call adapter are provided separately.
 */
package com.garvetor.dmarketwallet.di

import android.content.Context
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.domain.rest.bitcoin.bitgo.BitGoRestApi
import com.garvetor.dmarketwallet.domain.rest.bitcoin.bitpay.BitPayRestApi
import com.garvetor.dmarketwallet.domain.rest.bitcoin.blockchaininfo.BlockchainInfoRestApi
import com.garvetor.dmarketwallet.domain.rest.bitcoin.smartbit.SmartBitRestApi
import com.garvetor.dmarketwallet.domain.rest.dmc.ExplorerRestApi
import com.garvetor.dmarketwallet.domain.rest.ethereum.etherchain.EtherchainRestApi
import com.garvetor.dmarketwallet.domain.rest.ethereum.etherscan.EtherscanRestApi
import com.garvetor.dmarketwallet.domain.rest.ethereum.infura.InfuraRestApi
import com.garvetor.dmarketwallet.domain.rest.ethereum.myetherapi.MyEtherApiRestApi
import com.garvetor.dmarketwallet.domain.rest.ethereum.trustwallet.TrustWalletRestApi
import com.garvetor.dmarketwallet.domain.rest.exchange.coincap.CoinCapRestApi
import com.garvetor.dmarketwallet.util.AppInfo
import com.garvetor.dmarketwallet.util.RateLimitInterceptor
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.Executors
import javax.inject.Named

/**
 * Describes the logic for instantiating of RESTful API objects.
 */
@Module
class ApiModule {

    /* Common */
    @Provides
    @Named(TypeAnnotations.REST_API)
    fun provideRetrofitBuilder(
            @Named(TypeAnnotations.REST_API) okHttpClient: OkHttpClient,
            @Named(TypeAnnotations.CALL_ADAPTER_FACTORY) callAdapterFactory: CallAdapter.Factory): Retrofit.Builder {
        // Every service Retrofit in this module starts from this builder, so the shared client and
        // the RxJava adapter apply to all of them. Because the provider is unscoped, each caller
        // gets its own builder, and adding a base URL or converter to it does not leak into
        // another service.
        return Retrofit.Builder().client(okHttpClient).addCallAdapterFactory(callAdapterFactory)
    }

    @Provides
    @Named(TypeAnnotations.REST_API_WITH_CLIENT)
    fun provideRetrofitBuilderWithClient(
            @Named(TypeAnnotations.REST_API) okHttpClient: OkHttpClient,
            @Named(TypeAnnotations.CALL_ADAPTER_FACTORY) callAdapterFactory: CallAdapter.Factory): Retrofit.Builder {
        // Yields the same configuration as the REST_API builder. Retrofit.Builder keeps the client
        // and the adapter factories independently, so the order of the two calls does not change
        // the result.
        return Retrofit.Builder().addCallAdapterFactory(callAdapterFactory).client(okHttpClient)
    }

    @Provides
    @Named(TypeAnnotations.REST_API)
    fun provideOkHttpClient(@Named(TypeAnnotations.REST_API) okHttpClientBuilder: OkHttpClient.Builder): OkHttpClient {
        // Builds the client from a fresh, unscoped builder, so each injection gets a separate
        // OkHttpClient with its own connection pool.
        return okHttpClientBuilder.build()
    }

    @Provides
    @Named(TypeAnnotations.REST_API)
    fun provideOkHttpClientBuilder(): OkHttpClient.Builder {
        val builder = OkHttpClient.Builder()
        // Logging and Stetho are added only in debug builds. Level BODY writes full request and
        // response bodies, including headers, to the log.
        if (AppInfo.debug) {
            val httpLoggingInterceptor = HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BODY
            }
            builder.addInterceptor(httpLoggingInterceptor)
            // Stetho is added as a network interceptor rather than an application one, so it sees
            // each request as it actually goes over the wire, including redirects.
            builder.addNetworkInterceptor(StethoInterceptor())
        }
        return builder
    }

    @Provides
    @Named(TypeAnnotations.CALL_ADAPTER_FACTORY)
    fun provideCallAdapterFactory(): CallAdapter.Factory {
        // The RxJava2 adapter subscribes every call on a scheduler backed by 15 threads, so at
        // most 15 requests per factory instance run at once. Since the provider is unscoped, every
        // injection creates another pool of 15 threads.
        return RxJava2CallAdapterFactory.createWithScheduler(Schedulers.from(
                Executors.newFixedThreadPool(15)))
    }

    @Provides
    @Named(TypeAnnotations.CONVERTER_FACTORY)
    fun provideMoshi(): Moshi {
        // KotlinJsonAdapterFactory lets Moshi bind JSON to Kotlin classes by reflection,
        // respecting constructor defaults and non-null property types.
        return Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    }

    /* Blockchain APIs */
    @Provides
    @Named(TypeAnnotations.BLOCKCHAIN_EXPLORER_API)
    fun provideExplorerRetrofit(
            @Named(TypeAnnotations.EXPLORER_API_BASE_URL) explorerRestApiBaseUrl: String,
            @Named(TypeAnnotations.REST_API) retrofitBuilder: Retrofit.Builder,
            @Named(TypeAnnotations.CONVERTER_FACTORY) moshi: Moshi):
            Retrofit {
        // Retrofit rejects a base URL whose path does not end in '/', so the string resource must
        // keep that trailing slash or build fails at injection time.
        return retrofitBuilder.baseUrl(explorerRestApiBaseUrl)
                .addConverterFactory(MoshiConverterFactory.create(moshi)).build()
    }

    /**
     * Reading URLs from string resources lets build flavors or resource qualifiers swap endpoints
     * without code changes.
     */
    @Provides
    @Named(TypeAnnotations.EXPLORER_API_BASE_URL)
    fun provideExplorerBaseUrl(context: Context): String =
            context.getString(R.string.explorer_rest_api_base_url)

    /* Bitcoin APIs */
    @Provides
    @Named(TypeAnnotations.BITCOIN_BLOCK_API)
    fun provideBlockchainInfoRetrofit(
            @Named(TypeAnnotations.BLOCKCHAIN_INFO_API_BASE_URL) blockchainInfoRestApiBaseUrl: String,
            @Named(TypeAnnotations.REST_API) retrofitBuilder: Retrofit.Builder,
            @Named(TypeAnnotations.CONVERTER_FACTORY) moshi: Moshi): Retrofit {
        // The qualifier BITCOIN_BLOCK_API is the one provideBlockchainInfoRestApi asks for, so the
        // two names must stay in sync.
        return retrofitBuilder.baseUrl(blockchainInfoRestApiBaseUrl)
                .addConverterFactory(MoshiConverterFactory.create(moshi)).build()
    }

    @Provides
    @Named(TypeAnnotations.BLOCKCHAIN_INFO_API_BASE_URL)
    fun provideBlockchainInfoBaseUrl(context: Context): String =
            context.getString(R.string.blockchain_info_rest_api_base_url)

    /**
     * The Retrofit is bound under the same qualifier as its base URL string. Dagger keys bindings
     * on both type and qualifier, so Retrofit and String under BIT_PAY_API_BASE_URL do not clash.
     */
    @Provides
    @Named(TypeAnnotations.BIT_PAY_API_BASE_URL)
    fun provideBitPayRetrofit(
            @Named(TypeAnnotations.BIT_PAY_API_BASE_URL) bitPayRestApiBaseUrl: String,
            @Named(TypeAnnotations.REST_API) retrofitBuilder: Retrofit.Builder,
            @Named(TypeAnnotations.CONVERTER_FACTORY) moshi: Moshi): Retrofit {
        return retrofitBuilder.baseUrl(bitPayRestApiBaseUrl)
                .addConverterFactory(MoshiConverterFactory.create(moshi)).build()
    }

    @Provides
    @Named(TypeAnnotations.BIT_PAY_API_BASE_URL)
    fun provideBitPayBaseUrl(context: Context): String =
            context.getString(R.string.bit_pay_api_base_url)

    /**
     * Uses the same qualifier-sharing pattern as BitPay: this Retrofit and the URL string below
     * differ only by type.
     */
    @Provides
    @Named(TypeAnnotations.BIT_GO_API_BASE_URL)
    fun provideBitGoRetrofit(
            @Named(TypeAnnotations.BIT_GO_API_BASE_URL) bitGoRestApiBaseUrl: String,
            @Named(TypeAnnotations.REST_API) retrofitBuilder: Retrofit.Builder,
            @Named(TypeAnnotations.CONVERTER_FACTORY) moshi: Moshi): Retrofit {
        return retrofitBuilder.baseUrl(bitGoRestApiBaseUrl)
                .addConverterFactory(MoshiConverterFactory.create(moshi)).build()
    }

    @Provides
    @Named(TypeAnnotations.BIT_GO_API_BASE_URL)
    fun provideBitGoBaseUrl(context: Context): String =
            context.getString(R.string.bit_go_api_base_url)

    /**
     * Uses the same qualifier-sharing pattern, with SMART_BIT_API_BASE_URL naming both a Retrofit
     * and a String.
     */
    @Provides
    @Named(TypeAnnotations.SMART_BIT_API_BASE_URL)
    fun provideSmartBitRetrofit(
            @Named(TypeAnnotations.SMART_BIT_API_BASE_URL) smartBitRestApiBaseUrl: String,
            @Named(TypeAnnotations.REST_API) retrofitBuilder: Retrofit.Builder,
            @Named(TypeAnnotations.CONVERTER_FACTORY) moshi: Moshi): Retrofit {
        return retrofitBuilder.baseUrl(smartBitRestApiBaseUrl)
                .addConverterFactory(MoshiConverterFactory.create(moshi)).build()
    }

    @Provides
    @Named(TypeAnnotations.SMART_BIT_API_BASE_URL)
    fun provideSmartBitBaseUrl(context: Context): String =
            context.getString(R.string.smart_bit_api_base_url)

    /* Ethereum APIs */
    @Provides
    @Named(TypeAnnotations.MY_ETHER_API_NETWORK)
    fun provideMyEtherApiNetwork(context: Context) : String =
            context.getString(R.string.my_ether_api_network)

    /**
     * Reads the period in milliseconds and the request count from string resources and passes both
     * to RateLimitInterceptor. For example, resources holding "5" and "1000" give
     * RateLimitInterceptor(5, 1000L). A non-numeric resource makes toLong throw
     * NumberFormatException during injection. The injected builder is a fresh unscoped one, so
     * adding the interceptor here leaves the common REST_API client untouched.
     */
    @Provides
    @Named(TypeAnnotations.ETHER_APIS_RATE_LIMITER)
    fun provideEtherscanHttpClient(context: Context, maxRequestsOnce: Int,
                                   @Named(TypeAnnotations.REST_API) okHttpClientBuilder: OkHttpClient.Builder): OkHttpClient {
        val maxPeriod = context.getString(R.string.etherscan_max_request_period_ms).toLong()
        okHttpClientBuilder.addInterceptor(RateLimitInterceptor(
                maxRequestsOnce, maxPeriod))
        return okHttpClientBuilder.build()
    }

    /**
     * This is an unqualified Int binding, so any unqualified Int injected through this module
     * receives this count, including maxRequestsOnce above and the pool size below.
     */
    @Provides
    fun provideEtherscanMaxRequestCount(context: Context): Int =
            context.getString(R.string.etherscan_max_request_count).toInt()

    /** Call adapter whose thread pool is as large as the allowed number of simultaneous requests. */
    @Provides
    fun provideEtherscanCallAdapterFactory(maxRequestCount: Int): CallAdapter.Factory {
        // Executors.newFixedThreadPool throws IllegalArgumentException when the count is zero or
        // negative, so the resource must hold a positive integer.
        return RxJava2CallAdapterFactory.createWithScheduler(Schedulers.from(
                Executors.newFixedThreadPool(maxRequestCount)))
    }

    /**
     * The TrustWallet Retrofit is published under BITCOIN_TRANSACTION_API, and
     * provideTrustWalletRestApi looks it up by that qualifier.
     */
    @Provides
    @Named(TypeAnnotations.BITCOIN_TRANSACTION_API)
    fun provideTrustWalletRetrofit(
            @Named(TypeAnnotations.TRUST_WALLET_API_BASE_URL) trustWalletRestApiBaseUrl: String,
            @Named(TypeAnnotations.REST_API) retrofitBuilder: Retrofit.Builder,
            @Named(TypeAnnotations.CONVERTER_FACTORY) moshi: Moshi): Retrofit {
        return retrofitBuilder.baseUrl(trustWalletRestApiBaseUrl)
                .addConverterFactory(MoshiConverterFactory.create(moshi)).build()
    }

    @Provides
    @Named(TypeAnnotations.TRUST_WALLET_API_BASE_URL)
    fun provideTrustWalletBaseUrl(context: Context): String =
            context.getString(R.string.trust_wallet_rest_api_base_url)

    /**
     * Builds from the common REST_API builder, so this Retrofit uses the shared client and the
     * 15-thread adapter. It does not use the ETHER_APIS_RATE_LIMITER client or the unqualified
     * call adapter.
     */
    @Provides
    @Named(TypeAnnotations.ETHEREUM_TRANSACTION_API)
    fun provideEtherscanRetrofit(
            @Named(TypeAnnotations.ETHERSCAN_API_BASE_URL) etherscanRestApiBaseUrl: String,
            @Named(TypeAnnotations.REST_API) retrofitBuilder: Retrofit.Builder,
            @Named(TypeAnnotations.CONVERTER_FACTORY) moshi: Moshi): Retrofit {
        return retrofitBuilder.baseUrl(etherscanRestApiBaseUrl)
                .addConverterFactory(MoshiConverterFactory.create(moshi)).build()
    }

    @Provides
    @Named(TypeAnnotations.ETHERSCAN_API_BASE_URL)
    fun provideEtherscanBaseUrl(context: Context): String =
            context.getString(R.string.etherscan_rest_api_base_url)

    /**
     * Uses the same qualifier-sharing pattern: ETHERCHAIN_API_BASE_URL names both this Retrofit
     * and its URL string.
     */
    @Provides
    @Named(TypeAnnotations.ETHERCHAIN_API_BASE_URL)
    fun provideEtherchainRetrofit(
            @Named(TypeAnnotations.ETHERCHAIN_API_BASE_URL) etherchainRestApiBaseUrl: String,
            @Named(TypeAnnotations.REST_API) retrofitBuilder: Retrofit.Builder,
            @Named(TypeAnnotations.CONVERTER_FACTORY) moshi: Moshi): Retrofit {
        return retrofitBuilder.baseUrl(etherchainRestApiBaseUrl)
                .addConverterFactory(MoshiConverterFactory.create(moshi)).build()
    }

    @Provides
    @Named(TypeAnnotations.ETHERCHAIN_API_BASE_URL)
    fun provideEtherchainBaseUrl(context: Context): String =
            context.getString(R.string.etherchain_rest_api_base_url)

    @Provides
    @Named(TypeAnnotations.MY_ETHER_API_BASE_URL)
    fun provideMyEtherApiRetrofit(
            @Named(TypeAnnotations.MY_ETHER_API_BASE_URL) myEtherApiRestApiBaseUrl: String,
            @Named(TypeAnnotations.REST_API) retrofitBuilder: Retrofit.Builder): Retrofit {
        // MoshiConverterFactory.create() with no argument builds its own default Moshi. The shared
        // instance with KotlinJsonAdapterFactory is not used here, so responses for this service
        // are parsed without that factory.
        return retrofitBuilder.baseUrl(myEtherApiRestApiBaseUrl)
                .addConverterFactory(MoshiConverterFactory.create()).build()
    }

    @Provides
    @Named(TypeAnnotations.MY_ETHER_API_BASE_URL)
    fun provideMyEtherApiBaseUrl(context: Context): String =
            context.getString(R.string.my_ether_api_rest_api_base_url)

    @Provides
    @Named(TypeAnnotations.INFURA_API_BASE_URL)
    fun provideInfuraRetrofit(
            @Named(TypeAnnotations.INFURA_API_BASE_URL) infuraRestApiBaseUrl: String,
            @Named(TypeAnnotations.REST_API) retrofitBuilder: Retrofit.Builder): Retrofit {
        // Like MyEtherApi, this service uses a default Moshi rather than the injected one.
        return retrofitBuilder.baseUrl(infuraRestApiBaseUrl)
                .addConverterFactory(MoshiConverterFactory.create()).build()
    }

    @Provides
    @Named(TypeAnnotations.INFURA_API_BASE_URL)
    fun provideInfuraBaseUrl(context: Context): String =
            context.getString(R.string.infura_rest_api_base_url)

    /* Exchange APIs */
    @Provides
    @Named(TypeAnnotations.CRYPTO_EXCHANGE_API)
    fun provideCoinCapRetrofit(
            @Named(TypeAnnotations.COIN_CAP_API_BASE_URL) coinCapRestApiBaseUrl: String,
            @Named(TypeAnnotations.REST_API) retrofitBuilder: Retrofit.Builder,
            @Named(TypeAnnotations.CONVERTER_FACTORY) moshi: Moshi): Retrofit {
        // The CoinCap Retrofit is published under CRYPTO_EXCHANGE_API, which provideCoinCapRestApi
        // requests.
        return retrofitBuilder.baseUrl(coinCapRestApiBaseUrl)
                .addConverterFactory(MoshiConverterFactory.create(moshi)).build()
    }

    @Provides
    @Named(TypeAnnotations.COIN_CAP_API_BASE_URL)
    fun provideCoinCapBaseUrl(context: Context): String =
            context.getString(R.string.coin_cap_rest_api_base_url)

    /* RESTful API instances */
    @Provides
    fun provideBlockchainInfoRestApi(
            @Named(TypeAnnotations.BITCOIN_BLOCK_API) blockRetrofit: Retrofit):
            BlockchainInfoRestApi {
        // Retrofit.create checks that the type is an interface and returns a dynamic proxy that
        // turns each annotated method into an HTTP call through the Retrofit above.
        return blockRetrofit.create(BlockchainInfoRestApi::class.java)
    }

    @Provides
    fun provideBitPayRestApi(@Named(TypeAnnotations.BIT_PAY_API_BASE_URL) blockRetrofit: Retrofit): BitPayRestApi {
        // The BitPay Retrofit is found by its URL qualifier plus the Retrofit type.
        return blockRetrofit.create(BitPayRestApi::class.java)
    }

    @Provides
    fun provideBitGoRestApi(@Named(TypeAnnotations.BIT_GO_API_BASE_URL) blockRetrofit: Retrofit): BitGoRestApi {
        // Each injection of BitGoRestApi rebuilds the whole client and Retrofit chain, because
        // every provider involved is unscoped.
        return blockRetrofit.create(BitGoRestApi::class.java)
    }

    @Provides
    fun provideSmartBitRestApi(@Named(TypeAnnotations.SMART_BIT_API_BASE_URL) blockRetrofit: Retrofit):
            SmartBitRestApi {
        // Requests the Retrofit under SMART_BIT_API_BASE_URL, the qualifier that
        // provideSmartBitRetrofit publishes.
        return blockRetrofit.create(SmartBitRestApi::class.java)
    }

    /**
     * The Etherscan Retrofit is the one bound under the ETHEREUM_TRANSACTION_API qualifier.
     */
    @Provides
    fun provideEtherscanRestApi(
            @Named(TypeAnnotations.ETHEREUM_TRANSACTION_API) retrofit: Retrofit):
            EtherscanRestApi {
        return retrofit.create(EtherscanRestApi::class.java)
    }

    @Provides
    fun provideExplorerRestApi(@Named(TypeAnnotations.BLOCKCHAIN_EXPLORER_API) retrofit: Retrofit): ExplorerRestApi {
        // The explorer Retrofit takes its base URL from explorer_rest_api_base_url and uses the
        // shared Moshi.
        return retrofit.create(ExplorerRestApi::class.java)
    }

    @Provides
    fun provideEtherchainRestApi(
            @Named(TypeAnnotations.ETHERCHAIN_API_BASE_URL) etherchainRetrofit: Retrofit):
            EtherchainRestApi {
        // Requests the Retrofit bound under ETHERCHAIN_API_BASE_URL, the same qualifier that
        // provideEtherchainRetrofit uses.
        return etherchainRetrofit.create(EtherchainRestApi::class.java)
    }

    @Provides
    fun provideMyEtherApiRestApi(
            @Named(TypeAnnotations.MY_ETHER_API_BASE_URL) retrofit: Retrofit):
            MyEtherApiRestApi {
        // The proxy's responses are parsed by the default Moshi configured in
        // provideMyEtherApiRetrofit.
        return retrofit.create(MyEtherApiRestApi::class.java)
    }

    @Provides
    fun provideInfuraRestApi(
            @Named(TypeAnnotations.INFURA_API_BASE_URL) retrofit: Retrofit):
            InfuraRestApi {
        // The proxy's responses are parsed by the default Moshi configured in
        // provideInfuraRetrofit.
        return retrofit.create(InfuraRestApi::class.java)
    }

    @Provides
    fun provideTrustWalletRestApi(
            @Named(TypeAnnotations.BITCOIN_TRANSACTION_API) trustWalletRetrofit: Retrofit):
            TrustWalletRestApi {
        // The TrustWallet service is reached through the BITCOIN_TRANSACTION_API qualifier, so
        // renaming that qualifier requires changing both this provider and
        // provideTrustWalletRetrofit.
        return trustWalletRetrofit.create(TrustWalletRestApi::class.java)
    }

    @Provides
    fun provideCoinCapRestApi(
            @Named(TypeAnnotations.CRYPTO_EXCHANGE_API) retrofit: Retrofit):
            CoinCapRestApi {
        // Calls from this proxy run on the 15-thread scheduler inherited from the common REST_API
        // builder.
        return retrofit.create(CoinCapRestApi::class.java)
    }
}

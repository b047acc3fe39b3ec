package com.garvetor.dmarketwallet.di;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.garvetor.dmarketwallet.GarvetorWalletApplication;
import com.garvetor.dmarketwallet.GarvetorWalletApplication_MembersInjector;
import com.garvetor.dmarketwallet.agreement.AgreementFragment;
import com.garvetor.dmarketwallet.agreement.AgreementPresenter;
import com.garvetor.dmarketwallet.agreement.LegalPresenterFactory;
import com.garvetor.dmarketwallet.asyncaction.AsyncActionFragment;
import com.garvetor.dmarketwallet.asyncaction.AsyncActionPresenter;
import com.garvetor.dmarketwallet.asyncaction.WalletConfirmPresenterFactory;
import com.garvetor.dmarketwallet.auth.container.AuthContainerDialog;
import com.garvetor.dmarketwallet.auth.container.AuthPresenter;
import com.garvetor.dmarketwallet.auth.container.UnlockPresenterFactory;
import com.garvetor.dmarketwallet.auth.settings.PasswordFragment;
import com.garvetor.dmarketwallet.auth.settings.PasswordViewModel;
import com.garvetor.dmarketwallet.confirmpassword.ConfirmPasswordFragment;
import com.garvetor.dmarketwallet.confirmpassword.ConfirmPasswordViewModel;
import com.garvetor.dmarketwallet.confirmphrase.BalancePresenterFactory;
import com.garvetor.dmarketwallet.confirmphrase.ConfirmPhraseFragment;
import com.garvetor.dmarketwallet.confirmphrase.ConfirmPhraseViewModel;
import com.garvetor.dmarketwallet.database.DatabaseSourceFactory;
import com.garvetor.dmarketwallet.domain.ItemInformationRepository;
import com.garvetor.dmarketwallet.iteminformation.ItemInformationFragment;
import com.garvetor.dmarketwallet.iteminformation.ItemInformationPresenter;
import com.garvetor.dmarketwallet.nft.items.NftItemsFragment;
import com.garvetor.dmarketwallet.nft.items.NftItemsViewModel;
import com.garvetor.dmarketwallet.phrase.PhraseFragment;
import com.garvetor.dmarketwallet.phrase.PhraseViewModel;
import com.garvetor.dmarketwallet.phraseintroduction.PhraseIntroductionFragment;
import com.garvetor.dmarketwallet.phraseintroduction.PhraseIntroductionViewModel;
import com.garvetor.dmarketwallet.preferences.PreferencesSourceFactory;
import com.garvetor.dmarketwallet.restorephrase.RestorePhraseFragment;
import com.garvetor.dmarketwallet.restorephrase.RestorePhraseViewModel;
import com.garvetor.dmarketwallet.restorephrase.ValidationPresenterFactory;
import com.garvetor.dmarketwallet.setuppassword.PinSettingsFactory;
import com.garvetor.dmarketwallet.setuppassword.SetupPasswordFragment;
import com.garvetor.dmarketwallet.setuppassword.SetupPasswordViewModel;
import com.garvetor.dmarketwallet.ui.activity.agreement.AgreementDetailsActivity;
import com.garvetor.dmarketwallet.ui.activity.agreement.AgreementPresenterProvider;
import com.garvetor.dmarketwallet.ui.activity.agreement.AgreementViewModel;
import com.garvetor.dmarketwallet.ui.activity.createwallet.CreateWalletActivity;
import com.garvetor.dmarketwallet.ui.activity.createwallet.CreateWalletPresenterProvider;
import com.garvetor.dmarketwallet.ui.activity.createwallet.CreateWalletViewModel;
import com.garvetor.dmarketwallet.ui.activity.main.MainActivity;
import com.garvetor.dmarketwallet.ui.activity.main.MainPresenter;
import com.garvetor.dmarketwallet.ui.activity.main.MainViewModelProvider;
import com.garvetor.dmarketwallet.wallets.WalletBalancePresenter;
import com.garvetor.dmarketwallet.wallets.WalletBalancePresenterFactory;
import com.garvetor.dmarketwallet.wallets.WalletsFragment;
import com.garvetor.dmarketwallet.ui.activity.setup.SetupActivity;
import com.garvetor.dmarketwallet.ui.activity.setup.SetupViewModel;
import com.garvetor.dmarketwallet.ui.activity.setup.SetupViewModelFactory;
import com.garvetor.dmarketwallet.ui.fragment.confirmterms.ConfirmTermsFragment;
import com.garvetor.dmarketwallet.ui.fragment.confirmterms.ConfirmTermsPresenter;
import com.garvetor.dmarketwallet.ui.fragment.confirmterms.ConfirmTermsPresenterFactory;
import com.garvetor.dmarketwallet.ui.fragment.walletsetupaction.LoadingPresenterFactory;
import com.garvetor.dmarketwallet.ui.fragment.walletsetupaction.WalletSetupActionFragment;
import com.garvetor.dmarketwallet.ui.fragment.walletsetupaction.WalletSetupActionPresenter;
import com.garvetor.dmarketwallet.wallet.derivation.DerivationFragment;
import com.garvetor.dmarketwallet.wallet.derivation.WalletDerivationViewModel;
import com.garvetor.dmarketwallet.wallet.derivation.WalletDerivationViewModelFactory;
import com.garvetor.dmarketwallet.wallet.words.WalletWordsFragment;
import com.garvetor.dmarketwallet.wallet.words.WalletWordsPresenter;
import com.garvetor.dmarketwallet.wallet2.HistorySource;
import com.garvetor.dmarketwallet.wallet2.OrderPresenterFactory;
import com.garvetor.dmarketwallet.wallettype.WalletTypeFragment;
import com.garvetor.dmarketwallet.wallettype.WalletTypePresenter;
import com.garvetor.dmarketwallet.wallettype.WalletTypePresenterFactory;
import com.garvetor.dmarketwallet.alert.AlertDialogFragment;
import com.garvetor.dmarketwallet.alert.DialogViewProvider;
import com.garvetor.dmarketwallet.alert.EditAlertPresenter;
import com.garvetor.dmarketwallet.analytics.ActivityHandler;
import com.garvetor.dmarketwallet.analytics.NavigatorFactory;
import com.garvetor.dmarketwallet.api.ExchangeApi;
import com.garvetor.dmarketwallet.api.ExchangeApiFactory;
import com.garvetor.dmarketwallet.asset.coin.AssetRepository;
import com.garvetor.dmarketwallet.asset.coin.SyncServiceFactory;
import com.garvetor.dmarketwallet.auth.AuthApi;
import com.garvetor.dmarketwallet.auth.AuthApiFactory;
import com.garvetor.dmarketwallet.auth.SessionSource;
import com.garvetor.dmarketwallet.base.BaseActivity;
import com.garvetor.dmarketwallet.base.BaseFragment;
import com.garvetor.dmarketwallet.base.BaseFragment2;
import com.garvetor.dmarketwallet.base.ResultScreenInjector;
import com.garvetor.dmarketwallet.base.ResultViewModelInjector;
import com.garvetor.dmarketwallet.base.ViewModelInjector;
import com.garvetor.dmarketwallet.base.ViewModelFactory;
import com.garvetor.dmarketwallet.base.ViewModelMapFactory;
import com.garvetor.dmarketwallet.bitcoin.transactions.AssetOperator;
import com.garvetor.dmarketwallet.bitcoin.transactions.BtcRepositoryImpl;
import com.garvetor.dmarketwallet.bitcoin.transactions.EthereumRepository;
import com.garvetor.dmarketwallet.bitcoin.transactions.EtherscanSyncFactory;
import com.garvetor.dmarketwallet.bitcoin.transactions.EtherscanTransactionFactory;
import com.garvetor.dmarketwallet.bitcoin.transactions.ExplorerSyncFactory;
import com.garvetor.dmarketwallet.bitcoin.transactions.ExplorerWalletRepository;
import com.garvetor.dmarketwallet.bitcoin.transactions.NoArgTransactionFactory;
import com.garvetor.dmarketwallet.bitcoin.transactions.TransactionSyncFactory;
import com.garvetor.dmarketwallet.bitcoin.transactions.TransactionSyncFactoryProvider;
import com.garvetor.dmarketwallet.bitcoin.transactions.TransactionSyncMapFactory;
import com.garvetor.dmarketwallet.bitcoin.transactions.TransactionSyncProvider;
import com.garvetor.dmarketwallet.bitcoin.transactions.UnsupportedAssetOperator;
import com.garvetor.dmarketwallet.db.AssetDao2;
import com.garvetor.dmarketwallet.db.WalletDao2;
import com.garvetor.dmarketwallet.di.device.Vibrator;
import com.garvetor.dmarketwallet.di.device.VibratorFactory;
import com.garvetor.dmarketwallet.di.session.SessionStore;
import com.garvetor.dmarketwallet.di.session.SessionStoreFactory;
import com.garvetor.dmarketwallet.domain.asset.keys.BaseKeysManager;
import com.garvetor.dmarketwallet.domain.asset.keys.BitcoinKeysManager;
import com.garvetor.dmarketwallet.domain.asset.keys.EthereumKeyGenerator;
import com.garvetor.dmarketwallet.domain.asset.keys.KeyDataFactory;
import com.garvetor.dmarketwallet.domain.asset.keys.KeyDeriver;
import com.garvetor.dmarketwallet.domain.asset.keys.KeyHolderFactory;
import com.garvetor.dmarketwallet.domain.asset.keys.KeyRegistryFactory;
import com.garvetor.dmarketwallet.domain.asset.keys.StringKeyFactory;
import com.garvetor.dmarketwallet.domain.asset.keys.TweetNaClKeysManager;
import com.garvetor.dmarketwallet.domain.asset.keys.TweetNaClKeysManagerFactory;
import com.garvetor.dmarketwallet.domain.asset.keys.UnsupportedAssetKeyGenerator;
import com.garvetor.dmarketwallet.domain.database.firebase.FirebaseRemoteDatabaseStorage_Factory;
import com.garvetor.dmarketwallet.domain.database.room.RoomDatabaseStorage_Factory;
import com.garvetor.dmarketwallet.domain.rest.bitcoin.bitgo.BitGoRestApi;
import com.garvetor.dmarketwallet.domain.rest.bitcoin.bitpay.BitPayRestApi;
import com.garvetor.dmarketwallet.domain.rest.bitcoin.blockchaininfo.BlockchainInfoRestApi;
import com.garvetor.dmarketwallet.domain.rest.bitcoin.smartbit.SmartBitRestApi;
import com.garvetor.dmarketwallet.domain.rest.dmc.ExplorerRestApi;
import com.garvetor.dmarketwallet.domain.rest.ethereum.etherchain.EtherchainRestApi;
import com.garvetor.dmarketwallet.domain.rest.ethereum.etherscan.EtherscanRestApi;
import com.garvetor.dmarketwallet.domain.rest.ethereum.infura.InfuraApiFactory;
import com.garvetor.dmarketwallet.domain.rest.ethereum.infura.InfuraRestApi;
import com.garvetor.dmarketwallet.domain.rest.ethereum.myetherapi.MyEtherApiFactory;
import com.garvetor.dmarketwallet.domain.rest.ethereum.myetherapi.MyEtherApiRestApi;
import com.garvetor.dmarketwallet.domain.rest.ethereum.trustwallet.TrustWalletRestApi;
import com.garvetor.dmarketwallet.domain.rest.exchange.coincap.CoinCapRestApi;
import com.garvetor.dmarketwallet.exchange.fee.BitGoFeeProvider;
import com.garvetor.dmarketwallet.exchange.fee.BitGoSyncFactory;
import com.garvetor.dmarketwallet.exchange.fee.EtherchainStateFactory;
import com.garvetor.dmarketwallet.exchange.fee.EtherchainSyncerFactory;
import com.garvetor.dmarketwallet.exchange.fee.FeeData;
import com.garvetor.dmarketwallet.exchange.fee.FeeDataProvider;
import com.garvetor.dmarketwallet.exchange.fee.GasFeeLoader;
import com.garvetor.dmarketwallet.exchange.fee.NoArgSyncFactory;
import com.garvetor.dmarketwallet.exchange.fee.SyncProviderFactory;
import com.garvetor.dmarketwallet.exchange.fee.SyncProviderMapFactory;
import com.garvetor.dmarketwallet.exchange.fee.ZeroFeeProvider;
import com.garvetor.dmarketwallet.exchange.rates.CoinRateSource;
import com.garvetor.dmarketwallet.exchange.rates.CoinRateSourceFactory;
import com.garvetor.dmarketwallet.fingerprint.SessionRepository;
import com.garvetor.dmarketwallet.hashing.Hasher;
import com.garvetor.dmarketwallet.hashing.HasherFactory;
import com.garvetor.dmarketwallet.imagecache.ImageCache;
import com.garvetor.dmarketwallet.imagecache.ImageCacheFactory;
import com.garvetor.dmarketwallet.language.LockFactory;
import com.garvetor.dmarketwallet.language.LockManager;
import com.garvetor.dmarketwallet.lock.LockState;
import com.garvetor.dmarketwallet.lock.LockStateFactory;
import com.garvetor.dmarketwallet.lock2.LockscreenController;
import com.garvetor.dmarketwallet.lock2.LockscreenFactory;
import com.garvetor.dmarketwallet.payment.WalletFactory;
import com.garvetor.dmarketwallet.payment.WalletRepository;
import com.garvetor.dmarketwallet.remoteconfig.AccountFactory;
import com.garvetor.dmarketwallet.remoteconfig.AccountInfo;
import com.garvetor.dmarketwallet.rootdetection.BiometricAuth;
import com.garvetor.dmarketwallet.rootdetection.BiometricFactory;
import com.garvetor.dmarketwallet.secrets.KeyValueStore;
import com.garvetor.dmarketwallet.secrets.PreferencesFactory;
import com.garvetor.dmarketwallet.secrets.SettingsStore;
import com.garvetor.dmarketwallet.secrets.SettingsStoreFactory;
import com.garvetor.dmarketwallet.settings.AppSettings;
import com.garvetor.dmarketwallet.settings.DatabaseFactory;
import com.garvetor.dmarketwallet.storage.KeyStorage;
import com.garvetor.dmarketwallet.storage.StorageFactory;
import com.garvetor.dmarketwallet.sync.SyncApi;
import com.garvetor.dmarketwallet.sync.SyncApiFactory;
import com.garvetor.dmarketwallet.ui.activity.launcher.LauncherActivity;
import com.garvetor.dmarketwallet.ui.activity.launcher.LauncherPresenterProvider;
import com.garvetor.dmarketwallet.ui.activity.launcher.LauncherViewModel;
import com.garvetor.dmarketwallet.ui.activity.onboarding.OnboardingActivity;
import com.garvetor.dmarketwallet.ui.activity.onboarding.OnboardingViewModel;
import com.garvetor.dmarketwallet.ui.activity.onboarding.OnboardingViewModelFactory;
import com.garvetor.dmarketwallet.update.BalanceFactory;
import com.garvetor.dmarketwallet.update.BalanceRepository;
import com.garvetor.dmarketwallet.wallet.WalletController;
import com.garvetor.dmarketwallet.wallet.WalletManagerFactory;
import com.garvetor.dmarketwallet.wallet.WalletStorageFactory;
import com.garvetor.dmarketwallet.wallet.WalletsStore;
import com.garvetor.dmarketwallet.wallet2.AccountSource;
import com.garvetor.dmarketwallet.wallet2.ActionSource;
import com.garvetor.dmarketwallet.wallet2.ActivityDependencyFactory;
import com.garvetor.dmarketwallet.wallet2.AddressBook;
import com.garvetor.dmarketwallet.wallet2.AddressSource;
import com.garvetor.dmarketwallet.wallet2.AppStateInteractor;
import com.garvetor.dmarketwallet.wallet2.AssetInteractor;
import com.garvetor.dmarketwallet.wallet2.AssetInteractor2;
import com.garvetor.dmarketwallet.wallet2.AssetSource;
import com.garvetor.dmarketwallet.wallet2.BalanceSource;
import com.garvetor.dmarketwallet.wallet2.CodeVerifier;
import com.garvetor.dmarketwallet.wallet2.CounterView;
import com.garvetor.dmarketwallet.wallet2.CurrencyProvider;
import com.garvetor.dmarketwallet.wallet2.CurrencyRepository;
import com.garvetor.dmarketwallet.wallet2.DashboardPresenterFactory;
import com.garvetor.dmarketwallet.wallet2.ErrorSource;
import com.garvetor.dmarketwallet.wallet2.EtherscanPresenterFactory;
import com.garvetor.dmarketwallet.wallet2.FingerprintSecurity;
import com.garvetor.dmarketwallet.wallet2.FlagSource;
import com.garvetor.dmarketwallet.wallet2.HomePresenterFactory;
import com.garvetor.dmarketwallet.wallet2.ItemListView;
import com.garvetor.dmarketwallet.wallet2.ItemSource;
import com.garvetor.dmarketwallet.wallet2.ItemsSource;
import com.garvetor.dmarketwallet.wallet2.LoginPresenterFactory;
import com.garvetor.dmarketwallet.wallet2.Marker;
import com.garvetor.dmarketwallet.wallet2.MarketPresenterFactory;
import com.garvetor.dmarketwallet.wallet2.MnemonicInteractor;
import com.garvetor.dmarketwallet.wallet2.MnemonicInteractor2;
import com.garvetor.dmarketwallet.wallet2.PasswordInteractor;
import com.garvetor.dmarketwallet.wallet2.PinSource;
import com.garvetor.dmarketwallet.wallet2.PinStore;
import com.garvetor.dmarketwallet.wallet2.PreferenceSource;
import com.garvetor.dmarketwallet.wallet2.ProfileDependencyFactory;
import com.garvetor.dmarketwallet.wallet2.ProfilePresenterFactory;
import com.garvetor.dmarketwallet.wallet2.ProfileStore;
import com.garvetor.dmarketwallet.wallet2.ReceiveInteractor;
import com.garvetor.dmarketwallet.wallet2.ReceivePresenterFactory;
import com.garvetor.dmarketwallet.wallet2.Refreshable;
import com.garvetor.dmarketwallet.wallet2.Retryable;
import com.garvetor.dmarketwallet.wallet2.SecurityPresenterFactory;
import com.garvetor.dmarketwallet.wallet2.SendSource;
import com.garvetor.dmarketwallet.wallet2.SessionPresenterFactory;
import com.garvetor.dmarketwallet.wallet2.SessionStatusSource;
import com.garvetor.dmarketwallet.wallet2.SettingsInteractor;
import com.garvetor.dmarketwallet.wallet2.SettingsPresenterFactory;
import com.garvetor.dmarketwallet.wallet2.TokenRevoker;
import com.garvetor.dmarketwallet.wallet2.TokenSource;
import com.garvetor.dmarketwallet.wallet2.TradePresenterFactory;
import com.garvetor.dmarketwallet.wallet2.TransactionHistoryRepository;
import com.garvetor.dmarketwallet.wallet2.TransactionSource;
import com.garvetor.dmarketwallet.wallet2.TransferPresenterFactory;
import com.garvetor.dmarketwallet.wallet2.TransferService;
import com.garvetor.dmarketwallet.wallet2.UpdateInteractor;
import com.garvetor.dmarketwallet.wallet2.UpgradeInteractor;
import com.garvetor.dmarketwallet.wallet2.WalletAddressStore;
import com.garvetor.dmarketwallet.wallet2.WalletBalanceInteractor;
import com.garvetor.dmarketwallet.wallet2.WalletPresenterFactory;
import com.garvetor.dmarketwallet.wallet2.WalletSelector;
import com.garvetor.dmarketwallet.wallet2.WalletSessionImpl;
import com.garvetor.dmarketwallet.wallet2.WalletStatsInteractor;
import com.garvetor.dmarketwallet.wallet2.WalletStore;
import com.garvetor.dmarketwallet.wallet2.WalletTypeInteractor;
import com.garvetor.dmarketwallet.wallet2.WalletTypeInteractorSource;
import com.squareup.moshi.Moshi;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import okhttp3.OkHttpClient;
import pm.gnosis.ethereum.rpc.EthereumRpcConnector;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * The app's object graph, written by hand in the form dagger-compiler gives a component: one
 * Provider per binding, made from the project's factories, {@link DoubleCheck} for the objects the
 * app keeps one of, and the maps behind the ViewModelFactory and the dispatching injectors.
 * A screen is registered with one line in {@link #registerActivities}, {@link #registerFragments}
 * and, for its view model, {@link #registerViewModels}.
 */
public final class DaggerAppComponent implements ApplicationInjector {

    private final ApiModule apiModule = new ApiModule();
    private final CoinNetworkConfig coinNetworkConfig = new CoinNetworkConfig();

    private final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> activityInjectors = new LinkedHashMap<>();
    private final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> fragmentInjectors = new LinkedHashMap<>();
    private final Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels = new LinkedHashMap<>();

    /** Injects any activity or fragment whose screen has no subcomponent interface of its own. */
    private final AndroidInjector.Factory<Activity> anyActivity = activity -> this::injectActivity;
    private final AndroidInjector.Factory<Fragment> anyFragment = fragment -> this::injectFragment;

    private Provider<Context> contextProvider;

    // settings, storage and device
    private Provider<AppSettings> appSettingsProvider;
    private Provider<KeyValueStore> keyValueStoreProvider;
    private Provider<SettingsStore> settingsStoreProvider;
    private Provider<WalletDao2> walletDaoProvider;
    private Provider<AssetDao2> assetDaoProvider;
    private Provider<AccountInfo> accountInfoProvider;
    private Provider<KeyStorage> keyStorageProvider;
    private Provider<ImageCache> imageCacheProvider;
    private Provider<LockState> lockStateProvider;
    private Provider<Vibrator> vibratorProvider;
    private Provider<ActivityHandler> activityHandlerProvider;
    private Provider<LockscreenController> lockscreenControllerProvider;
    private Provider<LockManager> lockManagerProvider;
    private Provider<WalletRepository> paymentUriProvider;
    private Provider<BalanceRepository> balanceRepositoryProvider;
    private Provider<Hasher> hasherProvider;

    // network: one OkHttp client and call adapter for the REST APIs, a rate-limited pair for the
    // Ethereum APIs (ApiModule's ETHER_APIS_RATE_LIMITER client and the call adapter sized to it)
    private Provider<OkHttpClient.Builder> okHttpBuilderProvider;
    private Provider<OkHttpClient> okHttpClientProvider;
    private Provider<CallAdapter.Factory> callAdapterFactoryProvider;
    private Provider<Retrofit.Builder> retrofitBuilderProvider;
    private Provider<Moshi> moshiProvider;
    private Provider<Integer> etherMaxRequestCountProvider;
    private Provider<OkHttpClient> etherOkHttpClientProvider;
    private Provider<CallAdapter.Factory> etherCallAdapterFactoryProvider;
    private Provider<Retrofit.Builder> etherRetrofitBuilderProvider;
    private Provider<ExplorerRestApi> explorerRestApiProvider;
    private Provider<BlockchainInfoRestApi> blockchainInfoRestApiProvider;
    private Provider<BitPayRestApi> bitPayRestApiProvider;
    private Provider<BitGoRestApi> bitGoRestApiProvider;
    private Provider<SmartBitRestApi> smartBitRestApiProvider;
    private Provider<CoinCapRestApi> coinCapRestApiProvider;
    private Provider<TrustWalletRestApi> trustWalletRestApiProvider;
    private Provider<EtherscanRestApi> etherscanRestApiProvider;
    private Provider<EtherchainRestApi> etherchainRestApiProvider;
    private Provider<MyEtherApiRestApi> myEtherApiRestApiProvider;
    private Provider<InfuraRestApi> infuraRestApiProvider;
    private Provider<Set<EthereumRpcConnector>> rpcConnectorsProvider;

    // keys, wallet and sync
    private Provider<KeyDeriver> keyDeriverProvider;
    private Provider<SessionSource> sessionSourceProvider;
    private Provider<AuthApi> authApiProvider;
    private Provider<SessionRepository> sessionRepositoryProvider;
    private Provider<AssetRepository> assetRepositoryProvider;
    private Provider<WalletsStore> walletsStoreProvider;
    private Provider<ExchangeApi> exchangeApiProvider;
    private Provider<SessionStore> sessionStoreProvider;
    private Provider<WalletController> walletControllerProvider;
    private Provider<CoinRateSource> coinRateSourceProvider;
    private Provider<TransactionSyncFactoryProvider> erc20OperatorFactoryProvider;
    private Provider<TransactionSyncProvider> transactionSyncProvider;
    private Provider<SyncProviderFactory> syncProviderFactoryProvider;
    private Provider<SyncApi> syncApiProvider;
    private Provider<BiometricAuth> biometricAuthProvider;

    // what the screens' view models are given
    private Provider<FlagSource> flagSourceProvider;
    private Provider<Refreshable> refreshableProvider;
    private Provider<ErrorSource> errorSourceProvider;
    private Provider<SessionStatusSource> sessionStatusSourceProvider;
    private Provider<ActionSource> actionSourceProvider;
    private Provider<SendSource> sendSourceProvider;
    private Provider<BalanceSource> balanceSourceProvider;
    private Provider<AssetSource> assetSourceProvider;
    private Provider<TransactionSource> transactionSourceProvider;
    private Provider<WalletSelector> walletSelectorProvider;
    private Provider<Marker> markerProvider;
    private Provider<TokenRevoker> tokenRevokerProvider;
    private Provider<CounterView> counterViewProvider;
    private Provider<ItemSource> itemSourceProvider;
    private Provider<PinSource> pinSourceProvider;
    private Provider<AddressSource> addressSourceProvider;
    private Provider<TransferService> transferServiceProvider;
    private Provider<PinStore> pinStoreProvider;
    private Provider<CurrencyRepository> currencyRepositoryProvider;
    private Provider<AddressBook> addressBookProvider;
    private Provider<AccountSource> accountSourceProvider;
    private Provider<ProfileStore> profileStoreProvider;
    private Provider<Retryable> retryableProvider;
    private Provider<TokenSource> tokenSourceProvider;
    private Provider<WalletStore> walletStoreProvider;
    private Provider<ItemListView> itemListViewProvider;
    private Provider<CurrencyProvider> currencyProviderProvider;
    private Provider<CodeVerifier> codeVerifierProvider;
    private Provider<ItemsSource> itemsSourceProvider;
    private Provider<WalletTypeInteractorSource> walletTypeInteractorSourceProvider;
    private Provider<PreferenceSource> preferenceSourceProvider;
    private Provider<TransactionHistoryRepository> transactionHistoryProvider;
    private Provider<HistorySource> historySourceProvider;

    private Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider;
    private Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;
    private Provider<ViewModelFactory> viewModelFactoryProvider;

    private DaggerAppComponent(Context context) {
        initialize(context);
        registerActivities();
        registerFragments();
        registerViewModels();
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(Context context) {
        contextProvider = InstanceFactory.create(context);

        appSettingsProvider = single(DatabaseFactory.create(contextProvider));
        keyValueStoreProvider = single(SettingsStoreFactory.create(contextProvider));
        settingsStoreProvider = single(PreferencesFactory.getInstance());
        walletDaoProvider = single(RoomDatabaseStorage_Factory.create(contextProvider,
                ProvideConfigTokenFactory.create(coinNetworkConfig, contextProvider)));
        assetDaoProvider = single(FirebaseRemoteDatabaseStorage_Factory.create());
        accountInfoProvider = single(AccountFactory.getInstance());
        keyStorageProvider = bind(StorageFactory.create(contextProvider));
        imageCacheProvider = single(ImageCacheFactory.getInstance());
        lockStateProvider = single(LockStateFactory.create(contextProvider));
        vibratorProvider = bind(VibratorFactory.create(contextProvider));
        activityHandlerProvider = single(NavigatorFactory.create(contextProvider));
        lockscreenControllerProvider = single(LockscreenFactory.create(appSettingsProvider));
        lockManagerProvider = single(LockFactory.create(contextProvider, appSettingsProvider));
        paymentUriProvider = single(WalletFactory.getInstance());
        balanceRepositoryProvider = single(BalanceFactory.create(accountInfoProvider));
        Provider<String> dmtContractAddressProvider = () -> coinNetworkConfig.getDmtContractAddress(context);
        hasherProvider = bind(HasherFactory.create(dmtContractAddressProvider));

        okHttpBuilderProvider = WalletDatabaseBuilderFactory.create(apiModule);
        okHttpClientProvider = single(WalletDatabaseFactory.create(apiModule, okHttpBuilderProvider));
        callAdapterFactoryProvider = single(OkHttpBuilderFactory.create(apiModule));
        retrofitBuilderProvider = ProvideCoreFactory.create(apiModule, okHttpClientProvider, callAdapterFactoryProvider);
        moshiProvider = single(MoshiFactory.create(apiModule));
        etherMaxRequestCountProvider = ProvideAppIntFactory.create(apiModule, contextProvider);
        etherOkHttpClientProvider = single(ProvideAppConfigFactory.create(apiModule, contextProvider,
                etherMaxRequestCountProvider, okHttpBuilderProvider));
        etherCallAdapterFactoryProvider = single(ProvideOptionsFactory.create(apiModule, etherMaxRequestCountProvider));
        etherRetrofitBuilderProvider = () -> apiModule.provideRetrofitBuilderWithClient(
                etherOkHttpClientProvider.get(), etherCallAdapterFactoryProvider.get());

        explorerRestApiProvider = single(() -> apiModule.provideExplorerRestApi(apiModule.provideExplorerRetrofit(
                apiModule.provideExplorerBaseUrl(context), retrofitBuilderProvider.get(), moshiProvider.get())));
        blockchainInfoRestApiProvider = single(BlockchainInfoRestApiFactory.create(apiModule,
                RetrofitWithMoshiFactory.create(apiModule, BlockchainInfoBaseUrlFactory.create(apiModule, contextProvider),
                        retrofitBuilderProvider, moshiProvider)));
        bitPayRestApiProvider = single(BitPayRestApiFactory.create(apiModule,
                RetrofitFactory.create(apiModule, () -> apiModule.provideBitPayBaseUrl(context), retrofitBuilderProvider, moshiProvider)));
        bitGoRestApiProvider = single(() -> apiModule.provideBitGoRestApi(apiModule.provideBitGoRetrofit(
                apiModule.provideBitGoBaseUrl(context), retrofitBuilderProvider.get(), moshiProvider.get())));
        smartBitRestApiProvider = single(SmartBitRestApiFactory.create(apiModule,
                RetrofitWithConverterFactory.create(apiModule, SmartBitBaseUrlFactory.create(apiModule, contextProvider),
                        retrofitBuilderProvider, moshiProvider)));
        coinCapRestApiProvider = single(CoinCapRestApiFactory.create(apiModule,
                RetrofitWithSerializerFactory.create(apiModule, CoinCapBaseUrlFactory.create(apiModule, contextProvider),
                        retrofitBuilderProvider, moshiProvider)));
        trustWalletRestApiProvider = single(ProvideTrustWalletApiFactory.create(apiModule,
                ProvideRestClientFactory.create(apiModule, TrustWalletBaseUrlFactory.create(apiModule, contextProvider),
                        retrofitBuilderProvider, moshiProvider)));
        etherscanRestApiProvider = single(() -> apiModule.provideEtherscanRestApi(apiModule.provideEtherscanRetrofit(
                apiModule.provideEtherscanBaseUrl(context), etherRetrofitBuilderProvider.get(), moshiProvider.get())));
        etherchainRestApiProvider = single(ProvideEtherchainRestApiFactory.create(apiModule,
                ProvideHttpClientFactory.create(apiModule, ProvideAppStringFactory.create(apiModule, contextProvider),
                        etherRetrofitBuilderProvider, moshiProvider)));
        myEtherApiRestApiProvider = single(MyEtherApiRestApiFactory.create(apiModule,
                RetrofitWithoutMoshiFactory.create(apiModule, MyEtherApiBaseUrlFactory.create(apiModule, contextProvider),
                        etherRetrofitBuilderProvider)));
        infuraRestApiProvider = single(() -> apiModule.provideInfuraRestApi(apiModule.provideInfuraRetrofit(
                apiModule.provideInfuraBaseUrl(context), etherRetrofitBuilderProvider.get())));
        Provider<EthereumRpcConnector> infuraProvider = InfuraApiFactory.create(infuraRestApiProvider, accountInfoProvider)::get;
        Provider<EthereumRpcConnector> myEtherApiProvider = MyEtherApiFactory.create(myEtherApiRestApiProvider,
                MyEtherApiNetworkFactory.create(apiModule, contextProvider))::get;
        rpcConnectorsProvider = single(() -> {
            Set<EthereumRpcConnector> connectors = new LinkedHashSet<>();
            connectors.add(infuraProvider.get());
            connectors.add(myEtherApiProvider.get());
            return Collections.unmodifiableSet(connectors);
        });

        Map<Class<? extends BaseKeysManager>, Provider<BaseKeysManager>> keysManagers = new LinkedHashMap<>();
        keysManagers.put(BitcoinKeysManager.class, KeyDataFactory.create(settingsStoreProvider, walletDaoProvider,
                ProvideConfigNameFactory.create(coinNetworkConfig, contextProvider),
                ProvideConfigTokenFactory.create(coinNetworkConfig, contextProvider),
                ProvideConfigIntFactory.create(coinNetworkConfig, contextProvider),
                ProvideConfigCountFactory.create(coinNetworkConfig, contextProvider),
                () -> coinNetworkConfig.getBtcWifPrefix(context),
                ProvideConfigStringFactory.create(coinNetworkConfig, contextProvider),
                () -> coinNetworkConfig.getBtcPublicVersion(context))::get);
        keysManagers.put(EthereumKeyGenerator.class, StringKeyFactory.create(() -> coinNetworkConfig.getEthOriginPath(context))::get);
        keysManagers.put(TweetNaClKeysManager.class, TweetNaClKeysManagerFactory.create()::get);
        keysManagers.put(UnsupportedAssetKeyGenerator.class, KeyHolderFactory.create()::get);
        keyDeriverProvider = single(KeyRegistryFactory.create(() -> keysManagers));

        sessionSourceProvider = bind(AuthApiFactory.create(contextProvider));
        authApiProvider = single(com.garvetor.dmarketwallet.auth.SessionRepositoryFactory.create(sessionSourceProvider));
        sessionRepositoryProvider = single(com.garvetor.dmarketwallet.fingerprint.SessionRepositoryFactory.create(
                contextProvider, settingsStoreProvider, appSettingsProvider));
        assetRepositoryProvider = single(SyncServiceFactory.create(contextProvider, keyValueStoreProvider,
                walletDaoProvider, assetDaoProvider, trustWalletRestApiProvider, dmtContractAddressProvider));
        walletsStoreProvider = single(WalletStorageFactory.create(keyValueStoreProvider, settingsStoreProvider,
                walletDaoProvider, assetRepositoryProvider));
        exchangeApiProvider = single(ExchangeApiFactory.getInstance());
        sessionStoreProvider = single(SessionStoreFactory.create(keyValueStoreProvider, walletDaoProvider,
                settingsStoreProvider, assetRepositoryProvider, moshiProvider));
        walletControllerProvider = single(WalletManagerFactory.create(sessionStoreProvider, exchangeApiProvider,
                authApiProvider, walletsStoreProvider, keyDeriverProvider, sessionRepositoryProvider));
        coinRateSourceProvider = single(CoinRateSourceFactory.create(coinCapRestApiProvider));

        Map<Class<? extends AssetOperator>, Provider<AssetOperator>> operators = new LinkedHashMap<>();
        operators.put(ExplorerWalletRepository.class, ExplorerSyncFactory.create(coinRateSourceProvider, explorerRestApiProvider,
                walletControllerProvider, accountInfoProvider)::get);
        operators.put(BtcRepositoryImpl.class, TransactionSyncFactory.create(walletControllerProvider, coinRateSourceProvider,
                blockchainInfoRestApiProvider, bitPayRestApiProvider, smartBitRestApiProvider, walletDaoProvider,
                accountInfoProvider)::get);
        operators.put(EthereumRepository.class, EtherscanSyncFactory.create(walletControllerProvider, coinRateSourceProvider,
                etherscanRestApiProvider, rpcConnectorsProvider, accountInfoProvider)::get);
        operators.put(UnsupportedAssetOperator.class, NoArgTransactionFactory.getInstance()::get);
        erc20OperatorFactoryProvider = single(EtherscanTransactionFactory.create(walletControllerProvider,
                coinRateSourceProvider, etherscanRestApiProvider, rpcConnectorsProvider, accountInfoProvider));
        transactionSyncProvider = single(TransactionSyncMapFactory.create(() -> operators,
                erc20OperatorFactoryProvider));

        Map<Class<? extends FeeDataProvider<? extends FeeData>>, Provider<FeeDataProvider<? extends FeeData>>> feeProviders =
                new LinkedHashMap<>();
        feeProviders.put(BitGoFeeProvider.class, BitGoSyncFactory.create(bitGoRestApiProvider)::get);
        feeProviders.put(ZeroFeeProvider.class, NoArgSyncFactory.getInstance()::get);
        feeProviders.put(GasFeeLoader.FixedGasLimitLoader.class, EtherchainSyncerFactory.create(etherchainRestApiProvider,
                rpcConnectorsProvider)::get);
        feeProviders.put(GasFeeLoader.RemoteGasFeeLoader.class, EtherchainStateFactory.create(accountInfoProvider,
                etherchainRestApiProvider, rpcConnectorsProvider)::get);
        syncProviderFactoryProvider = single(SyncProviderMapFactory.create(() -> feeProviders));
        syncApiProvider = single(SyncApiFactory.create(walletControllerProvider, transactionSyncProvider,
                syncProviderFactoryProvider, walletDaoProvider, assetDaoProvider));
        biometricAuthProvider = bind(BiometricFactory.create(contextProvider));

        flagSourceProvider = SessionPresenterFactory.create(biometricAuthProvider, sessionStoreProvider, walletControllerProvider)::get;
        refreshableProvider = () -> new UpgradeInteractor(sessionStoreProvider.get());
        errorSourceProvider = () -> new UpdateInteractor(balanceRepositoryProvider.get());
        sessionStatusSourceProvider = () -> new AppStateInteractor(lockManagerProvider.get(), walletControllerProvider.get(),
                sessionStoreProvider.get(), appSettingsProvider.get(), lockscreenControllerProvider.get(),
                balanceRepositoryProvider.get(), keyValueStoreProvider.get());
        actionSourceProvider = DashboardPresenterFactory.create(appSettingsProvider, lockscreenControllerProvider,
                imageCacheProvider, walletControllerProvider, assetRepositoryProvider, syncApiProvider)::get;
        sendSourceProvider = EtherscanPresenterFactory.create(syncApiProvider, keyStorageProvider, vibratorProvider,
                paymentUriProvider, walletControllerProvider, etherscanRestApiProvider, accountInfoProvider)::get;
        balanceSourceProvider = HomePresenterFactory.create(walletControllerProvider, lockStateProvider)::get;
        assetSourceProvider = LoginPresenterFactory.create(walletControllerProvider, assetRepositoryProvider)::get;
        transactionSourceProvider = MarketPresenterFactory.create(walletControllerProvider, syncApiProvider)::get;
        walletSelectorProvider = ProfileDependencyFactory.create(walletControllerProvider)::get;
        markerProvider = ProfilePresenterFactory.create(keyStorageProvider)::get;
        tokenRevokerProvider = ReceivePresenterFactory.create(walletControllerProvider)::get;
        counterViewProvider = SecurityPresenterFactory.create(walletControllerProvider)::get;
        itemSourceProvider = SettingsPresenterFactory.create(assetRepositoryProvider)::get;
        pinSourceProvider = TradePresenterFactory.create(walletControllerProvider, keyStorageProvider)::get;
        addressSourceProvider = TransferPresenterFactory.create(walletControllerProvider, authApiProvider)::get;
        transferServiceProvider = WalletPresenterFactory.create(keyStorageProvider, walletControllerProvider,
                assetRepositoryProvider)::get;
        pinStoreProvider = ActivityDependencyFactory.create(walletControllerProvider)::get;
        currencyRepositoryProvider = () -> new AssetInteractor(walletControllerProvider.get(), syncApiProvider.get(),
                hasherProvider.get());
        addressBookProvider = () -> new AssetInteractor2(walletControllerProvider.get(), hasherProvider.get());
        accountSourceProvider = () -> new FingerprintSecurity(sessionRepositoryProvider.get(), walletControllerProvider.get(),
                appSettingsProvider.get());
        profileStoreProvider = () -> new MnemonicInteractor(walletControllerProvider.get(), authApiProvider.get());
        retryableProvider = () -> new MnemonicInteractor2(walletControllerProvider.get());
        tokenSourceProvider = () -> new PasswordInteractor(appSettingsProvider.get(), sessionRepositoryProvider.get(),
                walletControllerProvider.get());
        walletStoreProvider = () -> new ReceiveInteractor(syncApiProvider.get(), keyStorageProvider.get(),
                paymentUriProvider.get(), walletControllerProvider.get());
        itemListViewProvider = () -> new SettingsInteractor(walletControllerProvider.get(), sessionRepositoryProvider.get(),
                appSettingsProvider.get(), lockManagerProvider.get());
        currencyProviderProvider = () -> new WalletBalanceInteractor(walletControllerProvider.get(), syncApiProvider.get(),
                lockStateProvider.get(), hasherProvider.get());
        codeVerifierProvider = () -> new WalletSessionImpl(walletControllerProvider.get());
        itemsSourceProvider = () -> new WalletStatsInteractor(walletControllerProvider.get(), syncApiProvider.get());
        walletTypeInteractorSourceProvider = () -> new WalletTypeInteractor(context, walletControllerProvider.get());
        preferenceSourceProvider = () -> new WalletAddressStore(coinNetworkConfig.getEthOriginPath(context),
                coinNetworkConfig.getBtcP2pkhOriginPath(context), coinNetworkConfig.getBtcP2shOriginPath(context),
                walletControllerProvider.get(), keyStorageProvider.get());
        transactionHistoryProvider = () -> new TransactionHistoryRepository(syncApiProvider.get());
        historySourceProvider = OrderPresenterFactory.create(PreferencesSourceFactory.create(contextProvider)::get,
                DatabaseSourceFactory.create(contextProvider)::get)::get;

        activityInjectorProvider = single(
                () -> DispatchingAndroidInjector_Factory.newInstance(activityInjectors, Collections.emptyMap()));
        fragmentInjectorProvider = single(
                () -> DispatchingAndroidInjector_Factory.newInstance(fragmentInjectors, Collections.emptyMap()));
        viewModelFactoryProvider = single(
                ViewModelMapFactory.create(() -> viewModels));
    }

    /** One line per activity: its class and the factory of its injector. */
    private void registerActivities() {
        activityInjectors.put(LauncherActivity.class, () -> (LauncherActivitySubcomponent.Factory) a -> (LauncherActivitySubcomponent) this::injectActivity);
        activityInjectors.put(OnboardingActivity.class, () -> (OnboardingActivitySubcomponent.Factory) a -> (OnboardingActivitySubcomponent) this::injectActivity);
        activityInjectors.put(SetupActivity.class, () -> (SetupActivitySubcomponent.Factory) a -> (SetupActivitySubcomponent) this::injectActivity);
        activityInjectors.put(AgreementDetailsActivity.class, () -> (AgreementDetailsActivitySubcomponent.Factory) a -> (AgreementDetailsActivitySubcomponent) this::injectActivity);
        activityInjectors.put(CreateWalletActivity.class, () -> (CreateWalletActivitySubcomponent.Factory) a -> (CreateWalletActivitySubcomponent) this::injectActivity);
        activityInjectors.put(MainActivity.class, () -> (MainActivitySubcomponent.Factory) a -> (MainActivitySubcomponent) this::injectActivity);
    }

    /** One line per fragment that the app injects. */
    private void registerFragments() {
        fragmentInjectors.put(AlertDialogFragment.class, () -> anyFragment);
        fragmentInjectors.put(AuthContainerDialog.class, () -> anyFragment);
        fragmentInjectors.put(PasswordFragment.class, () -> (PasswordFragmentSubcomponent.Factory) f -> (PasswordFragmentSubcomponent) this::injectFragment);
        fragmentInjectors.put(AsyncActionFragment.class, () -> anyFragment);
        fragmentInjectors.put(ConfirmTermsFragment.class, () -> anyFragment);
        fragmentInjectors.put(AgreementFragment.class, () -> anyFragment);
        fragmentInjectors.put(WalletSetupActionFragment.class, () -> (WalletSetupActionFragmentSubcomponent.Factory) f -> (WalletSetupActionFragmentSubcomponent) this::injectFragment);
        fragmentInjectors.put(WalletTypeFragment.class, () -> (WalletTypeFragmentSubcomponent.Factory) f -> (WalletTypeFragmentSubcomponent) this::injectFragment);
        fragmentInjectors.put(WalletWordsFragment.class, () -> (WalletWordsFragmentSubcomponent.Factory) f -> (WalletWordsFragmentSubcomponent) this::injectFragment);
        fragmentInjectors.put(DerivationFragment.class, () -> (DerivationFragmentSubcomponent.Factory) f -> (DerivationFragmentSubcomponent) this::injectFragment);
        fragmentInjectors.put(SetupPasswordFragment.class, () -> anyFragment);
        fragmentInjectors.put(ConfirmPasswordFragment.class, () -> anyFragment);
        fragmentInjectors.put(PhraseIntroductionFragment.class, () -> (WalletSubcomponent.WalletSubcomponentBuilder) f -> (WalletSubcomponent) this::injectFragment);
        fragmentInjectors.put(PhraseFragment.class, () -> (CacheSubcomponent.CacheSubcomponentBuilder) f -> (CacheSubcomponent) this::injectFragment);
        fragmentInjectors.put(ConfirmPhraseFragment.class, () -> anyFragment);
        fragmentInjectors.put(RestorePhraseFragment.class, () -> (SettingsSubcomponent.SettingsSubcomponentBuilder) f -> (SettingsSubcomponent) this::injectFragment);
        fragmentInjectors.put(NftItemsFragment.class, () -> (NftItemsFragmentSubcomponent.Factory) f -> (NftItemsFragmentSubcomponent) this::injectFragment);
        fragmentInjectors.put(ItemInformationFragment.class, () -> (ItemInformationFragmentSubcomponent.Factory) f -> (ItemInformationFragmentSubcomponent) this::injectFragment);
        fragmentInjectors.put(WalletsFragment.class, () -> (WalletsFragmentSubcomponent.Factory) f -> (WalletsFragmentSubcomponent) this::injectFragment);
        fragmentInjectors.put(com.garvetor.dmarketwallet.items.ItemsFragment.class, () -> (ItemsFragmentSubcomponent.Factory) f -> (ItemsFragmentSubcomponent) this::injectFragment);
        fragmentInjectors.put(com.garvetor.dmarketwallet.senditems.SendItemsFragment.class, () -> anyFragment);
        fragmentInjectors.put(com.garvetor.dmarketwallet.send.items.view.SendItemsFragment.class, () -> anyFragment);
        fragmentInjectors.put(com.garvetor.dmarketwallet.g.d.transactions.TransactionsFragment.class, () -> (TransactionsFragmentSubcomponent.Factory) f -> (TransactionsFragmentSubcomponent) this::injectFragment);
        fragmentInjectors.put(com.garvetor.dmarketwallet.confirmtransaction.ConfirmTransactionFragment.class, () -> anyFragment);
        fragmentInjectors.put(com.garvetor.dmarketwallet.navigation.tab.SuccessFragment.class, () -> anyFragment);
    }

    /** One line per view model: its class and the project's factory for it. */
    private void registerViewModels() {
        viewModels.put(LauncherViewModel.class, viewModel(LauncherPresenterProvider.create(flagSourceProvider)));
        viewModels.put(OnboardingViewModel.class, viewModel(OnboardingViewModelFactory.create(refreshableProvider)));
        viewModels.put(EditAlertPresenter.class, viewModel(DialogViewProvider.getInstance()));
        viewModels.put(SetupViewModel.class, viewModel(SetupViewModelFactory.create(errorSourceProvider, activityHandlerProvider)));
        viewModels.put(AgreementViewModel.class, viewModel(AgreementPresenterProvider.getInstance()));
        viewModels.put(CreateWalletViewModel.class, viewModel(CreateWalletPresenterProvider.getInstance()));
        viewModels.put(MainPresenter.class, viewModel(MainViewModelProvider.create(sessionStatusSourceProvider, activityHandlerProvider)));
        viewModels.put(AuthPresenter.class, viewModel(UnlockPresenterFactory.create(accountSourceProvider)));
        viewModels.put(PasswordViewModel.class, viewModel(com.garvetor.dmarketwallet.auth.settings.SettingsPresenterFactory.create(accountSourceProvider)));
        viewModels.put(AsyncActionPresenter.class, viewModel(WalletConfirmPresenterFactory.create(actionSourceProvider)));
        viewModels.put(ConfirmTermsPresenter.class, viewModel(ConfirmTermsPresenterFactory.create()));
        viewModels.put(AgreementPresenter.class, viewModel(LegalPresenterFactory.create(historySourceProvider)));
        viewModels.put(WalletSetupActionPresenter.class, viewModel(LoadingPresenterFactory.getInstance()));
        viewModels.put(WalletTypePresenter.class, viewModel(WalletTypePresenterFactory.create(walletTypeInteractorSourceProvider::get)));
        viewModels.put(WalletWordsPresenter.class, viewModel(com.garvetor.dmarketwallet.wallet.words.WalletPresenterFactory.create()));
        viewModels.put(WalletDerivationViewModel.class, viewModel(WalletDerivationViewModelFactory.create(preferenceSourceProvider)));
        viewModels.put(SetupPasswordViewModel.class, viewModel(PinSettingsFactory.create(pinStoreProvider)));
        viewModels.put(ConfirmPasswordViewModel.class, viewModel(com.garvetor.dmarketwallet.confirmpassword.ReceivePresenterFactory.create(codeVerifierProvider)));
        viewModels.put(PhraseIntroductionViewModel.class, viewModel(com.garvetor.dmarketwallet.phraseintroduction.LoginPresenterFactory.create()));
        viewModels.put(PhraseViewModel.class, viewModel(com.garvetor.dmarketwallet.phrase.SettingsPresenterFactory.create(retryableProvider)));
        viewModels.put(ConfirmPhraseViewModel.class, viewModel(BalancePresenterFactory.create(profileStoreProvider)));
        viewModels.put(RestorePhraseViewModel.class, viewModel(ValidationPresenterFactory.create(addressSourceProvider)));
        viewModels.put(NftItemsViewModel.class, viewModel(com.garvetor.dmarketwallet.nft.items.ProfilePresenterFactory.create(transactionHistoryProvider, keyValueStoreProvider)));
        viewModels.put(ItemInformationPresenter.class, () -> new ItemInformationPresenter(new ItemInformationRepository()));
        viewModels.put(WalletBalancePresenter.class, viewModel(WalletBalancePresenterFactory.create(currencyProviderProvider)));
        viewModels.put(com.garvetor.dmarketwallet.items.ItemsPresenter.class, viewModel(com.garvetor.dmarketwallet.items.AssetsPresenterFactory.create(balanceSourceProvider)));
        viewModels.put(com.garvetor.dmarketwallet.senditems.AssetSelectionPresenter.class, viewModel(com.garvetor.dmarketwallet.senditems.ListPresenterFactory.create(itemsSourceProvider)));
        viewModels.put(com.garvetor.dmarketwallet.send.items.view.SendItemsConfirmationViewModel.class, viewModel(com.garvetor.dmarketwallet.send.items.view.NotificationsPresenterFactory.create(walletStoreProvider)));
        viewModels.put(com.garvetor.dmarketwallet.g.d.transactions.TransactionsViewModel.class, viewModel(com.garvetor.dmarketwallet.g.d.transactions.DetailsPresenterFactory.create(transactionSourceProvider)));
        viewModels.put(com.garvetor.dmarketwallet.confirmtransaction.ConfirmTransactionViewModel.class, () -> new com.garvetor.dmarketwallet.confirmtransaction.ConfirmTransactionViewModel(addressBookProvider.get()));
        viewModels.put(com.garvetor.dmarketwallet.navigation.tab.SuccessPresenter.class, viewModel(com.garvetor.dmarketwallet.navigation.tab.TabViewProvider.getInstance()));
    }

    /** An unscoped binding of a type to the factory of its implementation. */
    private static <T> Provider<T> bind(Provider<? extends T> provider) {
        return provider::get;
    }

    /** A binding the component keeps one instance of. */
    private static <T> Provider<T> single(Provider<? extends T> provider) {
        Provider<T> binding = provider::get;
        return DoubleCheck.provider(binding);
    }

    private static Provider<ViewModel> viewModel(Provider<? extends ViewModel> provider) {
        return provider::get;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void injectActivity(Activity activity) {
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            ViewModelInjector.setComponent(baseActivity, activityHandlerProvider.get());
            ViewModelInjector.setDispatcherProvider(baseActivity, fragmentInjectorProvider.get());
            ViewModelInjector.setViewModelFactory(baseActivity, viewModelFactoryProvider.get());
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void injectFragment(Fragment fragment) {
        if (fragment instanceof BaseFragment) {
            ResultViewModelInjector.setDispatcherProvider((BaseFragment) fragment, fragmentInjectorProvider.get());
            ResultViewModelInjector.setViewModelFactory((BaseFragment) fragment, viewModelFactoryProvider.get());
        } else if (fragment instanceof BaseFragment2) {
            ResultScreenInjector.setDispatcherProvider((BaseFragment2) fragment, fragmentInjectorProvider.get());
            ResultScreenInjector.setViewModelFactory((BaseFragment2) fragment, viewModelFactoryProvider.get());
        }
    }

    @Override
    public void inject(GarvetorWalletApplication application) {
        GarvetorWalletApplication_MembersInjector.injectDispatchingAndroidInjector(application, activityInjectorProvider.get());
        GarvetorWalletApplication_MembersInjector.injectLockManager(application, lockscreenControllerProvider.get());
        GarvetorWalletApplication_MembersInjector.injectLanguageManager(application, lockManagerProvider.get());
    }

    public static final class Builder extends ApplicationInjector.Builder {
        private Context context;
        private GarvetorWalletApplication application;

        private Builder() {
        }

        @Override
        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        @Override
        public void seedInstance(GarvetorWalletApplication instance) {
            this.application = instance;
        }

        /** Seeds the application and builds the component in one call. */
        public ApplicationInjector build(GarvetorWalletApplication instance) {
            seedInstance(instance);
            return build();
        }

        @Override
        public ApplicationInjector build() {
            if (application == null) {
                throw new IllegalStateException(GarvetorWalletApplication.class.getCanonicalName() + " must be set");
            }
            return new DaggerAppComponent(context != null ? context : application);
        }
    }
}

/*
 * Declares the wallet operations the app calls: creating, importing, selecting, locking and
 * syncing wallets, managing their assets, and deriving addresses, keys and signatures per
 * AssetType and SyncMode. Asynchronous work returns an RxJava Completable, Single or Observable,
 * while values such as the passcode, wallet name and selected index come back directly. The nested
 * DefaultImpls class holds the default-argument logic that the one-argument fetchAddress overload
 * calls.
 */
package com.garvetor.dmarketwallet.wallet;

import com.garvetor.dmarketwallet.asset.PendingTransferData;
import com.garvetor.dmarketwallet.asset.UnsignedData;
import com.garvetor.dmarketwallet.asset.Wallet;
import com.garvetor.dmarketwallet.asset.coin.AssetType;
import com.garvetor.dmarketwallet.asset.coin.SyncMode;
import com.garvetor.dmarketwallet.domain.asset.keys.DerivedAssetKeys;

import androidx.collection.LongSparseArray;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

public interface WalletController {
    public static final class DefaultImpls {
        /**
         * A mask of 0 forwards the given syncMode unchanged, and a mask of 3 still falls back,
         * because only bit 2 is tested; for example, mask 2 with a null syncMode calls
         * fetchAddress(str, LEGACY).
         */
        public static String fetchAddress$default(WalletController controller, String str, SyncMode syncMode, int mask, Object handler) {
            // Any non-null handler is rejected with UnsupportedOperationException, so callers must
            // pass null as the last argument.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchAddress");
            }
            // Flag 2 in the mask marks an omitted sync mode, which falls back to LEGACY.
            return controller.fetchAddress(str, (mask & 2) != 0 ? SyncMode.LEGACY : syncMode);
        }
    }

    Completable activateWallet(int id);

    Completable addAssets(List<? extends AssetType> list);

    Completable backupWallet();

    void clearCache();

    void clearSession();

    Completable createWallet(String str);

    /**
     * Signs the unsigned payload for the given asset and SyncMode and emits the signature as a
     * single String.
     */
    Single<String> signData(AssetType assetType, SyncMode syncMode, UnsignedData<?> unsignedData);

    AssetType findAsset(String str);

    List<Pair<AssetType, String>> getAllAssetPairs();

    int getAssetCount();

    Single<String> getAssetDerivedAddress(AssetType assetType, String derivationPath);

    /**
     * Returns the derived addresses for the index range bounded by start and end, as longs, under
     * the chosen SyncMode.
     */
    Single<List<String>> getAssetDerivedAddresses(String str, SyncMode syncMode, long start, long end);

    /**
     * The result is a LongSparseArray of DerivedAssetKeys with long keys, the same type as the
     * values passed in indexes.
     */
    Single<LongSparseArray<DerivedAssetKeys>> getAssetKeys(String str, SyncMode syncMode, Iterable<Long> indexes);

    /**
     * The public key of the asset, which for Ethereum and DMC is also its address.
     */
    String fetchAddress(String str, SyncMode syncMode);

    /**
     * The LEGACY fallback of fetchAddress, as DefaultImpls.fetchAddress$default gives it.
     */
    default String fetchAddress(String str) {
        // Passing mask 2 with a null sync mode makes DefaultImpls supply LEGACY, and the null
        // handler keeps it from throwing.
        return DefaultImpls.fetchAddress$default(this, str, null, 2, null);
    }

    Single<Map<Integer, List<AssetType>>> getAssetsByWallet();

    Pair<Integer, String> getCurrentWalletInfo();

    String getCurrentWalletName();

    String getPasscode();

    int getSelectedIndex();

    int getWalletId();

    Single<List<Wallet>> getWalletList();

    PendingTransferData getWalletSettings();

    /**
     * The result is one of the two WalletState values, NOT_INITIALIZED or INITIALIZED.
     */
    WalletState getWalletState();

    Completable importWallet(String str, boolean z, boolean z2, boolean z3);

    Single<Boolean> isBackedUp();

    boolean isPasscodeValid(String str);

    Single<String> loadMnemonic(String str, SyncMode syncMode);

    Single<String> loadPrivateKey(String str, SyncMode syncMode);

    void lock();

    Single<String> observeCurrentAddress();

    Single<Boolean> observeLocked();

    Observable<Integer> observeWalletIds();

    void removeWallet(String str);

    Completable resetWallets();

    Completable restoreWallet();

    /**
     * Takes the same Integer-to-asset-list shape that getAssetsByWallet emits, so that output can
     * be written back unchanged.
     */
    Completable saveAssets(Map<Integer, ? extends List<? extends AssetType>> map);

    Completable saveWallet();

    void selectWallet(int index);

    void setActiveAddress(String str);

    void setCurrentWallet(String str);

    void setMnemonic(String str);

    void setPasscodeValue(String str);

    void setWalletLabel(String str);

    void setWalletSettings(PendingTransferData data);

    Completable syncWallets();

    Completable unlock();
}

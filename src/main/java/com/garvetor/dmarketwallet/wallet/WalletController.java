package com.garvetor.dmarketwallet.wallet;

import com.garvetor.dmarketwallet.asset.PendingTransferData;
import com.garvetor.dmarketwallet.asset.UnsignedData;
import com.garvetor.dmarketwallet.asset.Wallet;
import com.garvetor.dmarketwallet.asset.coin.AssetType;
import com.garvetor.dmarketwallet.asset.coin.SyncMode;
import com.garvetor.dmarketwallet.domain.asset.keys.DerivedAssetKeys;

import f.b.m_2;
import f.b.s;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

public interface WalletController {
    public static final class DefaultImpls {
        /**
         * Supplies default arguments: each bit in mask marks an omitted argument. A non-null
         * handler is rejected, since super calls can't take defaults here.
         */
        public static String getAssetPublicKey$default(WalletController controller, String str, SyncMode syncMode, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAssetPublicKey");
            }
            // Flag 2 in the mask marks an omitted sync mode, which falls back to LEGACY.
            return controller.getAssetPublicKey(str, (mask & 2) != 0 ? SyncMode.LEGACY : syncMode);
        }
    }

    void activateWallet(int id);

    String activeAddress();

    String activeName();

    f.b.b_2 addAssets(List<? extends AssetType> list);

    f.b.b_2 backupWallet();

    f.b.b_2 clearSecrets();

    void clearSession();

    f.b.b_2 clearWallets();

    f.b.b_2 createWallet(String str);

    f.b.b_2 deleteAllWallets();

    s<String> deriveAssetKeys(String str, SyncMode syncMode);

    AssetType findAssetType(String str);

    int getActiveIndex();

    Pair<Integer, String> getActiveWallet();

    List<Pair<AssetType, String>> getAssetAddresses();

    /**
     * Has no default of its own; callers wanting the LEGACY fallback go through
     * DefaultImpls.getAssetPublicKey$default.
     */
    String getAssetPublicKey(String str, SyncMode syncMode);

    s<Map<Integer, List<AssetType>>> getAssetsByWallet();

    int getCurrentIndex();

    s<b.d.d_2<DerivedAssetKeys>> getDerivedKeys(String str, SyncMode syncMode, Iterable<Long> indexes);

    WalletState getState();

    int getWalletCount();

    PendingTransferData getWalletSettings();

    f.b.b_2 importWallet(String str, boolean z, boolean z2, boolean z3);

    s<String> initAssetAddress(AssetType assetType, String text);

    s<String> initBalance(AssetType assetType, SyncMode syncMode, UnsignedData<?> unsignedData);

    s<String> initMnemonic();

    void initPasscode(String str);

    s<Boolean> initSettings();

    boolean isPasscodeValid(String str);

    s<String> loadAssetBalance(String str, SyncMode syncMode);

    f.b.b_2 loadWalletById(int id);

    void lock();

    m_2<Integer> observeActiveId();

    s<Boolean> observeIsEmpty();

    s<List<Wallet>> observeWallets();

    f.b.b_2 resetWallets();

    f.b.b_2 restoreWallet();

    f.b.b_2 saveAssetsByWallet(Map<Integer, ? extends List<? extends AssetType>> map);

    void saveWallet();

    void setAddress(String str);

    void setMnemonic(String str);

    void setPasscode(String str);

    void setWalletName(String str);

    void setWalletSettings(PendingTransferData data);

    s<List<String>> updateTransactions(String str, SyncMode syncMode, long j, long j2);

    void useWallet(String str);
}

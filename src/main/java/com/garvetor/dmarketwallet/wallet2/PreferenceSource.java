/*
 * Declares saving single values and key pairs, Single lookups of a preference or a label by key,
 * amount formatting for a SyncMode, and reading the locale string.
 */
package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.asset.coin.SyncMode;

import io.reactivex.Single;

public interface PreferenceSource {
    void savePreference(String value);

    Single<String> observePreference(String key);

    void savePair(String key, String first, String second);

    String formatAmount(SyncMode syncMode);

    String getLocale();

    Single<String> observeLabel(String key);
}

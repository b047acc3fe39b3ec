package com.garvetor.dmarketwallet.remoteconfig;

import io.reactivex.Observable;

import java.math.BigInteger;

/**
 * The gas limits are BigInteger, so values beyond the long range fit; a fetch reports one of
 * two results.
 */
public interface AccountInfo {

    String getInfuraApiKey();

    String getEtherscanApiKey();

    String getLatestVersion();

    String getUpdateUrl();

    boolean isUpdateForced();

    boolean isEthereumDisabled();

    boolean isErc20Disabled();

    boolean isDmcDisabled();

    boolean isBitcoinDisabled();

    BigInteger getErc20GasLimitMinimal();

    BigInteger getErc20GasLimitDefault();

    BigInteger getErc20GasLimitMaximal();

    Observable<FetchResult> fetchConfiguration();

    void refreshConfiguration();

    enum FetchResult { FETCH_COMPLETED, FETCH_FAILED }

}

package com.garvetor.dmarketwallet.remoteconfig

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.math.BigInteger

/**
 * Stand-in for the Firebase Remote Config service (not served; the remote service is not rebuilt):
 * the app's remote configuration, kept locally: every value is the default the app ships with,
 * so a fetch always completes with those values.
 */
class FirebaseRemoteConfiguration : AccountInfo {

    private val fetchResults = BehaviorSubject.createDefault(AccountInfo.FetchResult.FETCH_COMPLETED)

    /** Key for the Infura JSON-RPC endpoint. */
    override fun getInfuraApiKey(): String = INFURA_API_KEY

    /** Key for the Etherscan API. */
    override fun getEtherscanApiKey(): String = ETHERSCAN_API_KEY

    /** Latest published application version. */
    override fun getLatestVersion(): String = latestApplicationVersion

    /** Where an update is downloaded from. */
    override fun getUpdateUrl(): String = UPDATE_URL

    /** Whether the latest version must be installed before the app is used. */
    override fun isUpdateForced(): Boolean = false

    /** Whether Ethereum is switched off. */
    override fun isEthereumDisabled(): Boolean = false

    /** Whether ERC-20 tokens are switched off. */
    override fun isErc20Disabled(): Boolean = false

    /** Whether DMC is switched off. */
    override fun isDmcDisabled(): Boolean = false

    /** Whether Bitcoin is switched off. */
    override fun isBitcoinDisabled(): Boolean = false

    /** Lowest gas limit offered for an ERC-20 transfer. */
    override fun getErc20GasLimitMinimal(): BigInteger = ERC20_GAS_LIMIT_MINIMAL

    /** Gas limit proposed for an ERC-20 transfer. */
    override fun getErc20GasLimitDefault(): BigInteger = ERC20_GAS_LIMIT_DEFAULT

    /** Highest gas limit offered for an ERC-20 transfer. */
    override fun getErc20GasLimitMaximal(): BigInteger = ERC20_GAS_LIMIT_MAXIMAL

    override fun fetchConfiguration(): Observable<AccountInfo.FetchResult> = fetchResults

    override fun refreshConfiguration() {
        fetchResults.onNext(AccountInfo.FetchResult.FETCH_COMPLETED)
    }

    companion object {
        private const val INFURA_API_KEY = "local"
        private const val ETHERSCAN_API_KEY = "local"

        /** The latest version the configuration serves: the version the app ships as. */
        @JvmStatic
        var latestApplicationVersion = "2.4.0"

        private const val UPDATE_URL = "market://details?id=com.garvetor.dmarketwallet"
        private val ERC20_GAS_LIMIT_MINIMAL: BigInteger = BigInteger.valueOf(21_000)
        private val ERC20_GAS_LIMIT_DEFAULT: BigInteger = BigInteger.valueOf(60_000)
        private val ERC20_GAS_LIMIT_MAXIMAL: BigInteger = BigInteger.valueOf(200_000)
    }
}

/*
 * Holds the secret keys and returns the one that matches the sync mode.
 */
package com.garvetor.dmarketwallet.domain.asset.keys

import com.garvetor.dmarketwallet.asset.coin.SyncMode

data class SecretKeys(val legacySecretKey: String, val compatibilitySecretKey: String?) {
    fun getSecretKey(addressType: SyncMode): String {
        return when (addressType) {
            SyncMode.LEGACY -> legacySecretKey
            // Requesting the compatibility key when none is stored throws IllegalStateException.
            SyncMode.COMPATIBILITY -> compatibilitySecretKey
                ?: error("Current asset does not support compatibility keys")
        }
    }
}

package com.garvetor.dmarketwallet.payment

import com.garvetor.dmarketwallet.asset.ReceiveUri
import com.garvetor.dmarketwallet.asset.coin.AssetType
import io.reactivex.Single
import java.math.BigDecimal

/**
 * Reads and writes receive URIs of the form "<scheme>:<address>" with an optional "?amount=<amount>",
 * the scheme naming the asset type (AssetType.receiveUriScheme).
 */
class PaymentUriService : WalletRepository {

    /**
     * Fails when the text has no scheme or the scheme names no known asset type. An amount that
     * is missing or not a number gives a null amount.
     */
    override fun getWalletBalance(noLabelAssetId: String): Single<ReceiveUri> = Single.fromCallable {
        val schemeEnd = noLabelAssetId.indexOf(SCHEME_SEPARATOR)
        require(schemeEnd > 0) { "Not a receive URI: $noLabelAssetId" }
        val assetType = AssetType.fromUriScheme(noLabelAssetId.substring(0, schemeEnd))
        require(assetType != AssetType.UnknownAssetType) { "Unknown receive URI scheme: $noLabelAssetId" }
        val rest = noLabelAssetId.substring(schemeEnd + 1).removePrefix("//")
        val address = rest.substringBefore(QUERY_SEPARATOR)
        require(address.isNotBlank()) { "Receive URI has no address: $noLabelAssetId" }
        val amount = rest.substringAfter(QUERY_SEPARATOR, "")
            .split(PARAMETER_SEPARATOR)
            .firstOrNull { it.startsWith(AMOUNT_PARAMETER) }
            ?.removePrefix(AMOUNT_PARAMETER)
            ?.toBigDecimalOrNull()
        ReceiveUri(assetType, address, amount)
    }

    /**
     * Without an asset type the address alone is returned; the amount is written in plain
     * notation, e.g. "bitcoin:<address>?amount=0.5".
     */
    override fun sendFunds(assetType: AssetType?, address: String, amount: BigDecimal?): Single<String> = Single.fromCallable {
        when {
            assetType == null -> address
            amount == null -> "${assetType.receiveUriScheme}$SCHEME_SEPARATOR$address"
            else -> "${assetType.receiveUriScheme}$SCHEME_SEPARATOR$address$QUERY_SEPARATOR$AMOUNT_PARAMETER${amount.toPlainString()}"
        }
    }

    private companion object {
        const val SCHEME_SEPARATOR = ':'
        const val QUERY_SEPARATOR = '?'
        const val PARAMETER_SEPARATOR = '&'
        const val AMOUNT_PARAMETER = "amount="
    }
}

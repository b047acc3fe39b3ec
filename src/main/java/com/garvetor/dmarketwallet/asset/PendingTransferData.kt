package com.garvetor.dmarketwallet.asset

import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.transaction.bitcoin.UnspentOutput
import java.math.BigDecimal
import java.math.BigInteger

/**
 * 待签名交易数据类
 */
data class PendingTransferData(
        val assetType: AssetType,
        val receiver: String,
        val changeAddress: String? = null,
        val currencyAmount: BigDecimal? = null,
        val itemMap: Map<String, Int>? = null,
        val gasLimit: BigInteger? = null,
        val gasPrice: BigInteger? = null,
        val unspentOutputs: List<UnspentOutput>? = null,
        val satoshiFeeAmount: BigInteger? = null,
        /**
         * 可选数据
         */
        val optionalData: String? = null
)

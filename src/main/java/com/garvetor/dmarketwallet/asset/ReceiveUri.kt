package com.garvetor.dmarketwallet.asset

import com.garvetor.dmarketwallet.asset.coin.AssetType
import java.math.BigDecimal

/**
 * 转帐URI对应实体类
 */
data class ReceiveUri(
        val assetType: AssetType,
        val address: String,
        val amount: BigDecimal?
)

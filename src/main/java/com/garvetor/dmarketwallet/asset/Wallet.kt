package com.garvetor.dmarketwallet.asset

/**
 * 钱包信息实体类
 */
data class Wallet(
        val walletId: Int,
        val name: String?,
        val btcDerivationPath: String?,
        val btcCompatibilityDerivationPath: String?,
        val ethDerivationPath: String?)

package com.garvetor.dmarketwallet.asset

/**
 * 未签名
 */
data class UnsignedData<out T>(
        val data: T
)

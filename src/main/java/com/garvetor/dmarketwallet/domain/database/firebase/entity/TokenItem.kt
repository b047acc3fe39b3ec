package com.garvetor.dmarketwallet.domain.database.firebase.entity

import com.garvetor.dmarketwallet.asset.Erc20
import com.garvetor.dmarketwallet.asset.TransactionType
import com.garvetor.dmarketwallet.util.emptyString
import com.google.firebase.database.IgnoreExtraProperties

/**
 * Data класс токена в Firebase
 */
@IgnoreExtraProperties
class TokenItem(var sign: String? = null,
                var name: String? = null,
                var contract: String? = null,
                var decimalsCount: Long? = null) {

    /**
     * Функция преобразования токена в [Erc20]
     */
    fun toErc20() = Erc20(contract?.toLowerCase() ?: String.emptyString(),
            name ?: String.emptyString(),
            sign ?: String.emptyString(),
            decimalsCount?.toInt() ?: 0,
            TransactionType.PRECONFIGURED)
}

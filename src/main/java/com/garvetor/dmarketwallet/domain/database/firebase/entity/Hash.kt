package com.garvetor.dmarketwallet.domain.database.firebase.entity

/**
 * Data класс хэша в Firebase
 */
class Hash(var timestamp: String? = null,
               var hash: String? = null,
               var currencyType: String? = null
)

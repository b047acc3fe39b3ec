package com.garvetor.dmarketwallet.confirmtransaction

/**
 * What a confirm-transaction screen confirms; its name travels in the fragment arguments, and
 * the main screen asks for the password that fits it.
 */
enum class ScreenType {
    CURRENCY_TRANSACTION,
    ITEMS_TRANSACTION
}

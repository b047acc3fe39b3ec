package com.garvetor.dmarketwallet.confirmtransaction

/**
 * Which password prompt the confirm button leads to: for a currency transfer or for items.
 */
enum class ScreenType {
    PASSWORD_CURRENCY,
    PASSWORD_ITEMS
}

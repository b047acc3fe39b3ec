package com.garvetor.dmarketwallet.confirmtransaction

/**
 * Which transfer a confirmed transaction belongs to, and so which password prompt follows it.
 */
enum class ScreenType {
    PASSWORD_CURRENCY,
    PASSWORD_ITEMS
}

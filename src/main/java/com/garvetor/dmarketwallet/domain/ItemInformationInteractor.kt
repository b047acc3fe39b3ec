package com.garvetor.dmarketwallet.domain

/**
 * Source of the item information screen. The item itself arrives with the screen's arguments, so
 * the screen asks nothing of its source yet.
 */
interface ItemInformationInteractor

package com.garvetor.dmarketwallet.domain

/**
 * The item information screen's source; it holds no state of its own.
 */
class ItemInformationRepository : ItemInformationInteractor

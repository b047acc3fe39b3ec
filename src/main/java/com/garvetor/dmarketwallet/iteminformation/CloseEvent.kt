package com.garvetor.dmarketwallet.iteminformation

/**
 * The action bar button was pressed.
 */
object CloseEvent : ItemInformationEvent()

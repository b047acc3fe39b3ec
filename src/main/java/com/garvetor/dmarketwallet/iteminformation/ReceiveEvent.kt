package com.garvetor.dmarketwallet.iteminformation

/**
 * The receive action of the action bar was pressed.
 */
object ReceiveEvent : ItemInformationEvent()

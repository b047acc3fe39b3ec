/*
 * Event carrying an account index and its public identifier string.
 */
package com.garvetor.dmarketwallet.receive2

class PublicIdentifierEvent(
    val accountIndex: Int,
    val publicIdentifier: String,
) : ReceiveEvent()

/*
 * Event carrying the text to be handed to a share action.
 */
package com.garvetor.dmarketwallet.receive2

class ShareTextEvent(
    val shareText: String,
) : ReceiveEvent()

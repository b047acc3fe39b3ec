/*
 * A numbered block pairing a number string with base text and optional spans.
 */
package com.garvetor.dmarketwallet.message.content

class NumberedBlock(
    val number: String,
    val baseText: String,
    val spans: List<MessageSpan>? = null
) : MessageBlock()

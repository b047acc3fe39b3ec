/*
 * A list block holding base text plus optional spans, which default to null.
 */
package com.garvetor.dmarketwallet.message.content

class ListBlock(val baseText: String, val spans: List<MessageSpan>? = null) : MessageBlock()

package com.garvetor.dmarketwallet.message.content

/** A piece of text inside a block, optionally carrying a target. */
sealed class MessageSpan(val text: String)

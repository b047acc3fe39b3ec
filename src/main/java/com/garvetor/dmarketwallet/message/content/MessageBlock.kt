package com.garvetor.dmarketwallet.message.content

/** A block of formatted message content. */
sealed class MessageBlock

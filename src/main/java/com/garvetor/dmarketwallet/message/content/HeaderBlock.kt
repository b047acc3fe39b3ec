/*
 * A message block that holds a single string of header text.
 */
package com.garvetor.dmarketwallet.message.content

class HeaderBlock(val text: String) : MessageBlock()

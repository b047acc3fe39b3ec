/*
 * A message block that holds a single string of plain text.
 */
package com.garvetor.dmarketwallet.message.content

class TextBlock(val text: String) : MessageBlock()

/*
 * A message block that holds a single string of footer text.
 */
package com.garvetor.dmarketwallet.message.content

class FooterBlock(val text: String) : MessageBlock()

/*
 * A message span that carries only its text, with no target.
 */
package com.garvetor.dmarketwallet.message.content

class PlainSpan(text: String) : MessageSpan(text)

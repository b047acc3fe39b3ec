/*
 * A message span whose shown text carries a separate email address.
 */
package com.garvetor.dmarketwallet.message.content

class EmailSpan(text: String, val email: String) : MessageSpan(text)

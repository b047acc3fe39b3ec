/*
 * A message span whose shown text carries a separate URL target.
 */
package com.garvetor.dmarketwallet.message.content

class LinkSpan(text: String, val url: String) : MessageSpan(text)

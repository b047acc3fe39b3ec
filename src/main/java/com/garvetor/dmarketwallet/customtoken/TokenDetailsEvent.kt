/*
 * View event that prefills the form with an existing token's details, with decimals passed as
 * text.
 */
package com.garvetor.dmarketwallet.customtoken

class TokenDetailsEvent(val contractAddress: String, val name: String, val symbol: String, val decimals : String) : CustomTokenEvent()

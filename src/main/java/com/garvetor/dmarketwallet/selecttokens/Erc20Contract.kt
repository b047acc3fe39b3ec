/*
 * A SelectTokensEvent that carries one ERC-20 contract value as a string.
 */
package com.garvetor.dmarketwallet.selecttokens

class Erc20Contract(val erc20Contract: String) : SelectTokensEvent()

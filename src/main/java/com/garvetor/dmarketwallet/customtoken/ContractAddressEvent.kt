/*
 * View event that carries a contract address, emitted by the view model when an address is pasted.
 */
package com.garvetor.dmarketwallet.customtoken

class ContractAddressEvent(val contractAddress: String) : CustomTokenEvent()

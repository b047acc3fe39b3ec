/*
 * Reports success; assetName stays null unless a name is passed, as the pending-transfer handler
 * does.
 */
package com.garvetor.dmarketwallet.asyncaction

class SuccessEvent(
    type: WalletConfirmationType,
    val assetName: String? = null
) : AsyncActionEvent(type)

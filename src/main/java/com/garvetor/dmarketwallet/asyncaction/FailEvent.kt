/*
 * Reports that the async action for the given type failed.
 */
package com.garvetor.dmarketwallet.asyncaction

class FailEvent(type: WalletConfirmationType) : AsyncActionEvent(type)

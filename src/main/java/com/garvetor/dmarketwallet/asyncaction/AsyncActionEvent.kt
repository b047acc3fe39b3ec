/*
 * Base for result events; each carries the confirmation type the async action ran for.
 */
package com.garvetor.dmarketwallet.asyncaction

import com.garvetor.dmarketwallet.base.ViewEvent

sealed class AsyncActionEvent(val type: WalletConfirmationType) : ViewEvent()

/*
 * Error event; AuthPresenter sets either msg or msgRes in each one it sends.
 */
package com.garvetor.dmarketwallet.auth.container

class ShowError(val msg: String? = null, val msgRes: Int? = null) : AuthContainerEvent()

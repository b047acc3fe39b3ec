/*
 * Event type for the current-password screen, built on the shared ViewEvent base.
 */
package com.garvetor.dmarketwallet.currentpassword

import com.garvetor.dmarketwallet.base.ViewEvent

sealed class CurrentPasswordEvent : ViewEvent()

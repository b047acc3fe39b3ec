package com.garvetor.dmarketwallet.ui.activity.launcher

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Sealed, so the when in LauncherActivity covers every startup state without an else branch.
 */
sealed class LauncherEvent : ViewEvent()

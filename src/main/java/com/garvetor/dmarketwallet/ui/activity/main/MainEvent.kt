package com.garvetor.dmarketwallet.ui.activity.main

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Sealed, so subclasses stay in this package and module; when-checks are exhaustive.
 */
sealed class MainEvent : ViewEvent()

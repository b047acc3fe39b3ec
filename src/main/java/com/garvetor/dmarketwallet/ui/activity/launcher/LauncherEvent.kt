package com.garvetor.dmarketwallet.ui.activity.launcher

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Abstract rather than sealed, because its startup states are Java classes.
 */
abstract class LauncherEvent : ViewEvent()

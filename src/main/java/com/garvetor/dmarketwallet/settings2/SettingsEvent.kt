package com.garvetor.dmarketwallet.settings2

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Sealed class for events that can be emited from [SettingsViewModel].
 * Events can be emited to provide necessary information like errors or navigation routes.
 */
sealed class SettingsEvent : ViewEvent()

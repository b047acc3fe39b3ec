package com.garvetor.dmarketwallet.settings2

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Base class (abstract: its events are Java classes) for events that can be emited from [SettingsViewModel].
 * Events can be emited to provide necessary information like errors or navigation routes.
 */
abstract class SettingsEvent : ViewEvent()

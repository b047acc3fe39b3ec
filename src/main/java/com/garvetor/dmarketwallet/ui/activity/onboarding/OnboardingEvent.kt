package com.garvetor.dmarketwallet.ui.activity.onboarding

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Abstract rather than sealed, because its events are Java classes.
 */
abstract class OnboardingEvent : ViewEvent()

package com.garvetor.dmarketwallet.ui.activity.onboarding

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Sealed, so the when in handleEvent can cover every subclass.
 */
sealed class OnboardingEvent : ViewEvent()
